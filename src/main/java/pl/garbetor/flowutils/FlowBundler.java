package pl.garbetor.flowutils;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import flow.Backstack;
import flow.Flow;
import flow.Parceler;

/**
 * Makes an activity's Flow: from the backstack saved in its state, or from the cold start backstack,
 * and saves the backstack with the activity's state. Paths the parceler cannot wrap are not saved.
 */
public abstract class FlowBundler {

    private static final String BACKSTACK_KEY = FlowBundler.class.getName() + ".backstack";

    private final Parceler parceler;
    private Flow flow;

    public FlowBundler(Parceler parceler) {
        this.parceler = parceler;
    }

    /**
     * @param restoredBackstack the backstack saved in the activity's state, or null
     */
    protected abstract Backstack getColdStartBackstack(@Nullable Backstack restoredBackstack);

    public Flow onCreate(@Nullable Bundle savedInstanceState) {
        Backstack restored = null;
        if (savedInstanceState != null && savedInstanceState.containsKey(BACKSTACK_KEY)) {
            List<Object> paths = new ArrayList<>();
            for (Parcelable parcelable : savedInstanceState.<Parcelable>getParcelableArrayList(BACKSTACK_KEY)) {
                paths.add(parceler.unwrap(parcelable));
            }
            restored = Backstack.from(paths);
        }
        flow = new Flow(getColdStartBackstack(restored));
        return flow;
    }

    public void onSaveInstanceState(Bundle outState) {
        ArrayList<Parcelable> parcelables = new ArrayList<>();
        for (Object path : flow.getBackstack()) {
            Parcelable parcelable = parceler.wrap(path);
            if (parcelable != null) {
                parcelables.add(parcelable);
            }
        }
        if (!parcelables.isEmpty()) {
            outState.putParcelableArrayList(BACKSTACK_KEY, parcelables);
        }
    }
}
