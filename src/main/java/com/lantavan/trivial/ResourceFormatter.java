/*
 * Maps a category string to its canonical localized name from string resources. "0" becomes the
 * re-roll string, and any other input is matched against each category, first by the full text and
 * then by its first four characters.
 */
package com.lantavan.trivial;

import android.content.Context;

public final class ResourceFormatter {
	public static String resolveCategory(String category, Context context) {

		if(category.equals("0")){
			category = context.getResources().getString(R.string.volverATirar);
		} else if(category.equals(context.getResources().getString(R.string.Mitologia)) || category.substring(0, 4).equals(context.getResources().getString(R.string.Mitologia).substring(0, 4))){
			category = context.getResources().getString(R.string.Mitologia);
		} else if(category.equals(context.getResources().getString(R.string.Lengua)) || category.substring(0, 4).equals(context.getResources().getString(R.string.Lengua).substring(0, 4))){
			category = context.getResources().getString(R.string.Lengua);
		} else if(category.equals(context.getResources().getString(R.string.Teatro)) || category.substring(0, 4).equals(context.getResources().getString(R.string.Teatro).substring(0, 4))){
			category = context.getResources().getString(R.string.Teatro);
		} else if(category.equals(context.getResources().getString(R.string.VidaCotidiana)) || category.substring(0, 4).equals(context.getResources().getString(R.string.VidaCotidiana).substring(0, 4))){
			category = context.getResources().getString(R.string.VidaCotidiana);
		} else if(category.equals(context.getResources().getString(R.string.Todo)) || category.substring(0, 4).equals(context.getResources().getString(R.string.Todo).substring(0, 4))){
			category = context.getResources().getString(R.string.Todo);
		} else if(category.equals(context.getResources().getString(R.string.Desafio)) || category.substring(0, 4).equals(context.getResources().getString(R.string.Desafio).substring(0, 4))){
			category = context.getResources().getString(R.string.Desafio);
		} else {
			category = context.getResources().getString(R.string.volverATirar);
		}

		return category;
	}
}
