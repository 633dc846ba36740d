/*
 * Backs a table with a fixed header row (row -1) and a fixed first column (column -1). Rows come
 * from the body list, and columns come from columnItems, counting only the visible columns after
 * the first. Each cell gets one of five view types, and section rows are drawn as blank family
 * rows. A receiver on the application context keeps body in step with the controller's broadcasts:
 * a new page replaces it, an added page appends to it, a loading placeholder is added or removed,
 * and a delete empties it. Binding the last row's first cell requests the next page, until a page
 * comes back empty and allLoaded is set.
 */
package pl.prirelia.messenger.tablefixheaders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.tablefixheaders.towarowy.model.LoadingItem;

public class AbstractTableFixHeadersAdapter extends BaseTableAdapter {

	/**
	 * Column descriptions read by getColumnCount and getColumnItem. The constructor does not set
	 * this, so it must be assigned before the table asks for columns or headers.
	 */
	public List<ColumnItem> columnItems;
    /**
     * The rows shown by the table, one per item. The receiver replaces, extends or empties this
     * list, so it can hold section items and a loading placeholder.
     */
    public List<IModel> body;	
	public Context context;
	/**
	 * Cached once so that getHeight can turn dp into pixels.
	 */
	private final float density;
    private BroadcastReceiver mBroadcastReceiver;
    /** Set when a next page comes back empty; a new first page clears it. */
    private boolean allLoaded;

	public AbstractTableFixHeadersAdapter(Context context, List<IModel> data ) {
		this.context = context;
        this.body = data;
		density = context.getResources().getDisplayMetrics().density;
        // Registering here means broadcasts sent after construction already update body.
        registerReceiver();
	}
	
	@Override
	public int getRowCount() {
		return body.size();
	}

	@Override
	public int getColumnCount() {
        // Counts only visible columns that are not the fixed first one; with columns first, A, B
        // hidden and C, the count is 2.
        int v=0;
	    for (ColumnItem ci : columnItems) {
	        if(ci.isVisible() && !ci.isFirst())
	            v++;
        }
        return v;
	}	
	
	@Override
	public int getWidth(int column) {
		// Every column gets the same width from one dimension resource.
		return (int) context.getResources().getDimension(R.dimen._100dp);
	}

	@Override
	public int getHeight(int row) {
		int heightDp;
		
		// The header row is 60dp, section rows are 25dp and other rows 45dp; with density 2.0, a
		// plain row is 45 * 2 = 90 pixels after rounding.
		if (row == -1) {
			heightDp = 60;
		} else {
			if (isFamily(row)) {
				heightDp = 25;
			} else {
				heightDp = 45;
			}
		}
		return Math.round(heightDp * density);
	}	

	@Override
	public int getItemViewType(int row, int column) {
		// Types 0 to 4 must stay below getViewTypeCount. The section check comes before the column
		// -1 check, so a section row uses the family view in the fixed column too.
		if (row == -1 && column == -1) {
			return 0;
		}
		if (row == -1) {
			return 1;
		}
		
		if (isFamily(row)) {
			return 4;
		}
		
		if (column == -1) {
			return 2;
		}
		return 3;
	}	

	@Override
	public int getViewTypeCount() {
		return 5;
	}
	
	private boolean isFamily(int row) {
		// A row is a family row when its item reports being a section.
		return body.get(row).isSection();
	}

	@Override
	public View getView(int row, int column, View convertView, ViewGroup parent) {
		View view = null;
		switch (getItemViewType(row, column)) {
		case 0:
			view = getFirstHeader(row, column, convertView, parent);
			break;
		case 1:
			view = getHeader(row, column, convertView, parent);
			break;

		case 2:
			view = getFirstBody(row, column, convertView,parent);
			break;
		case 3:
			view = getBody(row, column, convertView, parent);
			break;

		case 4:
			view = getFamilyView(row, column, convertView, parent);
			break;

		default:
			throw new RuntimeException("wtf?");
		}
		return view;
	}
	
	private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
		LayoutInflater mInflaterfirst = LayoutInflater.from(context);
		if (convertView == null)
            convertView = mInflaterfirst.inflate(R.layout.item_table_header_first, parent, false);

		// Column is -1 here, so the arrows and the click use the item numbered -1, while the text
		// comes from the item flagged first.
		ColumnItem columnItem = getColumnItem(column);
		((TextView)convertView.findViewById(R.id.tv_text)).setText(getFirstColumnItem().getTableHeaderName());
		// The up icon is active only for ascending order, and the down icon only for descending.
		convertView.findViewById(R.id.ll_order).setVisibility(View.VISIBLE);

