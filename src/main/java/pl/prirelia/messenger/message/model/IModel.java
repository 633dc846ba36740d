/*
 * Contract for list models that expose their fields by index and name, mark section or loading
 * rows, and are Parcelable.
 */
package pl.prirelia.messenger.message.model;

import android.os.Parcelable;

public interface IModel extends Parcelable {
    String getFieldValue(int i);
    String getFieldName(int i);
    String[] getFieldList();
    String getSectionField();
    boolean isSection();
    boolean isLoadingItem();
}
