/*
 * Turns message rows into cell text for the fixed-header table and asks the shared controller for
 * more rows. The base adapter holds the body list and the columnItems field. The constructor fills
 * the column list only after the superclass constructor returns, and both getStringBodyValue and
 * loadNextPage read that list.
 */
package pl.prirelia.messenger.tablefixheaders.messages;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.tablefixheaders.AbstractTableFixHeadersAdapter;
import pl.prirelia.messenger.tablefixheaders.ColumnItem;
import pl.prirelia.messenger.tablefixheaders.TableFixHeadersController;
import pl.prirelia.messenger.utils.BeanCreator;

public class MessagesTableAdapter extends AbstractTableFixHeadersAdapter {

    public MessagesTableAdapter(Context context, List<IModel> body) {
        super(context, body);
        createColumnItems();
    }

    @Override
    public String getStringBodyValue(int row, int column, ColumnItem columnItem) {
        // Placeholder rows are checked first, so a loading entry never reaches the cast below;
        // rows of any other IModel type get a fixed marker text.
        if (body.get(row).isLoadingItem()) {
            return "Loading...";
        }
        
        if (!(body.get(row) instanceof KasnetMessage)) {
            return "Bad instance";
        }
        
        KasnetMessage item = (KasnetMessage) body.get(row);
        
        // valueOf maps the stored column name back to its enum constant. Every name here came from
        // name() in createColumnItems, so the lookup matches; a name outside the enum would throw
        // IllegalArgumentException.
        switch (MessagesTableColumns.valueOf(columnItem.getDatabaseTableColumnName())) {
            case creationTime:
                return BeanCreator.dateToString(item.getCreationTime());
            case title:
                return item.getTitle();
            case message:
                return item.getMessage();
            case clientId:
                return item.getClientId();
            default:
                return "NOT IMPLEMENTED";
        }
    }
    
    @Override
    public TableFixHeadersController getController() {
        return MessagesTableController.getInstance();
    }

    @Override
    public void loadNextPage() {
        // When no column is ordered, the first item, creationTime, is used, and the controller
        // gets the inverse of its isOrderDESC flag.
        ColumnItem columnItem = getOrderedColumnItem();
        if (columnItem == null) {
            columnItem = getColumnItems().get(0);
        }

        MessagesTableController.getInstance()
                .setItemsNextPage(columnItem.getDatabaseTableColumnName(), !columnItem.isOrderDESC());
    }
    
    private void createColumnItems() {
        columnItems = new ArrayList<>();
        columnItems.add(new ColumnItem(-1, MessagesTableColumns.creationTime.name(), "Data utworzenia", true, true));
        columnItems.add(new ColumnItem(0, MessagesTableColumns.title.name(), "Tytuł", true, false));
        columnItems.add(new ColumnItem(1, MessagesTableColumns.message.name(), "Wiadomość", true, false));
        columnItems.add(new ColumnItem(2, MessagesTableColumns.clientId.name(), "ID klienta", true, false));
    }
}
