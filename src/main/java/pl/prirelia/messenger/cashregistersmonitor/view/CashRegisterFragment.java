/*
 * Screen for a single cash register. It holds the CashRegister record, pushes it into
 * CashRegisterRecyclerView once the layout exists, and keeps it across recreation through the
 * saved instance state. A swipe refresh and the two menu buttons forward to the shared
 * CashRegisterController. The record can arrive before the view is built, through init or
 * setCashRegister, so updateView only acts once the recycler view field is set, and onCreateView
 * repeats the push.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.github.clans.fab.FloatingActionMenu;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.cashregistersmonitor.CashRegisterController;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegister;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegisterMessageResponse;

public class CashRegisterFragment extends Fragment {

    @BindView(R.id.cashregister_recycler_view)
    CashRegisterRecyclerView mMonitorRecyclerView;

    @BindView(R.id.cashregister_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.fam_new_message)
    FloatingActionMenu floatingActionMenu;

    View view;
    int fragVal;
    BroadcastReceiver mCashRegisterBroadcastReceiver;
    /**
     * Saved and restored under the simple class name key. synchronize and dailyReport read its
     * number, so it must be set before those buttons are used.
     */
    CashRegister cashRegister;


    public CashRegister getCashRegister() {
        return cashRegister;
    }


    public void setCashRegister(CashRegister cashRegister) {
        this.cashRegister = cashRegister;
        updateView(cashRegister);
    }

    /**
     * Runs before the fragment has a view, so the updateView calls here do nothing yet;
     * onCreateView pushes the record once the recycler view exists. The val argument survives
     * recreation because it is kept in the arguments bundle.
     */
    public static CashRegisterFragment init(int val, CashRegister cashRegister) {

        CashRegisterFragment fragment = new CashRegisterFragment();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        fragment.setArguments(args);
        fragment.setCashRegister(cashRegister);
        fragment.updateView(cashRegister);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Falls back to 1 when the fragment was created without arguments.
        fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
        // After recreation the record comes back from the state written in onSaveInstanceState,
        // replacing whatever the field held.
        if (savedInstanceState != null) {
            cashRegister = savedInstanceState.getParcelable(CashRegister.class.getSimpleName());
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {

        // The last two arguments ensure LayoutParams are inflated
        // properly.
        view = inflater.inflate(
                R.layout.fragment_cashregister, container, false);
        ButterKnife.bind(this, view);

        mMonitorRecyclerView = (CashRegisterRecyclerView) view.findViewById(R.id.cashregister_recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.cashregister_refresh_layout);
        // SwipeRefreshLayout listener
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared right after the request is sent, not when an answer
                // arrives.
                CashRegisterController.getInstance().sendAskForCashRegistersMessage();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Covers a record that was set before the view existed or restored in onCreate.
        if (cashRegister != null)
            updateView(cashRegister);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the menu with animation while the fragment is visible; onPause hides it again.
        floatingActionMenu.showMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        floatingActionMenu.hideMenu(true);
    }


    /**
     * Unregisters any earlier receiver before creating a new one, so repeated calls leave only one
     * registered. It is registered on the application context, so it outlives this fragment's view
     * until it is unregistered here.
     */
    protected void registerCashRegisterReceiver() {

        if (mCashRegisterBroadcastReceiver != null)
            AppController.getInstance().getApplicationContext().unregisterReceiver(mCashRegisterBroadcastReceiver);

        mCashRegisterBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                switch (action) {
                    case "CASH_REGISTER_RESPONSE_UPDATED":
                        Bundle bundle = intent.getExtras();
                        CashRegisterMessageResponse messageResponse = bundle.getParcelable("CASH_REGISTER_MESSAGE_RESPONSE");
                        break;
                }
            }
        };

        AppController.getInstance().getApplicationContext().registerReceiver(
                mCashRegisterBroadcastReceiver, new IntentFilter("CASH_REGISTER_RESPONSE_UPDATED"));


    }


    /**
     * Does nothing while the view has not been created, because the recycler view field is still
     * null.
     */
    private void updateView(CashRegister cashRegister) {
        if (mMonitorRecyclerView != null)
            mMonitorRecyclerView.setData(cashRegister);
    }

    @OnClick(R.id.fab_synchronization)
    public void synchronize() {
        // Closes the menu without animation before sending the request.
        floatingActionMenu.close(false);
        CashRegisterController.getInstance().synchronize(cashRegister.getCashRegisterNumber());
    }
    @OnClick(R.id.fab_daily_report)
    public void dailyReport() {
        floatingActionMenu.close(false);
        CashRegisterController.getInstance().dailyReport(cashRegister.getCashRegisterNumber());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putParcelable(CashRegister.class.getSimpleName(), cashRegister);
    }

}
