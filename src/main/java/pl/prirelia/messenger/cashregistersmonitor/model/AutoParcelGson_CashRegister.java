/*
 * Final CashRegister subclass with no fields of its own, whose Parcelable and value methods carry
 * no field data. Its Creator builds instances through the private Parcel constructor, which reads
 * nothing from the parcel and simply defers to the no-arg constructor. toString always returns the
 * bare type name in braces.
 */
package pl.prirelia.messenger.cashregistersmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcelGson_CashRegister extends CashRegister {

    /**
     * Package-private, so code outside this package reaches instances only through the Creator.
     */
    AutoParcelGson_CashRegister() {
        super();
    }

    // Parcelable part
    public static final Parcelable.Creator<AutoParcelGson_CashRegister> CREATOR = new Parcelable.Creator<AutoParcelGson_CashRegister>() {
        public AutoParcelGson_CashRegister createFromParcel(Parcel source) {
            return new AutoParcelGson_CashRegister(source);
        }

        public AutoParcelGson_CashRegister[] newArray(int size) {
            return new AutoParcelGson_CashRegister[size];
        }
    };
    private static final ClassLoader CL = AutoParcelGson_CashRegister.class.getClassLoader();

    private AutoParcelGson_CashRegister(Parcel source) {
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
        if (other instanceof CashRegister) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With no fields to mix in, the hash stays at its seed value 1.
        int h = 1;
        return h;
    }

    @Override
    public String toString() {
        return "CashRegister{" +
                "}";
    }
}
