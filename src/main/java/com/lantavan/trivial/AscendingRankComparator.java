package com.lantavan.trivial;

import java.util.Comparator;

/**
 * Ranks ascending. An equal rank returns 0.
 */
final class AscendingRankComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		
		GameItem value1 = (GameItem)o1;
		GameItem value2 = (GameItem)o2;
		
		//si el valor 1 es menor que el 2 se devuelve -1
		if (value1.getRank() < value2.getRank()) {
		return -1;
		//si son iguales se devuelve 0
		} else if (value1.getRank() == value2.getRank()) {
		return 0;
		//en otro caso se devuelve 1 (es decir, el valor 1 es mayor que el 2)
		} else {
		return 1;
		}

	}

	

}