		((ImageView)convertView.findViewById(R.id.iv_order_desc)).setImageResource((columnItem.isOrderASC() ? R.drawable.ic_arrow_drop_up_24dp : R.drawable.ic_arrow_drop_up_24dp_disabled));
		((ImageView)convertView.findViewById(R.id.iv_order_asc)).setImageResource((columnItem.isOrderDESC() ? R.drawable.ic_arrow_drop_down_24dp : R.drawable.ic_arrow_drop_down_24dp_disabled));

		// A tap toggles this column's sort and reloads the first page through the controller.
		convertView.setOnClickListener(new TableFixHeadersOnClickListener(this.columnItems,columnItem,getController()));
		return convertView;
	}
	
	private View getHeader(int row, int column, View convertView,ViewGroup parent) {
		LayoutInflater mInflaterfirst = LayoutInflater.from(context);

		// A fresh header layout is inflated on every call instead of reusing convertView.
		convertView = mInflaterfirst.inflate(R.layout.item_table_header, parent,false);
		ColumnItem columnItem = getColumnItem(column);
		((TextView)convertView.findViewById(R.id.tv_text)).setText(columnItem.getTableHeaderName());
		convertView.findViewById(R.id.vg_root).setBackgroundResource(R.drawable.cell_header_border_bottom_right_gray);
		convertView.findViewById(R.id.ll_order).setVisibility(View.VISIBLE);

        ((ImageView)convertView.findViewById(R.id.iv_order_desc)).setImageResource((columnItem.isOrderASC() ? R.drawable.ic_arrow_drop_up_24dp : R.drawable.ic_arrow_drop_up_24dp_disabled));
        ((ImageView)convertView.findViewById(R.id.iv_order_asc)).setImageResource((columnItem.isOrderDESC() ? R.drawable.ic_arrow_drop_down_24dp : R.drawable.ic_arrow_drop_down_24dp_disabled));

        convertView.setOnClickListener(new TableFixHeadersOnClickListener(this.columnItems,columnItem,getController()));
		return convertView;
	}
	
	
	private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
		LayoutInflater mInflaterfirst = LayoutInflater.from(context);
		if (convertView == null)
			convertView = mInflaterfirst.inflate(R.layout.item_table_first, parent, false);

		((TextView) convertView.findViewById(R.id.tv_text)).setText(getStringBodyValue(row,column,getFirstColumnItem()));

		convertView.findViewById(R.id.vg_root).setBackgroundResource(R.drawable.cell_gray_border_bottom_right_gray);

		// reaching the last row requests the next page, unless it is already loading or the last
		// page came back empty
		if (row == this.getRowCount()-1 && !body.get(row).isLoadingItem() && !allLoaded) {
            // The controller answers with a loading broadcast; the receiver then appends a
            // LoadingItem as the new last row and calls loadNextPage.
            TableFixHeadersController.getInstance().addLoagingItem();
        }

		return convertView;
	}

	private View getBody(int row, int column, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_table, parent, false);

		// Even rows get one shading and odd rows the other, so row 0 is light gray and row 1 is
		// white.
		convertView.setBackgroundResource( (row%2==0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2));
		((TextView) convertView.findViewById(R.id.tv_text)).setText(getStringBodyValue(row,column,getColumnItem(column)));
		convertView.findViewById(R.id.vg_root).setBackgroundResource( (row%2==0 ? R.drawable.cell_lightgray_border_bottom_right_gray : R.drawable.cell_white_border_bottom_right_gray));
		return convertView;
	}
	
	private View getFamilyView(int row, int column, View convertView,ViewGroup parent) {
		LayoutInflater mInflaterfamily = LayoutInflater.from(context);
		if (convertView == null)
            convertView = mInflaterfamily.inflate(R.layout.item_table_family,parent, false);

		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		// Family rows show no text, and clearing it also blanks a reused view.
		textView.setText("");
		return convertView;
	}

	public ColumnItem getFirstColumnItem()
    {
        // Returns the first item flagged first, or null when there is none.
        for (ColumnItem columnItem: columnItems) {
            if (columnItem.isFirst())
                return columnItem;
        }
        return null;
    }

    /**
     * Column -1 is the fixed first column; any other number counts the visible columns after it,
     * as getColumnCount does, so a hidden column is skipped.
     */
    public ColumnItem getColumnItem(int columnNumber)
    {
        int visibleColumn = 0;
        for (ColumnItem columnItem: columnItems) {
            // The post-increment runs only for visible non-first items because of the
            // short-circuit. With first, A, B hidden and C, column 1 skips B and returns C; a
            // number past the last visible column gives null.
            if (columnNumber == -1 ? columnItem.getColumnNumber() == -1
                    : columnItem.isVisible() && !columnItem.isFirst() && visibleColumn++ == columnNumber)
                return columnItem;
        }
        return null;
    }

    public String getStringBodyValue(int row, int column, ColumnItem columnItem)
    {
        // Overriding this supplies the cell text; the base returns the same fixed string for every
        // cell.
        return "NOT IMPLEMENTED";
    }

    protected void registerReceiver() {
        // Drops any earlier registration first, so a second call leaves only one receiver
        // listening.
        if (mBroadcastReceiver != null) {
            AppController.getInstance().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
        }

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This runs on the main thread, so each change to body is followed at once by
                // notifyDataSetChanged on that same thread.
                switch (intent.getAction()) {
                    case TableFixHeadersContsstants.ITEMS_NEW:
                        Bundle bundleExtras = intent.getExtras();
                        List<IModel> baseModelObjects = bundleExtras.getParcelableArrayList(TableFixHeadersContsstants.IMODEL_OBJECT_LIST);
                        // A new first page replaces the list and clears allLoaded, so paging can
                        // start again.
                        body  = baseModelObjects;
                        allLoaded = false;
                        notifyDataSetChanged();
                        break;
                    case TableFixHeadersContsstants.ITEMS_ADDED:
                        Bundle bundleExtrasAdd = intent.getExtras();
                        List<IModel> baseModelObjectsAdd = bundleExtrasAdd.getParcelableArrayList(TableFixHeadersContsstants.IMODEL_OBJECT_LIST);
                        // The page is appended after whatever rows are present, including any
                        // loading row, which goes only when the removal broadcast comes back. An
                        // empty page marks everything as loaded.
                        body.addAll(baseModelObjectsAdd);
                        allLoaded = baseModelObjectsAdd.isEmpty();
                        notifyDataSetChanged();
                        TableFixHeadersController.getInstance().removeLoagingItem();
                        break;
                    case TableFixHeadersContsstants.ITEM_LOADING_ADDED:
                        // The placeholder becomes the last row, and then loadNextPage is called;
                        // in this base class that method does nothing.
                        body.add(new LoadingItem());
                        notifyDataSetChanged();
                        loadNextPage();
                        break;
                    case TableFixHeadersContsstants.ITEMS_DELETED:
                        // A new empty list is assigned rather than calling clear(), so the old
                        // list object is left untouched.
                        body = new ArrayList<>();
                        notifyDataSetChanged();
                        break;
                    case TableFixHeadersContsstants.ITEM_LOADING_REMOVED:
                        // Walks backwards so that removing an index does not shift items still to
                        // be checked; every loading item is removed, not only the last one.
                        for(int i=body.size()-1;i>=0;i--) {
                            if(body.get(i).isLoadingItem()){
                                body.remove(i);
                            }
                        }
                        notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };

        // One receiver serves all five actions, and onReceive tells them apart by the action
        // string.
        IntentFilter filterNew = new IntentFilter(TableFixHeadersContsstants.ITEMS_NEW);
        IntentFilter filterAdd = new IntentFilter(TableFixHeadersContsstants.ITEMS_ADDED);

        // Registered on the application context, so it outlives any activity until it is
        // unregistered; not exported, so only this app's broadcasts reach it.
        ContextCompat.registerReceiver(AppController.getInstance().getApplicationContext(), mBroadcastReceiver, filterNew, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(AppController.getInstance().getApplicationContext(), mBroadcastReceiver, filterAdd, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(AppController.getInstance().getApplicationContext(), mBroadcastReceiver, new IntentFilter(TableFixHeadersContsstants.ITEM_LOADING_ADDED), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(AppController.getInstance().getApplicationContext(), mBroadcastReceiver, new IntentFilter(TableFixHeadersContsstants.ITEM_LOADING_REMOVED), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(AppController.getInstance().getApplicationContext(), mBroadcastReceiver, new IntentFilter(TableFixHeadersContsstants.ITEMS_DELETED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Called when the table's screen goes away, so a later table's broadcasts no longer reach
     * this adapter.
     */
    public void unregisterReceiver() {
        AppController.getInstance().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
        // Cleared so that a later registerReceiver does not unregister the same receiver a second
        // time.
        mBroadcastReceiver = null;
    }

    /**
     * The controller whose data this table shows; header taps sort through it.
     */
    public TableFixHeadersController getController() {
        return TableFixHeadersController.getInstance();
    }

    /**
     * Called right after a loading row is appended; the base does nothing, so no page is fetched
     * unless this is overridden.
     */
    public void loadNextPage(){

    }

    public ColumnItem getOrderedColumnItem()
    {
        // Returns the first column with a sort order set, or null when the table is unsorted.
        for (ColumnItem columnItem: columnItems) {
            if (columnItem.isOrder())
                return columnItem;
        }
        return null;
    }

    public List<ColumnItem> getColumnItems()
    {
        return columnItems;
    }
}
