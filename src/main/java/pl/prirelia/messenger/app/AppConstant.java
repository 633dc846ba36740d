/*
 * Holds shared constants: string keys whose values equal their own constant names, and four
 * integer codes numbered consecutively from 10001.
 */
package pl.prirelia.messenger.app;

public class AppConstant {

	public static final String MAIN_FRAGMENT = "MAIN_FRAGMENT";
	public static final String NetisXmppService_ACTION = "NetisXmppService_ACTION";
	public static final String OBSOLETE_ACTION = "OBSOLETE_ACTION";

	public static final String CONFIRM_ACTION = "CONFIRM_ACTION";
	public static final String DECLINE_ACTION = "DECLINE_ACTION";
	public static final String IGNORE_ACTION = "IGNORE_ACTION";
	public static final String DETAILS_ACTION = "DETAILS_ACTION";

	public static final String ACTION_PROGRESSBAR_SHOW = "ACTION_PROGRESSBAR_SHOW";
	public static final String ACTION_PROGRESSBAR_HIDE = "ACTION_PROGRESSBAR_HIDE";

	/**
	 * The four codes are distinct, so a code compared against them matches at most one constant.
	 */
	public static final int NETIS_PERMISSIONS_REQUEST_CAMERA = 10001;
	public static final int NETIS_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW = 10002;
	public static final int NETIS_PERMISSIONS_REQUEST_ACCESS_LOCATION = 10003;
	public static final int NETIS_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 10004;
}
