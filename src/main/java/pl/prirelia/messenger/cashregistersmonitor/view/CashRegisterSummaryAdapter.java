/*
 * Shows a CashRegisterSummary as one card. The constructor turns the summary's graph items into
 * one chart series with short time labels. onCreateViewHolder inflates the card and looks up its
 * text views and chart once. onBindViewHolder totals a value across the summary's register list,
 * shows it, and draws the series with Utils.setupChartList.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegister;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegisterGraphItem;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegisterSummary;
import pl.prirelia.messenger.utils.Utils;

public class CashRegisterSummaryAdapter extends RecyclerView.Adapter<CashRegisterSummaryViewHolder> {

    CashRegisterSummary cashRegisterSummary;
    public NumberFormat mCurrencyFormat = NumberFormat.getCurrencyInstance();
    private NumberFormat mNumberFormat = NumberFormat.getIntegerInstance();
    private List<List<Entry>> mChartData = new ArrayList<>();
    private ArrayList<String> xValues = new ArrayList<>();

    /**
     * Builds the chart data at once, so the summary and its graph data must not be null.
     */
    public CashRegisterSummaryAdapter(CashRegisterSummary cashRegisterSummary) {
        this.cashRegisterSummary = cashRegisterSummary;
        setItems(cashRegisterSummary);
    }

    @Override
    public CashRegisterSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The views are found once here and kept in the holder, so binding does not search the
        // layout again.
        final CardView view = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cashregistersummary, parent, false);
        final TextView name = (TextView) view.findViewById(R.id.monitor_name);
        final TextView grossValue = (TextView) view.findViewById(R.id.gross_value);
        final TextView netValue = (TextView) view.findViewById(R.id.net_value);
        final TextView marginValue = (TextView) view.findViewById(R.id.margin_value);
        final TextView clientsCount = (TextView) view.findViewById(R.id.clients_count);
        final LineChart chartView = (LineChart) view.findViewById(R.id.chart_view);
        return new CashRegisterSummaryViewHolder(view, name, grossValue, netValue, marginValue, clientsCount, chartView);
    }

    @Override
    public void onBindViewHolder(CashRegisterSummaryViewHolder holder, int position) {
        double sumClientsCount = 0.0;

        for (CashRegister cr : cashRegisterSummary.getCashRegisterList()) {
            sumClientsCount += cr.getCashRegisterBillAmount();
        }

        CardView view = (CardView) holder.itemView;
        // The integer format rounds the total to a whole number using half-even rounding, so 12.5
        // shows as 12 and 13.5 as 14.
        holder.getClientsCountView().setText(mNumberFormat.format(sumClientsCount));
        // The position is always 0, the single series that setItems built.
        Utils.setupChartList(holder.getChartView(), xValues, mChartData.get(position), R.string.gross_value, R.color.accent);
        holder.getChartView().invalidate();
    }

    /**
     * Each graph item gives an Entry with its gross value and its index as x position, plus a
     * short time label at the same index; two items yield entries at 0 and 1 with two labels. Both
     * collections are replaced, so a second call discards the earlier series.
     */
    public void setItems(CashRegisterSummary cashRegisterSummary) {

        mChartData = new ArrayList<>();
        Format formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
        List<Entry> entryList = new ArrayList<>();
        xValues = new ArrayList<>();


        int count = 0;
        for (CashRegisterGraphItem graphItem : cashRegisterSummary.getGraphData()) {
            entryList.add(new Entry((float) graphItem.getGrossValue(), count));
            xValues.add(formatter.format(graphItem.getDate()));
            count++;
        }

        mChartData.add(entryList);

    }

    /**
     * Only one summary card is shown.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
