/*
 * A grid-based list that shows one CashRegister through CashRegisterAdapter; it sets up its grid
 * layout when attached to a window and receives its data through setData.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegister;

public class CashRegisterRecyclerView extends RecyclerView {

    private CashRegisterAdapter mAdapter;
    GridLayoutManager layoutManager;

    public CashRegisterRecyclerView(Context context) {
        super(context);
    }

    public CashRegisterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CashRegisterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each record gets a new adapter, so a newer record passed later is shown.
     */
    public void setData(CashRegister cashRegister) {

        mAdapter = new CashRegisterAdapter(cashRegister);
        setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The column count comes from a resource, so it can differ by screen configuration. A
        // fresh layout manager is set on each attach.
        setHasFixedSize(true);
        int columnsCount = getResources().getInteger(R.integer.columns_count);
        layoutManager = new GridLayoutManager(getContext(), columnsCount);
        setLayoutManager(layoutManager);
    }
}
