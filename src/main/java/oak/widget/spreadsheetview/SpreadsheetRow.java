/*
 * Stores one spreadsheet row as an array of cell strings with a matching array of per-cell
 * selection flags. Both arrays have the same length, and every accessor indexes them directly, so
 * an out-of-range index throws ArrayIndexOutOfBoundsException.
 */
package oak.widget.spreadsheetview;

public class SpreadsheetRow {

	private String[] values;
	private boolean[] selected;

	public SpreadsheetRow(int length) {
		values = new String[length];
		selected = new boolean[length];
		for(int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}
	}
	
	public SpreadsheetRow(String[] items) {
		// The caller's array is kept by reference, so later writes to it through setValue or by
		// the caller are visible on both sides.
		values = items;
		selected = new boolean[items.length];
		for(int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}
	}
	
	public String getValueAt(int index) {
		return values[index];
	}

	public void setValue(int index, String value) {
		values[index] = value;
	}
	
	public boolean isSelected(int index) {
		return selected[index];
	}
	
	public void select(int index, boolean selected) {
		this.selected[index] = selected;
	}
	
	/**
	 * Applies the same flag to every cell, selecting or clearing the whole row at once.
	 */
	public void selectRow(boolean selected) {
		for(int i = 0; i < this.selected.length; i++) {
			this.selected[i] = selected;
		}
	}
	
	/**
	 * Equals the selection array's length because both constructors size the two arrays the same.
	 */
	public int getLength() {
		return values.length;
	}
	
}
