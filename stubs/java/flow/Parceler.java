// Replacement for Square Flow's Parceler: turns paths into Parcelables and back.
package flow;

import android.os.Parcelable;

public interface Parceler {
    Parcelable wrap(Object instance);

    Object unwrap(Parcelable parcelable);
}
