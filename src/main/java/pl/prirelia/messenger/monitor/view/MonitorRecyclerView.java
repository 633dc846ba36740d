/*
 * Shows monitors in a grid and loads them page by page. Once attached, it registers a broadcast
 * receiver, asks MonitorWebserviceController for the first page, and installs a grid layout and a
 * scroll listener. Each MONITOR_LIST_CHANGED broadcast copies the page counters into this view. It
 * then either replaces the adapter's list (page 1 or lower) or appends the new page after the
 * items already held. Scrolling near the end asks the controller for the next page, and mIsLoading
 * blocks further requests until a page has been applied.
 */
package pl.prirelia.messenger.monitor.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.monitor.model.Monitor;
import pl.prirelia.messenger.monitor.ws.MonitorWebserviceController;

/**
 * Custom Recycler View responsible for displaying
 * monitors and pagination
 */
public class MonitorRecyclerView extends RecyclerView {

    int lastVisibleItem, totalItemCount;
    /**
     * Created in onAttachedToWindow, before the scroll listener is added; the listener reads it on
     * every scroll event.
     */
    GridLayoutManager layoutManager;
    /**
     * Null while no receiver is registered; registerConnectionStateReceiver checks it so that two
     * receivers are never registered at once.
     */
    BroadcastReceiver mBroadcastReceiver;
    private MonitorItemAdapter mAdapter;
    /**
     * True from the moment a next-page request is sent until setData or addData applies a page.
     */
    private boolean mIsLoading = false;

    // Pagination data
    int mCurrentPage = 1;
    /**
     * Copied from each broadcast. The check mCurrentPage < mPageCount decides whether another page
     * exists, so the starting value 0 blocks paging until a page reports its count.
     */
    int mPageCount = 0;
    int mTotalCount = 0;

    /**
     * Constructor
     *
     * @param context
     */
    public MonitorRecyclerView(Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public MonitorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MonitorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private OnScrollListener monitorScrollLoScrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // The request fires only within the last two items: with 10 items the limit is 10 - 3
            // = 7, so last visible position 8 or 9 triggers it.
            if (!mIsLoading
                    && mCurrentPage < mPageCount
                    && lastVisibleItem > getAdapter().getItemCount() - 3) {
                // Set before the request so that further scroll events during the same fetch send
                // no duplicate request.
                mIsLoading = true;
                MonitorWebserviceController.getInstance().fetchNextPage();
            }
        }
    };

    /**
     * Applies data received from webservice to adapter
     *
     * @param monitorList
     */
    public void setData(List<Monitor> monitorList, int totalCount, int pageCount) {
        if (mAdapter == null) {
            // The adapter is created once with the first list; later calls only swap its items.
            mAdapter = new MonitorItemAdapter(monitorList, totalCount, pageCount);
            setAdapter(mAdapter);
        }
        // Replaces the whole list, so a first page discards everything shown before.
        mAdapter.setItems(monitorList, totalCount);
        mAdapter.notifyDataSetChanged();

        setLoaded();
    }

    public void addData(List<Monitor> monitorList, int totalCount, int pageCount) {
        if (mAdapter == null) {
            mAdapter = new MonitorItemAdapter(monitorList, totalCount, pageCount);
            setAdapter(mAdapter);
        }
        if (mAdapter.getItems() != null) {
            // Puts the held items first so the new page follows them. For example, 5 shown plus 5
            // received gives 10, with the new ones at positions 5 to 9. The list passed in is
            // changed in place.
            monitorList.addAll(0, mAdapter.getItems());
        }
        mAdapter.setItems(monitorList, totalCount);
        mAdapter.notifyDataSetChanged();

        setLoaded();
    }

    /**
     * Sets up listeners and initiates first data fetch
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered before the fetch starts so that the broadcast carrying its result has a
        // receiver.
        registerConnectionStateReceiver();
        // fetchData() resets the controller's paging, so attaching always starts again from page
        // 1.
        MonitorWebserviceController.getInstance().fetchData();

        setHasFixedSize(true);

        // number of columns lists
        final int columnsCount = getResources().getInteger(R.integer.columns_count);

        layoutManager = new GridLayoutManager(getContext(), columnsCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 columns, view type 1 spans all 3 columns, type 2 spans 2 and every other
                // type spans 1. With a single column, type 2 also spans 1.
                switch (getAdapter().getItemViewType(position)) {
                    case 1:
                        return columnsCount;
                    case 2:
                        return Math.min(2, columnsCount);
                    default:
                        return 1;
                }
            }
        });
        setLayoutManager(layoutManager);

        addOnScrollListener(monitorScrollLoScrollListener);
    }

    /**
     * The receiver goes with the view; attaching again registers it anew.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Uses the application context, the same one used for registration, since a receiver must
        // be unregistered on the context it was registered with.
        AppController.getInstance().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
        // Cleared so that a later registerConnectionStateReceiver does not unregister the same
        // receiver again, which Android rejects with an exception.
        mBroadcastReceiver = null;
    }

    /**
     * Registers listener that listens for data changes and invokes appropriate procedures
     */
    @SuppressWarnings("unchecked")
    protected void registerConnectionStateReceiver() {
        // Removes a receiver left from an earlier call so that each broadcast is delivered to one
        // receiver only.
        if (mBroadcastReceiver != null) {
            AppController.getInstance().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
        }

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // get action
                final String action = intent.getAction();

                // fetch data and populate recycler view
                switch (action) {
                    case MonitorWebserviceController.MONITOR_LIST_CHANGED:
                        Bundle extras = intent.getExtras();
                        ArrayList<Monitor> monitorList = extras.getParcelableArrayList(MonitorWebserviceController.MONITOR_LIST);
                        int currentPage = extras.getInt(MonitorWebserviceController.CURRENT_PAGE);
                        int pageCount = extras.getInt(MonitorWebserviceController.PAGE_COUNT);
                        int totalCount = extras.getInt(MonitorWebserviceController.TOTAL_COUNT);

                        // Page 1, or 0 when pagination headers were missing, replaces the list;
                        // any later page is appended.
                        boolean addData = currentPage > 1;

                        // Stored before the data is applied so that the scroll listener's next
                        // check already sees the new page count.
                        mCurrentPage = currentPage;
                        mPageCount = pageCount;
                        mTotalCount = totalCount;

                        if (addData) {
                            addData(monitorList, totalCount, pageCount);
                        } else {
                            setData(monitorList, totalCount, pageCount);
                        }

                        break;
                }
            }
        };

        // Only MONITOR_LIST_CHANGED passes this filter, so the switch has no other action to
        // handle.
        IntentFilter intentFilter = new IntentFilter(MonitorWebserviceController.MONITOR_LIST_CHANGED);
        AppController.getInstance().getApplicationContext().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Set mIsLoading to false so pagination loading can happen again
     * after more items have been loaded.
     */
    public void setLoaded() {
        mIsLoading = false;
    }

    /**
     * Returns paging to its state before any page arrived and allows a new next-page request; the
     * adapter's items are left as they are.
     */
    public void clearSettings() {
        mCurrentPage = 1;
        mPageCount = 0;
        mTotalCount = 0;
        mIsLoading = false;
    }
}
