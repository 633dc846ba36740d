/*
 * Gives IModel types default behaviour. Field values are read by reflection, using the names that
 * getFieldList returns. A model is never a section or loading item, has no section field and
 * writes no parcel data of its own.
 */
package pl.prirelia.messenger.message.model;

import android.os.Parcel;

import pl.prirelia.messenger.utils.Utils;

public abstract class AbstractModel implements IModel {

    @Override
    public String getFieldValue(int index) {
        // Looks the name up only among fields declared on the runtime class itself, not its
        // superclasses. A missing name is logged and the method returns null.
        try {
            return Utils.getValue(
                    getClass().getDeclaredField(
                            getFieldName(index)), this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getFieldName(int index) {
        // An index outside the list throws ArrayIndexOutOfBoundsException.
        return getFieldList()[index];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getSectionField() {
        return null;
    }

    @Override
    public boolean isLoadingItem() {
        return false;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    /**
     * Writes nothing, so subclasses that call super put their own fields first in the parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
