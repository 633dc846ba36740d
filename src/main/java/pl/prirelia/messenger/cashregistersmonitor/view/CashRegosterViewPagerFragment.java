/*
 * When started, it listens for the cash register response broadcast and then asks the controller
 * for the data, so the reply cannot arrive before the receiver is in place. Each response with a
 * summary rebuilds the page list, puts a fresh adapter on the pager and returns to the page that
 * was open. The receiver is removed in onStop, so responses that come while the fragment is
 * stopped are not shown.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.cashregistersmonitor.CashRegisterController;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegister;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegisterMessageResponse;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegisterSummary;

/**
 * Pages the last cash register response: the summary first, then one page per register. It asks
 * for the data when shown, and each response replaces all pages.
 */
public class CashRegosterViewPagerFragment extends Fragment {

    /**
     * Backs the adapter: position 0 is the summary page and position i + 1 is register i of the
     * list.
     */
    private final List<Fragment> pages = new ArrayList<>();
    private ViewPager viewPager;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CashRegisterMessageResponse response = intent.getParcelableExtra(CashRegisterController.CASH_REGISTER_MESSAGE_RESPONSE);
            // A response without a summary leaves the current pages as they are.
            if (response != null && response.getCashRegisterSummary() != null) {
                showSummary(response.getCashRegisterSummary());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cashregister_pager, container, false);
        viewPager = view.findViewById(R.id.cashregister_view_pager);
        return view;
    }

    /**
     * A new adapter each time: the state pager adapter would otherwise restore the previous
     * response's pages over the new ones.
     */
    private PagerAdapter newAdapter() {
        // With this behaviour only the page on screen reaches the resumed state; the other pages
        // stop at started.
        return new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        AppController.getInstance().registerReceiver(receiver, new IntentFilter(CashRegisterController.CASH_REGISTER_RESPONSE_UPDATED));
        CashRegisterController.getInstance().sendAskForCashRegistersMessage();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppController.getInstance().unregisterReceiver(receiver);
    }

    private void showSummary(CashRegisterSummary summary) {
        pages.clear();
        pages.add(CashRegisterSummaryFragment.init(0, summary));
        List<CashRegister> registers = summary.getCashRegisterList();
        // A null register list gives the summary page alone; three registers give four pages, with
        // the registers at positions 1 to 3.
        for (int i = 0; registers != null && i < registers.size(); i++) {
            pages.add(CashRegisterFragment.init(i + 1, registers.get(i)));
        }
        // Read before the adapter is replaced. ViewPager clamps a position past the new count, so
        // being on page 4 when a response with two registers comes lands on page 2.
        int current = viewPager.getCurrentItem();
        viewPager.setAdapter(newAdapter());
        viewPager.setCurrentItem(current, false);
    }
}
