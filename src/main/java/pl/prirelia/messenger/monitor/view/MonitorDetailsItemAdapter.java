/*
 * Shows one monitor as a vertical list of cards: row 0 charts gross value and margin, row 1 charts
 * client count and average cart value, and row 2 lists labelled figures. The row type is the
 * position itself, so the list is expected to hold one entry per row. onCreateViewHolder inflates
 * the card for a type and keeps its chart or container in an adapter field. onBindViewHolder
 * rebuilds the series from the monitor's graph data and fills that kept view. setItems replaces
 * the list and refreshes every row.
 */
package pl.prirelia.messenger.monitor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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

public class MonitorDetailsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by onCreateViewHolder; addInfoView and addSeparator inflate with it, so they can run
     * only after a holder has been created.
     */
    Context context = null;

    /**
     * The latest view inflated for each card type; onBindViewHolder draws into these fields, not
     * into views looked up from the holder.
     */
    @BindView(R.id.chart_view_monitor)
    LineChart mChartView;
    @BindView(R.id.clients_chart_view)
    LineChart mClientsChartView;
    @BindView(R.id.info_container)
    LinearLayout mInfoContainer;

    /**
     * Row types; getItemViewType returns the position, so these are also the positions of the
     * three cards.
     */
    public static final int VALUE_ITEM_VIEW = 0;
    public static final int CLIENTS_ITEM_VIEW = 1;
    public static final int INFO_ITEM_VIEW = 2;

    private ArrayList<String> xValues;
    /**
     * Public so the owning list view can swap in its own percent format with two fraction digits.
     */
    public NumberFormat mPercentFormat = NumberFormat.getPercentInstance();

    public NumberFormat mCurrencyFormat = NumberFormat.getCurrencyInstance();

    private NumberFormat mNumberFormat = NumberFormat.getIntegerInstance();

    private List<Monitor> mItems = new ArrayList<>();
    private List<List<Entry>> mChartData = new ArrayList<>();

    public MonitorDetailsItemAdapter(List<Monitor> _items) {

        mItems = _items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        CardView card;
        context = parent.getContext();

        if (viewType == VALUE_ITEM_VIEW) {
            card = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.monitor_details_item_value, parent, false);
            // Kept in the adapter field and handed to the holder, so both refer to the same chart.
            mChartView = (LineChart) card.findViewById(R.id.chart_view_monitor);
            viewHolder = new MonitorDetailsItemValueViewHolder(card, mChartView);
        } else if (viewType == CLIENTS_ITEM_VIEW) {
            card = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.monitor_details_item_clients, parent, false);
            mClientsChartView = (LineChart) card.findViewById(R.id.clients_chart_view);
            viewHolder = new MonitorDetailsItemClientsViewHolder(card, mClientsChartView);
        } else if (viewType == INFO_ITEM_VIEW) {
            card = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.monitor_details_item_info, parent, false);
            mInfoContainer = (LinearLayout) card.findViewById(R.id.info_container);;
            viewHolder = new MonitorDetailsItemInfoViewHolder(card, mInfoContainer);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Monitor item = mItems.get(position);
        // A missing monitor or missing graph data leaves the row as inflated; the info card is
        // skipped too, even though it only reads totals.
        if (item == null || item.getGraphData() == null) {
            return;
        }
        ArrayList<Entry> dataGross = new ArrayList<>();
        ArrayList<Entry> dataMargin = new ArrayList<>();
        ArrayList<Entry> dataClients = new ArrayList<>();
        ArrayList<Entry> dataAvgCartValue = new ArrayList<>();

        ArrayList<GraphItem> graphData = item.getGraphData();

        List<String> timeLabels = new ArrayList<>();
        DateFormat dateFormatT = DateFormat.getTimeInstance(DateFormat.SHORT);

        // The loop index is the x position, so three graph items give points at 0, 1 and 2, each
        // matched by its short time label at the same index in timeLabels.
        int i = 0;
        for (GraphItem data : graphData) {
            dataGross.add(new Entry((float) (data.getGrossValue()), i));
            dataMargin.add(new Entry((float) (data.getNetMargin()), i));
            dataClients.add(new Entry((float) (data.getClientsCount()), i));
            dataAvgCartValue.add(new Entry((float) (data.getAvgCartValue()), i));
            timeLabels.add(dateFormatT.format(data.getDate()));
            i++;
        }

        if (getItemViewType(position) == VALUE_ITEM_VIEW) {
            CardView view = (CardView) holder.itemView;

            // Draws the gross and margin series; the label and colour resource arrays follow the
            // same order as the series.
            Utils.setupChart(mChartView, timeLabels,
                    Utils.newArray(2, dataGross, dataMargin),
                    new int[]{R.string.gross_value, R.string.margin_value},
                    new int[]{R.color.accent, R.color.chart_secondary_color});

            ((MonitorDetailsItemValueViewHolder) holder).setmChartView(mChartView);

        } else if (getItemViewType(position) == CLIENTS_ITEM_VIEW) {

            Utils.setupChart(mClientsChartView, timeLabels,
                    Utils.newArray(2, dataClients, dataAvgCartValue),
                    new int[]{R.string.clients_count, R.string.avg_cart_value },
                    new int[]{R.color.accent, R.color.chart_secondary_color});

            CardView view = (CardView) holder.itemView;

            ((MonitorDetailsItemClientsViewHolder)holder).setmClientsChartView(mClientsChartView);

        } else if (getItemViewType(position) == INFO_ITEM_VIEW) {
            // The container is emptied first, so binding this row again does not add a second set.
            mInfoContainer.removeAllViews();
            // Three sections, each a heading with a divider followed by key and value rows; money
            // amounts use the currency format and the client count uses the integer format.
            addSeparator(R.string.sell);
            addInfoView(R.string.gross_value, mCurrencyFormat.format(item.getGrossValue()));
            addInfoView(R.string.net_value, mCurrencyFormat.format(item.getNetValue()));
            addInfoView(R.string.net_value_sell, mCurrencyFormat.format(item.getNetValueSell()));
            addSeparator(R.string.margin);
            addInfoView(R.string.margin_value, mCurrencyFormat.format(item.getNetMargin()));
            // The percent format multiplies by 100: with the two fraction digits set by
            // MonitorDetailsRecyclerView, 0.125 shows as 12.5% in an English locale.
            addInfoView(R.string.margin_percent, mPercentFormat.format(item.getNetMarginPercent()));
            addSeparator(R.string.clients);
            addInfoView(R.string.clients_count, mNumberFormat.format(item.getClientsCount()));
            addInfoView(R.string.avg_cart_value, mCurrencyFormat.format(item.getAvgCartValue()));

            CardView view = (CardView) holder.itemView;
            ((MonitorDetailsItemInfoViewHolder)holder).setmInfoContainer(mInfoContainer);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setItems(List<Monitor> _items) {

        // Example: going from 0 to 3 items reports no removal, a change of range (0, 0) and an
        // insertion of three at 0; going from 3 to 3 reports a change of three and an insertion of
        // none.
        int prevSize = getItemCount();
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        mItems = new ArrayList<Monitor>(_items);

        mChartData = new ArrayList<List<Entry>>();

        DateFormat dateFormatT = DateFormat.getTimeInstance(DateFormat.SHORT);

        for (Monitor monitor : mItems) {
            List<Entry> entry = new ArrayList<Entry>();

            xValues = new ArrayList<>();

            int i = 0;
            // A monitor whose graph data is null gets no entries, as onBindViewHolder skips it.
            for (GraphItem graphItem : monitor.getGraphData() != null ? monitor.getGraphData() : new ArrayList<GraphItem>()) {
                entry.add(new Entry((float) (graphItem.getGrossValue()), i));
                xValues.add(dateFormatT.format(graphItem.getDate()));
                i++;
            }

            mChartData.add(entry);
        }

        if (prevSize > getItemCount()) {
            notifyItemRangeRemoved(getItemCount(), prevSize - getItemCount());
        }

        notifyItemRangeChanged(0, prevSize);
        notifyItemRangeInserted(prevSize, getItemCount() - prevSize);
        // Ends with a full refresh, which makes every row rebind whatever the range calls above
        // reported.
        notifyDataSetChanged();
    }

    public void addInfoView(int keyId, String value) {
        // Inflates without attaching so that the row itself is returned for the key and value
        // lookups, then adds it at the end of the container.
        View monitorInfoItem = LayoutInflater.from(context).inflate(R.layout.monitor_info_item, mInfoContainer, false);
        ((TextView)monitorInfoItem.findViewById(R.id.key)).setText(keyId);
        ((TextView)monitorInfoItem.findViewById(R.id.value)).setText(value);
        mInfoContainer.addView(monitorInfoItem);
    }

    public void addSeparator(int keyId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated unattached so the result is the TextView to label; the divider needs no setup
        // and is attached directly by passing true.
        TextView separator = (TextView) inflater.inflate(R.layout.separator, mInfoContainer, false);
        separator.setText(keyId);
        mInfoContainer.addView(separator);
        inflater.inflate(R.layout.divider, mInfoContainer, true);
    }

    @Override
    public int getItemViewType(int position) {
        // Each row has its own type, so holders are never reused between the value, clients and
        // info cards.
        return position;
    }

}
