package com.elterio.lock;

/**
 * One dot of the 3x3 pattern grid.
 */
public class Cell {
	/**
	 * Rows and columns count from 0; LockPatternView only makes 0 to 2.
	 */
	private final int row;
	private final int column;

	public Cell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
