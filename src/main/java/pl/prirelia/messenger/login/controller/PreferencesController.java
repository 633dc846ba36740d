/*
 * Every method is static and reaches the app's default shared preferences through the given
 * context. Reads fall back to an empty string, or to false for the connection switch, when a key
 * was never written. Writes go through apply, so the in-memory values change at once and the file
 * is written in the background. validateUser reads what saveInformation stored, and unregister
 * removes those same keys, which makes validateUser false again.
 */
package pl.prirelia.messenger.login.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default shared preferences: the credentials stored at registration,
 * the connection switch, the endpoint and the other settings of the preferences screen.
 */
public class PreferencesController {

    /**
     * Key names in the default preferences file; the same file also holds any key passed to the
     * generic getters and setters below.
     */
    private static final String CONNECTED = "connected";
    private static final String ENDPOINT = "endpoint";
    private static final String IDENTIFIER = "identifier";
    private static final String SECURE_KEY = "secureKey";
    private static final String NETWORK_ID = "networkId";
    private static final String SHOP_ID = "shopId";
    private static final String CLIENT_ID = "clientId";
    private static final String JABBER_ID = "jabberId";
    private static final String JABBER_PASSWD = "jabberPasswd";

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isConnectedPreference(Context context) {
        // A key never written reads as false, so the switch starts off.
        return preferences(context).getBoolean(CONNECTED, false);
    }

    public static void changeConnectionStatusPreference(Context context, boolean connected) {
        preferences(context).edit().putBoolean(CONNECTED, connected).apply();
    }

    public static void toggleConnectionPreferences(Context context) {
        // Reads the stored value and writes its opposite: false, or no value at all, becomes true.
        changeConnectionStatusPreference(context, !isConnectedPreference(context));
    }

    public static void connectPreferenceChange(Context context) {
        changeConnectionStatusPreference(context, true);
    }

    public static void disconnectPreferenceChange(Context context) {
        changeConnectionStatusPreference(context, false);
    }

    /**
     * A user counts as registered once the credentials from the registration response are stored.
     */
    public static boolean validateUser(Context context) {
        // Each check relies on the empty-string default of getPreference, so a missing key counts
        // as not set; the network and shop ids are not checked.
        return !getSecureKey(context).isEmpty() && !getClientId(context).isEmpty()
                && !getJabberId(context).isEmpty() && !getJabberPasswd(context).isEmpty();
    }

    public static void saveInformation(Context context, String secureKey, String networkId, String shopId,
                                       String clientId, String jabberId, String jabberPasswd) {
        // All six values go in one editor and one apply, so readers see either all of them or
        // none.
        preferences(context).edit()
                .putString(SECURE_KEY, secureKey)
                .putString(NETWORK_ID, networkId)
                .putString(SHOP_ID, shopId)
                .putString(CLIENT_ID, clientId)
                .putString(JABBER_ID, jabberId)
                .putString(JABBER_PASSWD, jabberPasswd)
                .apply();
    }

    /**
     * Clears the stored credentials and switches the connection off.
     */
    public static void unregister(Context context) {
        // Removes the same six keys as saveInformation, and sets the switch to false in the same
        // batch.
        preferences(context).edit()
                .remove(SECURE_KEY)
                .remove(NETWORK_ID)
                .remove(SHOP_ID)
                .remove(CLIENT_ID)
                .remove(JABBER_ID)
                .remove(JABBER_PASSWD)
                .putBoolean(CONNECTED, false)
                .apply();
    }

    public static String getSecureKey(Context context) {
        return getPreference(SECURE_KEY, context);
    }

    public static String getNetworkId(Context context) {
        return getPreference(NETWORK_ID, context);
    }

    public static String getShopId(Context context) {
        return getPreference(SHOP_ID, context);
    }

    public static String getClientId(Context context) {
        return getPreference(CLIENT_ID, context);
    }

    public static String getJabberId(Context context) {
        return getPreference(JABBER_ID, context);
    }

    public static String getJabberPasswd(Context context) {
        return getPreference(JABBER_PASSWD, context);
    }

    /**
     * The address of the notification service; the preferences screen edits it as host.
     */
    public static String getEndpoint(Context context) {
        return getPreference(ENDPOINT, context);
    }

    /**
     * Host and endpoint are one stored value under the endpoint key.
     */
    public static String getHost(Context context) {
        return getEndpoint(context);
    }

    public static void setHost(Context context, String host) {
        setPreference(context, ENDPOINT, host);
    }

    public static String getIdentifier(Context context) {
        return getPreference(IDENTIFIER, context);
    }

    public static void setIdentifier(Context context, String identifier) {
        setPreference(context, IDENTIFIER, identifier);
    }

    public static String getPreference(String key, Context context) {
        // Returns an empty string when the key is absent; a key holding a non-string value makes
        // getString throw ClassCastException.
        return preferences(context).getString(key, "");
    }

    public static void setPreference(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreference(String key, Context context, boolean defaultValue) {
        // The caller chooses the value returned when the key is absent.
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
