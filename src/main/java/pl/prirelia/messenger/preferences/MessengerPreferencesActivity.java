/*
 * Shows the app's settings screen by placing a preference fragment, inflated from
 * R.xml.preferences, into the activity's content area. The fragment loads each row's current value
 * from PreferencesController, writes user edits back through it, and keeps titles and summaries in
 * step with what is stored. Besides plain settings it offers actions: changing the server host,
 * which is followed by an autotest message; registering or unregistering the account, with a
 * confirm dialog that also stops NetisXmppService; and deleting all stored messages. Below API 26
 * it also wires three priority levels of notification rows, where check boxes enable or disable
 * the rows that depend on them.
 */
package pl.prirelia.messenger.preferences;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.app.MainActivity;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.message.ws.NotificationController;
import pl.prirelia.messenger.service.NetisXmppService;
import pl.prirelia.messenger.sqlite.DatabaseController;
import pl.prirelia.messenger.utils.DialogController;

/**
 * Preferences are the application settings,
 * that you can edit in the application itself, without having
 * to go into the system settings.
 */
public class MessengerPreferencesActivity extends PreferenceActivity
{
    //region Fields
    public static final String NOTIFICATIONS_IMPORTANT_ENABLED = "NOTIFICATIONS_IMPORTANT_ENABLED";
    /**
     * Each of the three priority levels (very important, important, not important) has four keys:
     * ENABLED, SOUND, VIBRATE and RINGTONE. Each string is used both to find the row with
     * findPreference and as the key passed to PreferencesController, so it must match the key
     * given in R.xml.preferences.
     */
    public static final String NOTIFICATIONS_IMPORTANT_RINGTONE = "NOTIFICATIONS_IMPORTANT_RINGTONE";
    public static final String NOTIFICATIONS_IMPORTANT_SOUND = "NOTIFICATIONS_IMPORTANT_SOUND";
    public static final String NOTIFICATIONS_IMPORTANT_VIBRATE = "NOTIFICATIONS_IMPORTANT_VIBRATE";
    public static final String NOTIFICATIONS_NOT_IMPORTANT_ENABLED = "NOTIFICATIONS_NOT_IMPORTANT_ENABLED";
    public static final String NOTIFICATIONS_NOT_IMPORTANT_RINGTONE = "NOTIFICATIONS_NOT_IMPORTANT_RINGTONE";
    public static final String NOTIFICATIONS_NOT_IMPORTANT_SOUND = "NOTIFICATIONS_NOT_IMPORTANT_SOUND";
    public static final String NOTIFICATIONS_NOT_IMPORTANT_VIBRATE = "NOTIFICATIONS_NOT_IMPORTANT_VIBRATE";
    public static final String NOTIFICATIONS_VERY_IMPORTANT_ENABLED = "NOTIFICATIONS_VERY_IMPORTANT_ENABLED";
    public static final String NOTIFICATIONS_VERY_IMPORTANT_RINGTONE = "NOTIFICATIONS_VERY_IMPORTANT_RINGTONE";
    public static final String NOTIFICATIONS_VERY_IMPORTANT_SOUND = "NOTIFICATIONS_VERY_IMPORTANT_SOUND";
    public static final String NOTIFICATIONS_VERY_IMPORTANT_VIBRATE = "NOTIFICATIONS_VERY_IMPORTANT_VIBRATE";
    //endregion

