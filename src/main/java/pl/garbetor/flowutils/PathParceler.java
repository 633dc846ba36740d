/*
 * Converts Flow paths to and from Parcelable for saving the backstack, by cast only.
 */
package pl.garbetor.flowutils;

import android.os.Parcelable;
import android.util.Log;

import flow.Parceler;
import flow.path.Path;

/**
 * Parcels only paths that implement Parcelable.
 */
public class PathParceler implements Parceler {

    private static final String LOG_TAG = "PathParceler";

    @Override
    public Parcelable wrap(Object instance) {
        // Paths that do not implement Parcelable are logged and come back as null instead of being
        // converted.
        if (instance instanceof Parcelable) {
            return Parcelable.class.cast(instance);
        } else {
            Log.w(LOG_TAG, String.format("Path %s should implement Parcelable interface.",
                    instance.getClass().getName()));
            return null;
        }
    }

    @Override
    public Path unwrap(Parcelable parcelable) {
        // Only a parcelable that is also a Path is returned; any other value gives null.
        if (parcelable instanceof Path) {
            return Path.class.cast(parcelable);
        } else {
            return null;
        }
    }
}
