/*
 * Marker type for cash register models that must be Parcelable.
 */
package pl.prirelia.messenger.cashregistersmonitor.model;

import android.os.Parcelable;

public interface ICashRegister extends Parcelable {

}
