/*
 * Feeds a RecyclerView with monitor cards that show currency-formatted gross, net and margin
 * values, an integer client count and a line chart of gross value over time. Chart points and
 * x-axis time labels are worked out ahead of time in setItems or addItems, in lists that match
 * mItems by index, so onBindViewHolder only looks them up. While fewer items are held than the
 * reported total, one loading row is added at the end. Replacing or appending items sends the
 * RecyclerView notifications that match the change in row count.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.monitor.model.GraphItem;
import pl.prirelia.messenger.monitor.model.Monitor;
import pl.prirelia.messenger.utils.Utils;

public class MonitorItemAdapter extends RecyclerView.Adapter <MonitorItemViewHolder> {
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Row view types; only LOADING_VIEW gets its own layout, while ITEM_VIEW and SUMMARY_ITEM_VIEW
     * both inflate monitor_item.
     */
    public static final int ITEM_VIEW = 0;
    public static final int LOADING_VIEW = 1;
    public static final int SUMMARY_ITEM_VIEW = 2;

    /**
     * mItems, mChartData and mXValues keep the same length, and entry i of each describes row i.
     */
    private List<Monitor> mItems = new ArrayList<>();
    private List<List<Entry>> mChartData = new ArrayList<>();
    /**
     * Time labels for the charts' x axes, kept per row like mChartData.
     */
    private List<List<String>> mXValues = new ArrayList<>();

    /**
     * Item total reported by the caller; while it is larger than mItems.size(), getItemCount adds
     * the loading row.
     */
    private int mTotalCount ;
    private int mPagecount ;

    /**
     * Both formats use the device's default locale.
     */
    public NumberFormat mCurrencyFormat = NumberFormat.getCurrencyInstance();
    private NumberFormat mNumberFormat = NumberFormat.getIntegerInstance();

    public  MonitorItemAdapter( List<Monitor> items, int totalCount, int pagecount ) {
        this.mPagecount = pagecount;
        // builds the chart data of the given items too, so they can be bound at once
        setItems(items, totalCount);
    }

    @Override
    public MonitorItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item, parent, false);
            return new MonitorItemViewHolder(view);
        } else {
            CardView view = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.monitor_item, parent, false);

            TextView nameView = (TextView) view.findViewById(R.id.monitor_name);
            TextView grossValueView = (TextView) view.findViewById(R.id.gross_value);
            TextView netValueView = (TextView) view.findViewById(R.id.net_value);
            TextView marginValueView = (TextView) view.findViewById(R.id.margin_value);
            TextView clientsCountView = (TextView) view.findViewById(R.id.clients_count);
            LineChart lineChart = (LineChart) view.findViewById(R.id.chart_view);

            return new MonitorItemViewHolder(view, nameView, grossValueView, netValueView, marginValueView, clientsCountView, lineChart);
        }
    }

    @Override
    public void onBindViewHolder(MonitorItemViewHolder holder, final int position) {
        // The loading row binds nothing and shows progress_item as inflated.
        if (getItemViewType(position) == LOADING_VIEW) {
        } else {
            Monitor monitor = mItems.get(position);
            CardView itemView = (CardView) holder.itemView;
            holder.getNameView().setText(monitor.getName());
            holder.getGrossValueView().setText((mCurrencyFormat.format(monitor.getGrossValue())));
            holder.getNetValueView().setText((mCurrencyFormat.format(monitor.getNetValue())));
            holder.getMarginValueView().setText((mCurrencyFormat.format(monitor.getNetMargin())));
            holder.getClientsCountView().setText((mNumberFormat.format(monitor.getClientsCount())));
            // position indexes the lists built in setItems and addItems, which match mItems row
            // for row.
            Utils.setupChartList( holder.getChartView(), mXValues.get(position), mChartData.get(position), R.string.gross_value,R.color.accent  );
            holder.getChartView().invalidate();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 items with a total of 50 gives 21 rows, the last being the loading row; with
        // 50 of 50 there are exactly 50 rows.
        return mItems.size() +(mItems.size() < mTotalCount ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra last row can have this position, and it exists only while items are fewer
        // than the total.
        if (position == mItems.size()) {
            return LOADING_VIEW;
        } else {
            if (mItems.get(position).getStoreId() == 0) {
                // storeId == 0 marks a summary item
                return SUMMARY_ITEM_VIEW;
            }
            return ITEM_VIEW;
        }
    }

    public List<Monitor> getItems() {
        return mItems;
    }

    public void setItems( List<Monitor> items, int totalCount ) {
        // The row count is read before any field changes so the notifications below can compare
        // the old count with the new one.
        int startSize = getItemCount();
        this.mTotalCount = totalCount;
        this.mItems = new ArrayList<>(items);
        mChartData = new ArrayList<>();
        mXValues = new ArrayList<>();
        DateFormat timeFormatter = DateFormat.getTimeInstance( DateFormat.SHORT );
        for (Monitor monitor : mItems) {
            List<Entry> valueSet = new ArrayList<>();
            // Each row keeps the time labels of its own monitor; one without graph data gets none.
            ArrayList<String> xValues = new ArrayList<>();
            int index = 0;
            // Null graph data is treated as an empty list, so the row still gets an empty point
            // list and an empty label list and the lists stay aligned.
            for (GraphItem graphItem : monitor.getGraphData() != null ? monitor.getGraphData() : new ArrayList<GraphItem>()) {
                // Each point's x index is its place in the graph data, the same index as its time
                // label in xValues.
                valueSet.add(new Entry((float) graphItem.getGrossValue(), index));
                xValues.add(timeFormatter.format(graphItem.getDate()));
                index++;
            }
            mChartData.add(valueSet);
            mXValues.add(xValues);
        }
        // Example: 21 old rows (20 items plus loading), then 50 items with a total of 50: nothing
        // is removed, rows 0 to 20 are changed and 29 rows are inserted from 21.
        if (startSize > getItemCount()) {
            // erase loading
            notifyItemRangeRemoved( getItemCount(), startSize - getItemCount());
        }
        // update existing
        notifyItemRangeChanged(0, startSize );
        // new rows
        notifyItemRangeInserted( startSize, getItemCount() - startSize);
    }

    /**
     * Appends a page. Example: 20 items held with a total of 50 (21 rows), then 20 more: 40 items
     * give 41 rows, rows 0 to 20 change, 20 rows are inserted from 21, and the loading row ends up
     * at 40.
     */
    public void addItems( List<Monitor> items, int totalCount ) {
        int startSize = getItemCount();
        this.mTotalCount = totalCount;
        List<List<Entry>> newChartData = new ArrayList<>();
        DateFormat timeFormatter = DateFormat.getTimeInstance( DateFormat.SHORT );
        for (Monitor monitor : items) {
            List<Entry> valueSet = new ArrayList<>();
            ArrayList<String> newXValues = new ArrayList<>();
            int index = 0;
            for (GraphItem graphItem : monitor.getGraphData() != null ? monitor.getGraphData() : new ArrayList<GraphItem>()) {
                valueSet.add(new Entry((float) graphItem.getGrossValue(), index));
                newXValues.add(timeFormatter.format(graphItem.getDate()));
                index++;
            }
            newChartData.add(valueSet);
            // Labels are appended inside the loop and chart points after it, in the same item
            // order, so both lists stay aligned with mItems once the items are added below.
            mXValues.add(newXValues);
        }
        mItems.addAll( items );
        mChartData.addAll( newChartData );

        if (startSize > getItemCount()) {
            // erase loading
            notifyItemRangeRemoved( getItemCount(), startSize - getItemCount());
        }
        // update existing
        notifyItemRangeChanged(0, startSize );
        // new rows
        notifyItemRangeInserted( startSize, getItemCount() - startSize);
    }

}
