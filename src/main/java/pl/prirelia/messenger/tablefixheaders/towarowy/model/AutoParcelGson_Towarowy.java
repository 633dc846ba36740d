/*
 * A Towarowy subclass with no state of its own. It equals any Towarowy, always hashes to 1, prints
 * as "Towarowy{}" and writes nothing to a Parcel. A parcel round trip therefore produces a new
 * empty instance through CREATOR and the private Parcel constructor.
 */
package pl.prirelia.messenger.tablefixheaders.towarowy.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcelGson_Towarowy extends Towarowy {

    @SuppressWarnings("all")
    public static final Parcelable.Creator<AutoParcelGson_Towarowy> CREATOR = new Parcelable.Creator<AutoParcelGson_Towarowy>() {
        @Override
        public AutoParcelGson_Towarowy createFromParcel(Parcel source) {
            return new AutoParcelGson_Towarowy(source);
        }

        @Override
        public AutoParcelGson_Towarowy[] newArray(int size) {
            return new AutoParcelGson_Towarowy[size];
        }
    };

    private static final ClassLoader CL = AutoParcelGson_Towarowy.class.getClassLoader();

    AutoParcelGson_Towarowy() {
        super();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Towarowy) {
            return (true);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps the equals and hashCode contract, since every Towarowy compares
        // equal here.
        int hashCode = 1;
        return hashCode;
    }

    @Override
    public String toString() {
        return "Towarowy{}";
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing, so the parcel position stays in
     * step.
     */
    private AutoParcelGson_Towarowy(Parcel source) {
        this();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
