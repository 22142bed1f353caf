package com.lantavan.trivial;

import android.content.Context;

public final class ResourceFormatter {
	/**
	 * "0" and unmatched names map to volverATirar. Otherwise the first category matching the full
	 * name or its first four characters wins, in this order. Inputs shorter than four characters,
	 * other than "0", throw.
	 */
	public static String resolveCategory(String rCategory, Context context) {

		if(rCategory.equals("0")){
			rCategory = context.getResources().getString(R.string.volverATirar);
		} else if(rCategory.equals(context.getResources().getString(R.string.Mitologia)) || rCategory.substring(0, 4).equals(context.getResources().getString(R.string.Mitologia).substring(0, 4))){
			rCategory = context.getResources().getString(R.string.Mitologia);
		} else if(rCategory.equals(context.getResources().getString(R.string.Lengua)) || rCategory.substring(0, 4).equals(context.getResources().getString(R.string.Lengua).substring(0, 4))){
			rCategory = context.getResources().getString(R.string.Lengua);
		} else if(rCategory.equals(context.getResources().getString(R.string.Teatro)) || rCategory.substring(0, 4).equals(context.getResources().getString(R.string.Teatro).substring(0, 4))){
			rCategory = context.getResources().getString(R.string.Teatro);
		} else if(rCategory.equals(context.getResources().getString(R.string.VidaCotidiana)) || rCategory.substring(0, 4).equals(context.getResources().getString(R.string.VidaCotidiana).substring(0, 4))){
			rCategory = context.getResources().getString(R.string.VidaCotidiana);
		} else if(rCategory.equals(context.getResources().getString(R.string.Todo)) || rCategory.substring(0, 4).equals(context.getResources().getString(R.string.Todo).substring(0, 4))){
			rCategory = context.getResources().getString(R.string.Todo);
		} else if(rCategory.equals(context.getResources().getString(R.string.Desafio)) || rCategory.substring(0, 4).equals(context.getResources().getString(R.string.Desafio).substring(0, 4))){
			rCategory = context.getResources().getString(R.string.Desafio);
		} else {
			rCategory = context.getResources().getString(R.string.volverATirar);
		}

		return rCategory;
	}
}
