/*
 * Turns Towarowy rows into cell text for the fixed-header table and asks TowaryController for
 * further pages. The column list is built in the constructor after the superclass constructor
 * runs, and only plu, nazwa, nazwa_kas and kodPask get cells. The text for a cell is picked by
 * matching its column item's stored name to a TowarowyTableColumns constant.
 */
package pl.prirelia.messenger.tablefixheaders.towarowy;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.tablefixheaders.AbstractTableFixHeadersAdapter;
import pl.prirelia.messenger.tablefixheaders.ColumnItem;
import pl.prirelia.messenger.tablefixheaders.TableFixHeadersController;
import pl.prirelia.messenger.tablefixheaders.towarowy.model.Towarowy;

public class TowaryAdapter extends AbstractTableFixHeadersAdapter {

    public TowaryAdapter(Context context, List<IModel> body) {
        super(context, body);
        createColumnItems();
    }

    @Override
    public String getStringBodyValue(int row, int column, ColumnItem columnItem) {
        // A loading placeholder is answered before the type check and the cast; rows of any other
        // IModel type show a marker text.
        if (body.get(row).isLoadingItem()) {
            return "Loading...";
        }
        
        if (!(body.get(row) instanceof Towarowy)) {
            return "Bad instance";
        }
        
        Towarowy item = (Towarowy) body.get(row);
        
        switch (TowarowyTableColumns.valueOf(columnItem.getDatabaseTableColumnName())) {
            case plu:
                // plu is read as an int and converted to text, so 42 becomes "42".
                return Integer.toString(item.getPlu());
            case nazwa:
                return item.getNazwa();
            case nazwa_kas:
                return item.getNazwa_kas();
            case kodPask:
                return item.getKodPask();
            default:
                return "NOT IMPLEMENTED";
        }
    }
    
    @Override
    public TableFixHeadersController getController() {
        return TowaryController.getInstance();
    }

    @Override
    public void loadNextPage() {
        ColumnItem columnItem = getOrderedColumnItem();
        // When no column is ordered, the first item, plu, drives paging, and the controller
        // receives the inverse of isOrderDESC.
        if (columnItem == null) {
            columnItem = getColumnItems().get(0);
        }
        
        TowaryController.getInstance()
                .setItemsNextPage(columnItem.getDatabaseTableColumnName(), !columnItem.isOrderDESC());
    }
    
    private void createColumnItems() {
        columnItems = new ArrayList<>();
        columnItems.add(new ColumnItem(-1, TowarowyTableColumns.plu.name(), "PLU", true, true));
        columnItems.add(new ColumnItem(0, TowarowyTableColumns.nazwa.name(), "Nazwa", true, false));
        columnItems.add(new ColumnItem(1, TowarowyTableColumns.nazwa_kas.name(), "Nazwa kasowa", true, false));
        columnItems.add(new ColumnItem(2, TowarowyTableColumns.kodPask.name(), "Kod paskowy", true, false));
    }
}
