/*
 * A stand-alone IModel row that answers true to isLoadingItem and carries no data. Its field list
 * is empty, field and section lookups return null, and parceling writes and reads nothing.
 */
package pl.prirelia.messenger.tablefixheaders.towarowy.model;

import android.os.Parcel;
import android.os.Parcelable;

import pl.prirelia.messenger.message.model.IModel;

public class LoadingItem implements IModel {

	public LoadingItem() {

	}

	protected LoadingItem(Parcel source) {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	@Override
	public boolean isSection() {
		return false;
	}

	@Override
	public boolean isLoadingItem() {
		return true;
	}

	@Override
	public String getSectionField() {
		return null;
	}

	@Override
	public String[] getFieldList() {
		// An empty array rather than null lets callers loop over the fields zero times without a
		// null check.
		return new String[0];
	}

	@Override
	public String getFieldValue(int fieldNo) {
		// Returns null for every fieldNo, without a bounds check.
		return null;
	}

	@Override
	public String getFieldName(int fieldNo) {
		return null;
	}

	public static final Parcelable.Creator<LoadingItem> CREATOR = new Parcelable.Creator<LoadingItem>() {
		@Override
		public LoadingItem createFromParcel(Parcel source) {
			// The source parcel is ignored, because writeToParcel stores nothing.
			return new LoadingItem(source);
		}

		@Override
		public LoadingItem[] newArray(int size) {
			return new LoadingItem[size];
		}
	};

}
