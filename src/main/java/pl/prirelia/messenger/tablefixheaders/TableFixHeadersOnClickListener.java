/*
 * Handles a tap on a column header. It shows a short snackbar, clears the sort on every other
 * column, flips the tapped column's direction, and reloads the first page sorted by that column
 * through the controller.
 */
package pl.prirelia.messenger.tablefixheaders;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;


public class TableFixHeadersOnClickListener  implements View.OnClickListener {
    List<ColumnItem> columnItems;
    ColumnItem columnItem;
    TableFixHeadersController controller;

    public TableFixHeadersOnClickListener(List<ColumnItem> _columnItems, ColumnItem _columnItem, TableFixHeadersController _controller) {
        columnItems=_columnItems;
        columnItem=_columnItem;
        controller=_controller;
    }

    @Override
    public void onClick(View view) {
        Snackbar.make(view, "Click on " + columnItem.getTableHeaderName()+columnItem.getColumnNumber(), Snackbar.LENGTH_SHORT).show();

        resetColumnsOrder();
        // An unsorted or descending column becomes ascending and an ascending one becomes
        // descending, so repeated taps alternate ASC, DESC, ASC.
        if(!columnItem.isOrderASC())
            columnItem.setOrder(ColumnItem.ORDER_ASC);
        else
            columnItem.setOrder(ColumnItem.ORDER_DESC);

        controller.setItemsFirstPage(columnItem.getDatabaseTableColumnName(), columnItem.isOrderASC());
    }

    private void resetColumnsOrder() {
        for (ColumnItem columnItemI: columnItems) {
            // Columns are matched by column number, so the tapped column keeps its current order
            // for the toggle below.
            if (columnItemI.getColumnNumber() != columnItem.getColumnNumber())
                columnItemI.setOrder(ColumnItem.NO_ORDER);
        }
    }
}