    //region Public methods

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // replace, unlike add, first removes any fragment already in android.R.id.content, so the
        // screen never holds two copies of the fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MessengerPreferencesFragment()).commit();
    }

    //endregion

    //Fragment containing the preferences as a form
    public static class MessengerPreferencesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
    {
        /**
         * Order matters here: the XML must be inflated before any findPreference call, and the API
         * 26 removal runs before rows are wired. Each findPreference result below is used without
         * a null check, so every key looked up must exist in the inflated screen.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences);
            managePreferencesToOreoAndUp();

            final EditTextPreference endpointEditTextPreference = (EditTextPreference) findPreference("endpoint");
            // Text and summary both show the stored host, so the edit dialog opens pre-filled with
            // it and the row shows it while closed.
            endpointEditTextPreference.setText(PreferencesController.getHost(AppController.getInstance().getApplicationContext()));
            endpointEditTextPreference.setSummary(PreferencesController.getHost(AppController.getInstance().getApplicationContext()));
            endpointEditTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The value is stored first and then read back, so text and summary show what
                    // PreferencesController holds after setHost rather than the raw input, and the
                    // autotest message goes out only after the new host has been stored.
                    PreferencesController.setHost(AppController.getInstance().getApplicationContext(), newValue.toString());
                    endpointEditTextPreference.setSummary(PreferencesController.getHost(AppController.getInstance().getApplicationContext()));
                    endpointEditTextPreference.setText(PreferencesController.getHost(AppController.getInstance().getApplicationContext()));
                    NotificationController.getInstance().sendAutotestMessage();
                    // Returning true lets the framework accept the edit; while the fragment is
                    // resumed, a resulting change to the shared preferences reaches
                    // onSharedPreferenceChanged, which rereads the host for the endpoint row.
                    return true;
                }
            });

            // One row serves both actions; its title and summary tell the user which one a click
            // will perform.
            final Preference registerUnregisterProference = findPreference("register_unregister");
            registerUnregisterProference.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener(){
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // A valid user must confirm before unregistering; anyone else is sent
                            // straight to MainActivity.
                            if(PreferencesController.validateUser(AppController.getInstance().getApplicationContext())){
                                DialogController.getInstance().showOkCancelDialog(
                                        getActivity(),
                                        "",
                                        getResources().getString(R.string.confirm_unregister),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // After unregistering, NetisXmppService is stopped
                                                // through the application context, and validateUser
                                                // is checked again instead of assuming the result,
                                                // so the row reflects the state actually stored.
                                                // Example: if the user is still valid afterwards,
                                                // the row keeps the unregister title and the Jabber
                                                // ID.
                                                PreferencesController.unregister(AppController.getInstance().getApplicationContext());

                                                Intent intent=new Intent(AppController.getInstance().getApplicationContext(), NetisXmppService.class);
                                                AppController.getInstance().getApplicationContext().stopService(intent);

                                                if(PreferencesController.validateUser(AppController.getInstance().getApplicationContext())){
                                                    registerUnregisterProference.setTitle(AppController.getInstance().getApplicationContext().getResources().getString(R.string.item_drawer_unregister));
                                                    registerUnregisterProference.setSummary(PreferencesController.getJabberId(AppController.getInstance().getApplicationContext()));
                                                }
                                                else{
                                                    registerUnregisterProference.setTitle(AppController.getInstance().getApplicationContext().getResources().getString(R.string.item_drawer_register));
                                                    registerUnregisterProference.setSummary("");
                                                }
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Cancel changes nothing.
                                                return;
                                            }
                                        }
                                );



                            }
                            else{
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
                            }
                            // Returning true marks the click as handled, whichever branch ran.
                            return true;

                        }
                    });
            // Same title and summary rule as in the confirm handler, so both places must be
            // changed together: a valid user sees the unregister title with the Jabber ID, anyone
            // else the register title with a blank summary.
            if(PreferencesController.validateUser(AppController.getInstance().getApplicationContext())){
                registerUnregisterProference.setTitle(AppController.getInstance().getApplicationContext().getResources().getString(R.string.item_drawer_unregister));
                registerUnregisterProference.setSummary(PreferencesController.getJabberId(AppController.getInstance().getApplicationContext()));
            }
            else{
                registerUnregisterProference.setTitle(AppController.getInstance().getApplicationContext().getResources().getString(R.string.item_drawer_register));
                registerUnregisterProference.setSummary("");
            }

            Preference deleteAllMessagesPreference = findPreference("delete_all_messages");
            // The title is set in code from R.string.item_drawer_delete_all_messages, overriding
            // any title given in the XML.
            deleteAllMessagesPreference.setTitle(AppController.getInstance().getApplicationContext().getResources().getString(R.string.item_drawer_delete_all_messages));
            deleteAllMessagesPreference.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener(){
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            DialogController.getInstance().showOkCancelDialog(
                                getActivity(),
                                "",
                                    getResources().getString(R.string.confirm_delete_all_messages),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Messages are deleted only on the OK button, through
                                        // DatabaseController; nothing on this screen is refreshed
                                        // afterwards.
                                        DatabaseController.getInstance().deleteAllMessages();
                                    }},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        return;
                                    }
                                }

                            );
                            return true;
                        }
                        });

            // Notification rows are wired last, after the account rows.
            setNotifications();

        }

        /**
         * Uses the same API 26 cutoff as managePreferencesToOreoAndUp; below it, the three levels
         * are wired one after another, each with the same pattern of master box, sound box,
         * ringtone row and vibrate box.
         */
        private void setNotifications(){
            if (Build.VERSION.SDK_INT >= 26) {
                return;
            }

            setNotificationsVeryImportant();
            setNotificationsImportant();
            setNotificationsNotImportant();
        }

        /**
         * The master ENABLED box controls the sound, ringtone and vibrate rows, while the sound
         * box controls only the ringtone row. Because the sound box is wired after the master box,
         * the ringtone row's initial enabled state is the one last set from the sound box.
         */
        private void setNotificationsVeryImportant(){
            List<String> affected = new ArrayList<String>();
            affected.add(NOTIFICATIONS_VERY_IMPORTANT_SOUND);
            affected.add(NOTIFICATIONS_VERY_IMPORTANT_RINGTONE);
            affected.add(NOTIFICATIONS_VERY_IMPORTANT_VIBRATE);
            setPreferenceCheckBox(NOTIFICATIONS_VERY_IMPORTANT_ENABLED, affected);

            affected = new ArrayList<String>();
            affected.add(NOTIFICATIONS_VERY_IMPORTANT_RINGTONE);
            setPreferenceCheckBox(NOTIFICATIONS_VERY_IMPORTANT_SOUND, affected);
            setRingtonePreference(NOTIFICATIONS_VERY_IMPORTANT_RINGTONE);
            // Vibrate has no dependents, so null is passed and setDependingPreferenceEnabled
            // returns at once.
            setPreferenceCheckBox(NOTIFICATIONS_VERY_IMPORTANT_VIBRATE, null);
        }

        /**
         * Same structure as setNotificationsVeryImportant, with the IMPORTANT keys.
         */
        private void setNotificationsImportant(){
            List<String> affected = new ArrayList<String>();
            affected.add(NOTIFICATIONS_IMPORTANT_SOUND);
            affected.add(NOTIFICATIONS_IMPORTANT_RINGTONE);
            affected.add(NOTIFICATIONS_IMPORTANT_VIBRATE);
            setPreferenceCheckBox(NOTIFICATIONS_IMPORTANT_ENABLED, affected);

            affected = new ArrayList<String>();
            affected.add(NOTIFICATIONS_IMPORTANT_RINGTONE);
            setPreferenceCheckBox(NOTIFICATIONS_IMPORTANT_SOUND, affected);
            setRingtonePreference(NOTIFICATIONS_IMPORTANT_RINGTONE);
            setPreferenceCheckBox(NOTIFICATIONS_IMPORTANT_VIBRATE, null);
        }

        /**
         * Same structure as setNotificationsVeryImportant, with the NOT_IMPORTANT keys.
         */
        private void setNotificationsNotImportant(){
            List<String> affected = new ArrayList<String>();
            affected.add(NOTIFICATIONS_NOT_IMPORTANT_SOUND);
            affected.add(NOTIFICATIONS_NOT_IMPORTANT_RINGTONE);
            affected.add(NOTIFICATIONS_NOT_IMPORTANT_VIBRATE);
            setPreferenceCheckBox(NOTIFICATIONS_NOT_IMPORTANT_ENABLED, affected);

            affected = new ArrayList<String>();
            affected.add(NOTIFICATIONS_NOT_IMPORTANT_RINGTONE);
            setPreferenceCheckBox(NOTIFICATIONS_NOT_IMPORTANT_SOUND, affected);
            setRingtonePreference(NOTIFICATIONS_NOT_IMPORTANT_RINGTONE);
            setPreferenceCheckBox(NOTIFICATIONS_NOT_IMPORTANT_VIBRATE, null);
        }

        /**
         * Sets the box from the value PreferencesController returns for its key (true is passed as
         * the third argument), applies that value to the dependent rows, and keeps both updated on
         * every change. Example: unchecking NOTIFICATIONS_IMPORTANT_ENABLED gives false, which is
         * stored under that key, and the IMPORTANT sound, ringtone and vibrate rows become
         * disabled.
         */
        private void setPreferenceCheckBox(final String preferenceKey, final List<String> dependingPeferenceKeys){
            final CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(preferenceKey);
            boolean checked =PreferencesController.getBooleanPreference(preferenceKey, AppController.getInstance().getApplicationContext(), true);
            checkBoxPreference.setChecked(checked);
            setDependingPreferenceEnabled(dependingPeferenceKeys, checked);
            checkBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // A CheckBoxPreference passes a Boolean, whose string form is "true" or
                    // "false"; parseBoolean turns it back into the flag.
                    boolean checked = Boolean.parseBoolean(newValue.toString());
                    PreferencesController.setBooleanPreference(
                            AppController.getInstance().getApplicationContext(),
                            preference.getKey(),
                            checked);
                    setDependingPreferenceEnabled(dependingPeferenceKeys, checked);
                    // Returning true lets the box take the new checked state.
                    return true;
                }
            });
        }

        /**
         * A null list means there are no dependents. Each key must name a row on the screen, since
         * the lookup result is used directly. Disabling only greys a row out; its stored value is
         * left as it is.
         */
        private void setDependingPreferenceEnabled(List<String> dependingPeferenceKeys, boolean enable){
            if (dependingPeferenceKeys == null){
                return;
            }
            for (String key : dependingPeferenceKeys ) {
                Preference dependingPreference = findPreference(key);
                dependingPreference.setEnabled(enable);
            }
        }

        private void setPreference(String preferenceKey) {
            Preference pref = findPreference(preferenceKey);
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    PreferencesController.setPreference(
                            AppController.getInstance().getApplicationContext(),
                            preference.getKey(),
                            newValue.toString());
                    return true;
                }
            });
        }

        /**
         * The summary shows the title of the stored ringtone rather than its URI string, and the
         * listener updates that summary before storing the new URI as a string through
         * PreferencesController.
         */
        private void setRingtonePreference(final String preferencekey){
            Preference pref = findPreference(preferencekey);
            pref.setSummary(getRingtoneName(
                    PreferencesController.getPreference(
                            preferencekey,
                            AppController.getInstance().getApplicationContext())
                    )
            );
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // A RingtonePreference passes the chosen sound's URI as a string, which is
                    // turned back into a title for display.
                    preference.setSummary(getRingtoneName(newValue.toString()));
                    PreferencesController.setPreference(
                            AppController.getInstance().getApplicationContext(),
                            preference.getKey(),
                            newValue.toString());
                    return true;
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();

            // The listener is registered only while resumed and removed again in onPause, so
            // changes made while the screen is paused or stopped do not call back into it.
            getPreferenceScreen().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
        }

        /**
         * Refreshes rows after a change in the screen's SharedPreferences. findPreference returns
         * null for keys not on the screen, and null fails both instanceof tests. The endpoint row
         * rereads the host, the identifier row rereads its summary, and among ringtone rows only
         * the very important one is handled here, with its summary set to the string stored under
         * that key.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            Preference preference = findPreference(key);
            if (preference instanceof EditTextPreference) {
                if (key.equals("endpoint")) {
                    EditTextPreference editTextPref = (EditTextPreference) preference;
                    editTextPref.setText(PreferencesController.getHost(AppController.getInstance().getApplicationContext()));
                    editTextPref.setSummary(PreferencesController.getHost(AppController.getInstance().getApplicationContext()));
                }
                else {
                    if (key.equals("identifier")) {
                        EditTextPreference editTextPref = (EditTextPreference) preference;
                        editTextPref.setSummary(PreferencesController.getIdentifier(AppController.getInstance().getApplicationContext()));
                    }
                }
            }
            else {
                if (preference instanceof RingtonePreference) {
                    if (key.equals(NOTIFICATIONS_VERY_IMPORTANT_RINGTONE)) {
                        preference.setSummary(PreferencesController.getPreference(
                                    NOTIFICATIONS_VERY_IMPORTANT_RINGTONE,
                                    AppController.getInstance().getApplicationContext())
                        );
                    }
                }
            }
            Toast.makeText(
                    AppController.getInstance().getApplicationContext(),
                    key,
                    Toast.LENGTH_LONG)
                    .show();
        }

        //region Private methods
        private static boolean validateEndpoint(String newEndpoint){
            if (newEndpoint == null || newEndpoint.isEmpty()){
                DialogController.getInstance().showOkDialogNotSystem(
                        AppController.getInstance().getApplicationContext(),
                        "",
                        "Adres nie może być pusty");
                return false;
            }

            String lastCharacter = newEndpoint.substring(newEndpoint.length()-1);
            if (!lastCharacter.equals("/")){
                DialogController.getInstance().showOkDialogNotSystem(
                        AppController.getInstance().getApplicationContext(),
                        "",
                        "Adres musi kończyć się znakiem \"/\"");
                return false;
            }
            return true;
        }

        private void addIdentifierPreference(){
            final EditTextPreference identifierEditTextPreference = (EditTextPreference) findPreference("identifier");
            identifierEditTextPreference.setText(PreferencesController.getIdentifier(AppController.getInstance().getApplicationContext()));
            identifierEditTextPreference.setSummary(PreferencesController.getIdentifier(AppController.getInstance().getApplicationContext()));
            identifierEditTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    PreferencesController.setIdentifier(AppController.getInstance().getApplicationContext(), newValue.toString());
                    identifierEditTextPreference.setSummary(PreferencesController.getIdentifier(AppController.getInstance().getApplicationContext()));
                    return true;
                }
            });
        }

        /**
         * Serves both the summary at load time and the summary after each pick, so a ringtone row
         * always shows the same kind of text.
         */
        private String getRingtoneName(String soundUri){
            // The string is parsed as is; a silent, unset or missing sound has no ringtone and no
            // title.
            Uri uri = Uri.parse(soundUri);
            Ringtone ringtone = RingtoneManager.getRingtone(AppController.getInstance().getApplicationContext(), uri);
            return ringtone != null ? ringtone.getTitle(AppController.getInstance().getApplicationContext()) : "";
        }

        // Oreo and up manage notification settings through channels, so the category is hidden there
        private void managePreferencesToOreoAndUp() {
            // The cast requires that button_voicemail_category_key be a PreferenceScreen in the
            // XML; it is removed from the root screen on API 26 and up, and kept on lower levels.
            if (Build.VERSION.SDK_INT >= 26) {
                PreferenceScreen voicemailPreferenceScreen = (PreferenceScreen) findPreference("button_voicemail_category_key");
                this.getPreferenceScreen().removePreference(voicemailPreferenceScreen);
            }
        }


        //endregion
    }
}
