/*
 * Holds one permission name as a compile-time string constant.
 */
package pl.prirelia.messenger;

public final class Manifest {

	public static final class permission {

		public static final String C2D_MESSAGE = "pl.prirelia.messenger.permission.C2D_MESSAGE";
	}
}
