/*
 * Holds one table column's settings: header text, the database column it sorts by, visibility,
 * whether it is the fixed first column, and its sort state. The sort state is one of three
 * constants. A new item from either constructor starts unsorted, because NO_ORDER is 0 and an int
 * field defaults to 0.
 */
package pl.prirelia.messenger.tablefixheaders;

public class ColumnItem {

    public static final int ORDER_ASC = 1;
    public static final int ORDER_DESC = -1;
    public static final int NO_ORDER = 0;

    boolean visible;
    String tableHeaderName;
    int order;
    boolean first;
    String databaseTableColumnName;
    /**
     * The adapter finds the fixed first column by the number -1, and the click listener compares
     * columns by this number.
     */
    int columnNumber;

    public ColumnItem()
    {

    }

    public ColumnItem(int _columnNumber, String _databaseTableColumnName, String _tableHeaderName, boolean _visible, boolean _first){
        this.columnNumber=_columnNumber;
        this.databaseTableColumnName=_databaseTableColumnName;
        this.tableHeaderName=_tableHeaderName;
        this.visible=_visible;
        this.first=_first;
        this.order=NO_ORDER;
    }

    public String getDatabaseTableColumnName() {
        return databaseTableColumnName;
    }

    public void setDatabaseTableColumnName(String databaseTableColumnName) {
        this.databaseTableColumnName = databaseTableColumnName;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public String getTableHeaderName() {
        return tableHeaderName;
    }

    public void setTableHeaderName(String tableHeaderName) {
        this.tableHeaderName = tableHeaderName;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isOrderASC()
    {
        return this.order==ORDER_ASC;
    }
    public boolean isOrderDESC()
    {
        return this.order==ORDER_DESC;
    }
    /**
     * True for both ascending and descending order.
     */
    public boolean isOrder() { return this.order!=NO_ORDER; }
    public void setOrder(int _order)
    {
        this.order=_order;
    }
}
