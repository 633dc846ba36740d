/*
 * A lazily created shared instance that reads rows from a DataSource in pages of 20. It announces
 * each result as a broadcast limited to this app's package, which the table adapter's receiver
 * turns into list changes. A first page sends ITEMS_NEW and resets the page counter, while a next
 * page advances the counter and sends ITEMS_ADDED. Loading-row and delete requests only broadcast,
 * and the list change happens in the receiver. setDataSource must be called before any fetch,
 * because every fetch opens the data source first.
 */
package pl.prirelia.messenger.tablefixheaders;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.message.model.IModel;

public class TableFixHeadersController implements ITableFixHeadersController {

    /**
     * Set through setDataSource; every query calls open on it first.
     */
    public DataSource dataSource;
    private static TableFixHeadersController _instance;
    /**
     * The page last loaded by this controller; the constructor and the first page reset it to 0.
     */
    private int currentPage;
    /**
     * Rows per page; page n starts at row n * 20.
     */
    private final int pageLimit = 20;

    /**
     * Creates the instance on first use; later calls return that same object.
     */
    public static TableFixHeadersController getInstance() {
        if(_instance ==null)
            _instance = new TableFixHeadersController();
        return _instance;
    }

    public TableFixHeadersController(){
        this.currentPage = 0;
    }

    public List<IModel> getAllData(){
        dataSource.open();
        return dataSource.getAllData();
    }

    public List<IModel> getItemsFirstPage(String  orderColumn, boolean asc)
    {
        // Resets the counter like setItemsFirstPage, but also returns the rows as well as
        // broadcasting them.
        this.currentPage = 0;
        return getItems(orderColumn, asc, 0);
    }

    public List<IModel> getItems(String orderColumn, boolean asc, int offset){
        dataSource.open();
        // The offset is a page number, so page 2 asks for 20 rows starting at row 40. The cast
        // below needs getData to return an ArrayList.
        List<IModel> items = dataSource.getData(orderColumn, asc, pageLimit,offset*pageLimit);
        broadcastNewItems((ArrayList<IModel>) items);
        return items;
    }

    public void deleteAllData(){
        dataSource.open();
        dataSource.deleteAllData();
        // The adapter empties its rows when this broadcast arrives.
        broadcastDeletedItems();
    }
    public void setItemsFirstPage(String orderColumn, boolean asc){
        this.currentPage=0;
        setItems(orderColumn, asc, this.currentPage);
    }

    public void setItemsNextPage(String orderColumn, boolean asc){
        // Incremented before fetching, so the first call after a first page loads page 1, rows 20
        // to 39.
        this.currentPage++;
        addItems(orderColumn, asc, this.currentPage);
    }

    public void setItems(String orderColumn, boolean asc, int offset){
        dataSource.open();
        List<IModel> items = dataSource.getData(orderColumn, asc, pageLimit,offset*pageLimit);
        broadcastNewItems((ArrayList<IModel>) items);
    }

    public void addItems(String orderColumn, boolean asc, int offset){
        dataSource.open();
        List<IModel> items = dataSource.getData(orderColumn, asc, pageLimit,offset*pageLimit);
        // Sent even when the page is empty, and the adapter then stops asking for more pages.
        broadcastAddedItems((ArrayList<IModel>) items);
    }

    public void addLoagingItem() {
        // Only broadcasts; the adapter appends the placeholder and starts the next load.
        broadcastAddedLoadingItem();
    }

    public void removeLoagingItem() {
        broadcastRemovedLoadingItem();
    }

    private void broadcastNewItems(ArrayList<IModel> data) {
        Intent emsgIntent = new Intent(TableFixHeadersContsstants.ITEMS_NEW);
        // Limiting the intent to this app's package keeps the broadcast inside the app.
        emsgIntent.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        emsgIntent.putParcelableArrayListExtra(TableFixHeadersContsstants.IMODEL_OBJECT_LIST, data);
        emsgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(emsgIntent);
    }

    private void broadcastAddedItems(ArrayList<IModel> data) {
        Intent emsgIntent = new Intent(TableFixHeadersContsstants.ITEMS_ADDED);
        emsgIntent.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        emsgIntent.putParcelableArrayListExtra(TableFixHeadersContsstants.IMODEL_OBJECT_LIST, data);
        emsgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(emsgIntent);
    }

    private void broadcastAddedLoadingItem() {
        Intent emsgIntent = new Intent(TableFixHeadersContsstants.ITEM_LOADING_ADDED);
        emsgIntent.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        emsgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(emsgIntent);
    }

    private void broadcastRemovedLoadingItem() {
        Intent emsgIntent = new Intent(TableFixHeadersContsstants.ITEM_LOADING_REMOVED);
        emsgIntent.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        emsgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(emsgIntent);
    }

    private void broadcastDeletedItems() {
        Intent emsgIntent = new Intent(TableFixHeadersContsstants.ITEMS_DELETED);
        emsgIntent.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        emsgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(emsgIntent);
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        this.dataSource=dataSource;
    }
}
