/*
 * Marker interface: any IMonitor must be Parcelable, adding no methods of its own.
 */
package pl.prirelia.messenger.monitor.model;

import android.os.Parcelable;

public interface IMonitor extends Parcelable
{
}
