/*
 * Fragment that shows messages in a fixed-header table. It inflates the table layout, sets the
 * activity title and loads the first page from the controller singleton ordered by idAuto. It then
 * hands that list to a MessagesTableAdapter set on the TableFixHeaders view.
 */
package pl.prirelia.messenger.tablefixheaders.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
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

public class MessagesTableFragment extends Fragment {
    
    private MessagesTableAdapter adapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.unregisterReceiver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.table, container, false);
        ButterKnife.bind(this, layout);
        getActivity().setTitle(R.string.table);
        
        // The casts assume the host activity is an AppCompatActivity. getSupportActionBar returns
        // null when the activity has no action bar, which is why the check is here.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        
        List<IModel> body = MessagesTableController.getInstance()
                .getItemsFirstPage(MessagesTableColumns.creationTime.name(), true);
        TableFixHeaders table = layout.findViewById(R.id.table);
        adapter = new MessagesTableAdapter(getActivity(), body);
        table.setAdapter(adapter);
        
        return layout;
    }
}
