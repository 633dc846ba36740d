/*
 * A Monitor subclass that carries nothing through a Parcel: writeToParcel writes no data and the
 * Parcel constructor reads none, so CREATOR rebuilds a default object.
 */
package pl.prirelia.messenger.monitor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds no fields, so it compares as Monitor does: only the same instance is equal.
 */
final class AutoParcelGson_Monitor extends Monitor {
    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<AutoParcelGson_Monitor> CREATOR = new Parcelable.Creator<AutoParcelGson_Monitor>() {
        public AutoParcelGson_Monitor createFromParcel(Parcel source) {
            return new AutoParcelGson_Monitor(source);
        }
        public AutoParcelGson_Monitor[] newArray(int size) {
            return new AutoParcelGson_Monitor[size];
        }
    };
    private static final java.lang.ClassLoader CL = AutoParcelGson_Monitor.class.getClassLoader();

    AutoParcelGson_Monitor() {
        super();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public String toString() {
        // Prints Monitor{} with no field values.
        StringBuilder result = new StringBuilder("Monitor{");
        result.append('}');
        return result.toString();
    }
    
    private AutoParcelGson_Monitor(Parcel in) {
        this();
    }
    
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
