/*
 * Inflates the map layout and forwards each lifecycle call of the fragment to its MapView. Create,
 * start and resume are forwarded after the fragment's own step, while pause, stop and destroy are
 * forwarded before it.
 */
package pl.prirelia.messenger.maps.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.MapView;

import pl.prirelia.messenger.R;

/**
 * Shows a Google MapView and forwards the fragment's lifecycle to it, as the MapView requires.
 */
public class MapViewFragment extends Fragment {

    private MapView mMapView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        mMapView = view.findViewById(R.id.map_view);
        // Hands the fragment's saved state to the MapView so it can restore what it wrote in
        // onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mMapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The MapView goes with the fragment's view, so it is destroyed here; a later onCreateView
        // builds a new one.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // State may be saved before onCreateView ever ran, when the field is still null.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }
}
