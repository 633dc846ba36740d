/*
 * Shows one cash register summary in a grid list inside a swipe-to-refresh layout, with a floating
 * action menu for synchronization and a daily report. The summary arrives through init or the
 * setter and is kept in a field. It is saved to the instance state as a Parcelable and read back
 * in onCreate, then pushed to the list in onCreateView once the views are bound. A pull gesture
 * and both menu buttons only forward requests to the CashRegisterController singleton, and no
 * reply is awaited here.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionMenu;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.cashregistersmonitor.CashRegisterController;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegisterSummary;

public class CashRegisterSummaryFragment extends Fragment {

    private static final String CASHREGISTER_SUMMARY = "CASHREGISTER_SUMMARY";

    @BindView(R.id.monitor_recycler_view)
    CashRegisterSummaryRecyclerView mMonitorRecyclerView;
    @BindView(R.id.fam_new_message)
    FloatingActionMenu floatingActionMenu;
    @BindView(R.id.monitor_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Unbinder unbinder;

    int fragVal;
    CashRegisterSummary cashRegisterSummary;

    public CashRegisterSummary getCashRegisterSummary() {
        return cashRegisterSummary;
    }

    public void setCashRegisterSummary(CashRegisterSummary cashRegisterSummary) {
        this.cashRegisterSummary = cashRegisterSummary;
    }

    /**
     * Builds a fragment with val in its arguments and the summary set directly on the field. The
     * summary is not part of the arguments, so it survives recreation only through
     * onSaveInstanceState.
     */
    public static CashRegisterSummaryFragment init(int val, CashRegisterSummary cashRegisterSummary) {
        CashRegisterSummaryFragment cashRegisterSummaryFragment = new CashRegisterSummaryFragment();

        Bundle args = new Bundle();
        args.putInt("val", val);
        cashRegisterSummaryFragment.setArguments(args);
        cashRegisterSummaryFragment.setCashRegisterSummary(cashRegisterSummary);
        // No view is bound yet at this point, so updateView skips the list here; onCreateView
        // shows the summary later.
        cashRegisterSummaryFragment.updateView(cashRegisterSummary);

        return cashRegisterSummaryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Reads the summary under the key written in onSaveInstanceState, the class's simple
            // name, so a recreated fragment keeps its data.
            cashRegisterSummary = savedInstanceState.getParcelable(CashRegisterSummary.class.getSimpleName());
        }

        setHasOptionsMenu(false);
        // For example init(3, s) stores 3 under "val", so fragVal becomes 3; a fragment created
        // without arguments gets 1.
        fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cashregistersummary, container, false);
        // Fills the @BindView fields and the click handlers; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        mSwipeRefreshLayout = view.findViewById(R.id.monitor_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        System.out.println("Refreshing");
                        // Sends the request and clears the spinner at once, without waiting for
                        // the new data.
                        CashRegisterController.getInstance().sendAskForCashRegistersMessage();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // Null when neither init nor saved state supplied a summary, and the list then stays
        // empty.
        if(cashRegisterSummary != null) {
            updateView(cashRegisterSummary);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so updateView skips the list until the next onCreateView. A
        // second unbind on the same binder throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Acts only while the list view is bound; the recycler view then builds a new adapter for the
     * summary.
     */
    private void updateView(CashRegisterSummary cashRegisterSummary) {
        if(mMonitorRecyclerView != null) {
            mMonitorRecyclerView.setData(cashRegisterSummary);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.fab_synchronization)
    public void synchronize() {
        // Closes the menu without animation before the request is sent.
        floatingActionMenu.close(false);

        CashRegisterController.getInstance().synchronize();
    }

    @OnClick(R.id.fab_daily_report)
    public void dailyReport() {
        floatingActionMenu.close(false);

        CashRegisterController.getInstance().dailyReport();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same key that onCreate reads; a null summary is stored as null and
        // restored as null.
        outState.putParcelable(CashRegisterSummary.class.getSimpleName(), cashRegisterSummary);
    }
}
