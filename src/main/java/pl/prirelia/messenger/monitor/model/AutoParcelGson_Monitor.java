package pl.prirelia.messenger.monitor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every Monitor compares equal to any other and all share hash 1, so sets and map keys collapse
 * them.
 */
final class AutoParcelGson_Monitor extends Monitor {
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
        // Any Monitor, whatever its field values, counts as equal.
        if (obj instanceof Monitor) {
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return 1;
    }
    
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("Monitor{");
        result.append('}');
        return result.toString();
    }
    
    private AutoParcelGson_Monitor(Parcel in) {
        this();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Writes nothing, so parcelling loses every field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
