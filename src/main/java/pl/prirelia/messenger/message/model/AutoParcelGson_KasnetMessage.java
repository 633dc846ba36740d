/*
 * Subclass of KasnetMessage that carries no state of its own. It writes nothing to a parcel and
 * reads nothing back. Every instance restored through its CREATOR therefore has only the defaults
 * of KasnetMessage's no-argument constructor: Info type, protocol "1.0" and the current time.
 */
package pl.prirelia.messenger.message.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcelGson_KasnetMessage extends KasnetMessage {
  public static final Parcelable.Creator<AutoParcelGson_KasnetMessage> CREATOR
      = new Parcelable.Creator<AutoParcelGson_KasnetMessage>() {
    @Override
    public AutoParcelGson_KasnetMessage createFromParcel(Parcel p) {
      return new AutoParcelGson_KasnetMessage(p);
    }
    @Override
    public AutoParcelGson_KasnetMessage[] newArray(int size) {
      return new AutoParcelGson_KasnetMessage[size];
    }
  };

  private static final ClassLoader CL = AutoParcelGson_KasnetMessage.class.getClassLoader();

  AutoParcelGson_KasnetMessage() {
  }

  /**
   * Adds no fields, so it compares as KasnetMessage does: only the same instance is equal.
   */
  @Override public boolean equals(Object that) {
    if (that == this) {
      return true;
    }
    return false;
  }

  /**
   * Neither KasnetMessage nor AbstractModel overrides hashCode, so this is Object's identity hash,
   * consistent with the identity equals above.
   */
  @Override public int hashCode() {
    return super.hashCode();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
  }

  /**
   * Ignores the parcel entirely; the instance gets its values from the no-argument constructor
   * chain.
   */
  private AutoParcelGson_KasnetMessage(Parcel in) {
    this();
  }

  @Override public int describeContents() {
    return 0;
  }
};
