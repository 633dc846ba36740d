/*
 * Fragment showing goods rows in a fixed-header table, with menu actions to clear or import them.
 * It loads the first page ordered by plu from the TowaryController singleton, wraps it in a
 * TowaryAdapter and sets that on the TableFixHeaders view. The menu items call the same singleton.
 */
package pl.prirelia.messenger.tablefixheaders.towarowy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.inqbarna.tablefixheaders.TableFixHeaders;

import java.util.List;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.message.model.IModel;

public class TowaryFragment extends Fragment {
    
    private TowaryAdapter adapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.unregisterReceiver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu below is not called, and the clear
        // and import items would not appear.
        setHasOptionsMenu(true);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.table, container, false);
        ButterKnife.bind(this, layout);
        getActivity().setTitle(R.string.table);
        
        // The casts require an AppCompatActivity host; the null check covers activities that have
        // no action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        
        List<IModel> body = TowaryController.getInstance()
                .getItemsFirstPage(TowarowyTableColumns.plu.name(), true);
        TableFixHeaders table = layout.findViewById(R.id.table);
        adapter = new TowaryAdapter(getActivity(), body);
        table.setAdapter(adapter);
        
        return layout;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_towary_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other id returns false so the event can go on to other
        // handlers.
        switch (item.getItemId()) {
            case R.id.menu_clear:
                TowaryController.getInstance().deleteAllData();
                return true;
            case R.id.menu_import:
                TowaryController.getInstance().importTowarowyFromFile();
                return true;
        }

        return false;
    }
    
}
