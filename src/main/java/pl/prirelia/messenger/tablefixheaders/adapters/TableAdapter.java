/*
 * Contract for a two-dimensional cell adapter: views, cell sizes, row and column counts and view
 * types are all requested by row and column, and observers are registered to hear about data
 * changes.
 */
package pl.prirelia.messenger.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {
    
    int IGNORE_ITEM_VIEW_TYPE = -1;
    
    View getView(int row, int column, View convertView, ViewGroup parent);
    int getWidth(int column);
    int getHeight(int row);
    
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
    
    int getRowCount();
    int getColumnCount();
    int getItemViewType(int row, int column);
    int getViewTypeCount();
}
