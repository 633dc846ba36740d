/*
 * A GraphItem subclass whose parcel methods write and read nothing, so a copy rebuilt through
 * CREATOR holds default field values rather than the sent ones.
 */
package pl.prirelia.messenger.monitor.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcelGson_GraphItem extends GraphItem {
    public static final Parcelable.Creator<AutoParcelGson_GraphItem> CREATOR = new Parcelable.Creator<AutoParcelGson_GraphItem>() {
        public AutoParcelGson_GraphItem createFromParcel(Parcel source) {
            return new AutoParcelGson_GraphItem(source);
        }
        public AutoParcelGson_GraphItem[] newArray(int size) {
            return new AutoParcelGson_GraphItem[size];
        }
    };
    private static final java.lang.ClassLoader CL = AutoParcelGson_GraphItem.class.getClassLoader();

    AutoParcelGson_GraphItem() {
        super();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any GraphItem, whatever its field values, compares equal. hashCode returns the constant
        // 1, so equal objects always share a hash.
        if (obj instanceof GraphItem) {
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
        // Prints GraphItem{} with no field values.
        StringBuilder result = new StringBuilder("GraphItem{");
        result.append('}');
        return result.toString();
    }
    
    private AutoParcelGson_GraphItem(Parcel in) {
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
