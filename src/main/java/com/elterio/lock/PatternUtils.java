package com.elterio.lock;

import java.util.List;

public class PatternUtils {

	/**
	 * Each cell becomes one digit, '0' to '8' (row * 3 + column), in the order drawn.
	 */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			// Row 1, column 2 becomes '5'; an empty pattern gives an empty string.
			sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
		}
		return sb.toString();
	}
}
