/*
 * Grid list that displays a CashRegisterSummary through a CashRegisterSummaryAdapter. setData
 * swaps in a new adapter, and attaching to a window sets a grid layout whose column count comes
 * from resources.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegisterSummary;

public class CashRegisterSummaryRecyclerView extends RecyclerView {

    private CashRegisterSummaryAdapter mAdapter;
    GridLayoutManager layoutManager;

    public CashRegisterSummaryRecyclerView(Context context) {
        super(context);
    }

    public CashRegisterSummaryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CashRegisterSummaryRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(CashRegisterSummary cashRegisterSummary) {
        // Each summary gets a new adapter, so a refreshed summary is shown.
        mAdapter = new CashRegisterSummaryAdapter(cashRegisterSummary);
        setAdapter(mAdapter);

        // Asks the list to redraw every item from the new adapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Tells the list its size does not change with adapter contents, which skips re-measuring
        // on updates.
        setHasFixedSize(true);
        // With columns_count set to 2, items are laid out two per row; the value may differ per
        // resource configuration.
        int columnsCnt = getResources().getInteger(R.integer.columns_count);
        // A new manager is made on every attach, replacing the previous one.
        layoutManager = new GridLayoutManager(getContext(), columnsCnt);
        setLayoutManager(layoutManager);
    }
}
