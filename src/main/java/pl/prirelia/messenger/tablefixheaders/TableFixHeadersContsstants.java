/*
 * Names the broadcast actions and the extra key that carry table rows from the controller to the
 * adapter's receiver; each string equals its constant's name.
 */
package pl.prirelia.messenger.tablefixheaders;

public class TableFixHeadersContsstants {
    public static final String IMODEL_OBJECT_LIST = "IMODEL_OBJECT_LIST";
    public static final String ITEMS_NEW = "ITEMS_NEW";
    public static final String ITEMS_ADDED = "ITEMS_ADDED";
    public static final String ITEMS_UPDATED = "ITEMS_UPDATED";
    public static final String ITEMS_DELETED = "ITEMS_DELETED";
    public static final String ITEM_LOADING_ADDED = "ITEM_LOADING_ADDED";
    public static final String ITEM_LOADING_REMOVED = "ITEM_LOADING_REMOVED";
}
