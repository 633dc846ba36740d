/*
 * Final CashRegisterSummary subclass with no own fields, whose Parcelable, equality, hash and text
 * methods use no field values. The Creator hands each Parcel to the private constructor, which
 * leaves the parcel untouched and runs the no-arg constructor. describeContents reports 0, meaning
 * no file descriptors are among the contents.
 */
package pl.prirelia.messenger.cashregistersmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcelGson_CashRegisterSummary extends CashRegisterSummary {

    /**
     * Package-private; code outside the package gets instances only via CREATOR.
     */
    AutoParcelGson_CashRegisterSummary() {
        super();
    }

    // Parcelable part
    public static final Parcelable.Creator<AutoParcelGson_CashRegisterSummary> CREATOR = new Parcelable.Creator<AutoParcelGson_CashRegisterSummary>() {
        public AutoParcelGson_CashRegisterSummary createFromParcel(Parcel source) {
            return new AutoParcelGson_CashRegisterSummary(source);
        }

        public AutoParcelGson_CashRegisterSummary[] newArray(int size) {
            return new AutoParcelGson_CashRegisterSummary[size];
        }
    };
    private static final ClassLoader CL = AutoParcelGson_CashRegisterSummary.class.getClassLoader();

    private AutoParcelGson_CashRegisterSummary(Parcel source) {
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
        if (other instanceof CashRegisterSummary) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A constant seed of 1, since no field is hashed.
        int h = 1;
        return h;
    }

    @Override
    public String toString() {
        return "CashRegisterSummary{" +
                "}";
    }
}
