/*
 * Integer status codes 0 to 4, plus -1 named ALL.
 */
package pl.prirelia.messenger.message.model;

public class MessageStatus {
	public static final int ALL = -1;
	public static final int DEFAULT = 0;
	public static final int CONFIRMED = 1;
	public static final int DECLINED = 2;
	public static final int IGNORED = 3;
	public static final int OBSOLETE = 4;
}
