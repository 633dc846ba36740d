/*
 * Shows one CashRegister as a single card. The constructor turns its graph items into one chart
 * series with matching time labels, onCreateViewHolder inflates the card, and onBindViewHolder
 * fills the text fields and hands the series to Utils.setupChartList. The chart data and labels
 * are built in setItems and read on every bind, so they reflect the record given at that time.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.Entry;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegister;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegisterGraphItem;
import pl.prirelia.messenger.utils.BeanCreator;
import pl.prirelia.messenger.utils.Utils;

public class CashRegisterAdapter extends RecyclerView.Adapter<CashRegisterViewHolder> {

    private CashRegister cashRegister;
    /**
     * Money and counts are formatted for the device's default locale.
     */
    public NumberFormat mCurrencyFormat = NumberFormat.getCurrencyInstance();
    private NumberFormat mNumberFormat = NumberFormat.getIntegerInstance();
    private List<List<Entry>> mChartData = new ArrayList<>();
    private ArrayList<String> xValues = new ArrayList<>();

    public CashRegisterAdapter() {

    }

    /**
     * Builds the chart data at once, so the record and its graph data must not be null here.
     */
    public CashRegisterAdapter(CashRegister cashRegister) {
        this.cashRegister = cashRegister;
        setItems(cashRegister);
    }

    @Override
    public CashRegisterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CardView view = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cashregister, parent, false);

        return new CashRegisterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CashRegisterViewHolder holder, int position) {
        holder.getCashRegisterNumberView().setText(cashRegister.getCashRegisterNumber());
        holder.getCashRegisterNameView().setText(cashRegister.getCashRegisterName());
        holder.getCashRegisterCashStateView().setText(mCurrencyFormat.format(cashRegister.getCashRegisterCashState()));
        holder.getCashRegisterBillAmountView().setText(mNumberFormat.format(cashRegister.getCashRegisterBillAmount()));
        holder.getCashRegisterUptimeView().setText(BeanCreator.dateToStringSeconds(cashRegister.getCashRegisterUptime()));
        holder.getSynchronizationStatusView().setText(cashRegister.getSynchronizationStatus());
        holder.getLoggedCashierView().setText(cashRegister.getLoggedCashier());
        holder.getLoggedCashierTimeView().setText(BeanCreator.dateToStringSeconds(cashRegister.getLoggedCashierTime()));

        // Only position 0 exists, matching the single list setItems adds to mChartData. The
        // invalidate call makes the chart redraw with the new data.
        Utils.setupChartList(holder.getChartView(), xValues, mChartData.get(position), R.string.gross_value, R.color.accent);
        holder.getChartView().invalidate();
    }

    public CashRegister getCashRegister() {
        return cashRegister;
    }


    /**
     * Changes only the record the text fields read; the chart series and labels built by setItems
     * stay until setItems is called again.
     */
    public void setCashRegister(CashRegister cashRegister) {
        this.cashRegister = cashRegister;
    }

    /**
     * Rebuilds both collections from scratch, so earlier calls leave nothing behind. Each graph
     * item becomes an Entry holding its gross value with its position as x index, plus a short
     * time label at the same index. For example, three items give x indices 0, 1 and 2 and three
     * labels.
     */
    public void setItems(CashRegister cashRegister) {

        mChartData = new ArrayList<>();
        Format formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
        List<Entry> entryList = new ArrayList<>();
        xValues = new ArrayList<>();


        int count = 0;
        for (CashRegisterGraphItem graphItem : cashRegister.getGraphData()) {
            entryList.add(new Entry((float) graphItem.getGrossValue(), count));
            xValues.add(formatter.format(graphItem.getDate()));
            count++;
        }

        mChartData.add(entryList);

    }


    /**
     * Always one card, for the single record held.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
