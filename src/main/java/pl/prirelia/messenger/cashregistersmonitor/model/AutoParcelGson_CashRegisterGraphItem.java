/*
 * Final CashRegisterGraphItem subclass that declares no fields and whose Parcelable and value
 * methods hold no field data. createFromParcel calls the private Parcel constructor, which
 * consumes nothing and forwards to the no-arg constructor, so the inherited fields keep their
 * defaults: a null date and 0.0 for each double. toString gives only the type name in braces.
 */
package pl.prirelia.messenger.cashregistersmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcelGson_CashRegisterGraphItem extends CashRegisterGraphItem {

    AutoParcelGson_CashRegisterGraphItem() {
        super();
    }

    // Parcelable part
    public static final Parcelable.Creator<AutoParcelGson_CashRegisterGraphItem> CREATOR = new Parcelable.Creator<AutoParcelGson_CashRegisterGraphItem>() {
        public AutoParcelGson_CashRegisterGraphItem createFromParcel(Parcel source) {
            return new AutoParcelGson_CashRegisterGraphItem(source);
        }

        public AutoParcelGson_CashRegisterGraphItem[] newArray(int size) {
            return new AutoParcelGson_CashRegisterGraphItem[size];
        }
    };
    private static final ClassLoader CL = AutoParcelGson_CashRegisterGraphItem.class.getClassLoader();

    private AutoParcelGson_CashRegisterGraphItem(Parcel source) {
        this();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
    // Parcelable part end

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof CashRegisterGraphItem) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // No fields feed the hash, so it is the seed 1 for every instance.
        int h = 1;
        return h;
    }

    @Override
    public String toString() {
        return "CashRegisterGraphItem{" +
                "}";
    }
}
