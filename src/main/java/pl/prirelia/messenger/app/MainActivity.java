/*
 * MainActivity hosts a navigation drawer that swaps screens into R.id.content_main. It keeps the
 * XMPP service started or stopped to match a stored connection preference, and it handles results
 * coming back from login, barcode and QR scanning activities. onCreate sets up the toolbar and
 * drawer and syncs the drawer header and service with the login state. It then shows the register
 * screen when nobody is logged in, or else the fragment named by the MAIN_FRAGMENT extra,
 * defaulting to messages. The messages menu item carries a switch. Flipping it writes the
 * preference through PreferencesController, then starts or stops the service and re-reads the
 * preference, so the switch, the preference and the service stay in step. Fragments are tagged and
 * back-stacked by their class simple name, which lets switchFragment and onBackPressed find them
 * again.
 */
package pl.prirelia.messenger.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.navigation.NavigationView;

import io.fabric.sdk.android.Fabric;

import java.util.Date;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.cashregistersmonitor.view.CashRegosterViewPagerFragment;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.maps.view.MapViewFragment;
import pl.prirelia.messenger.message.fragment.MessageFragment;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.MessageType;
import pl.prirelia.messenger.message.ws.NotificationController;
import pl.prirelia.messenger.monitor.view.MonitorFragment;
import pl.prirelia.messenger.notification.NetisNotificationManager;
import pl.prirelia.messenger.preferences.MessengerPreferencesActivity;
import pl.prirelia.messenger.register.RegisterActivity;
import pl.prirelia.messenger.register.RegisterFragment;
import pl.prirelia.messenger.service.NetisXmppConnection;
import pl.prirelia.messenger.service.NetisXmppService;
import pl.prirelia.messenger.sqlite.DatabaseController;
import pl.prirelia.messenger.tablefixheaders.messages.MessagesTableFragment;
import pl.prirelia.messenger.tablefixheaders.towarowy.TowaryFragment;
import pl.prirelia.messenger.utils.BeanCreator;
import pl.prirelia.messenger.utils.DialogController;
import pl.prirelia.messenger.utils.Utils;
import pl.prirelia.messenger.zxing.IntentIntegrator;
import pl.prirelia.messenger.zxing.IntentResult;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code that onActivityResult matches to pick out barcode reader results; it must stay
     * different from LOGIN_REQUEST_CODE and the QR scan code, because each result branch is chosen
     * only by this value.
     */
    public static final int BARCODE_READER_REQUEST_CODE = 1;
    private static final String TAG = "MainActivity";
    private static final int LOGIN_REQUEST_CODE = 2;
    /**
     * Set to the requested fragment on every switchFragment call, even when the switch returns
     * early. onBackPressed looks the top fragment up by tag instead of reading this field.
     */
    Fragment currentFragment = null;
    Menu menu;
    /**
     * Registered on the application context rather than on this activity.
     * registerConnectionStateReceiver unregisters the previous instance before replacing it.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting starts before the layout is inflated, so failures later in onCreate are
        // captured too.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);
        ButterKnife.setDebug(true);
        // Binding has to follow setContentView, because ButterKnife looks up views in the inflated
        // layout.
        ButterKnife.bind(this);
        NetisNotificationManager.getInstance().createNoitificationChannels();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon. syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // This refreshes the header user name and starts or stops the service from the stored
        // preference. The boolean argument is not read by onUserVerified.
        onUserVerified(isUserLogged());

        // The first screen is picked only on a fresh start. After recreation the fragment manager
        // restores the shown fragments itself, and adding one again would stack a duplicate.
        if (savedInstanceState == null) {
            if (!isUserLogged()) {
                switchToFragmentRegister(true);
            } else {
                Bundle extras = getIntent().getExtras();
                if (extras != null){
                    // getInt returns 0 when the key is absent, so a missing or zero value falls
                    // through to the messages screen. Any positive value is treated as a drawer
                    // item id for switchFragment(int, boolean).
                    Integer newMainFragmentToShow = extras.getInt("MAIN_FRAGMENT");

                    if (newMainFragmentToShow != null && newMainFragmentToShow > 0){
                        // noBackStack is true so the first screen adds no back stack entry, and a
                        // back press then reaches the default handling that closes the activity.
                        switchFragment(newMainFragmentToShow, true);
                    }else{
                        switchFragment(R.id.nav_messages, true);
                    }
                }else {
                    switchFragment(R.id.nav_messages, true);
                }
            }
        }

        registerConnectionStateReceiver();
        // This must run after the layout is set, because it reads the switch from the navigation
        // menu's action view.
        setMessagesSwitch();

    }

    /**
     * A notification's Details action reaches an open MainActivity here (SINGLE_TOP); its drawer
     * item in MAIN_FRAGMENT is shown as on a fresh start.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isUserLogged() && intent.getIntExtra("MAIN_FRAGMENT", 0) > 0) {
            switchFragment(intent.getIntExtra("MAIN_FRAGMENT", 0), false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The context is registered while the activity is in front and cleared in onPause.
        // Re-running onUserVerified picks up login or preference changes made while another screen
        // was shown.
        AppController.activityResumed();
        AppController.setMainActivityContext(this);
        onUserVerified(isUserLogged());
    }

    /**
     * Brings the service in line with the stored preference. Starting still depends on
     * isUserLogged, so a stored "connected" value starts nothing when nobody is logged in.
     */
    private void restoreConnectionStateFromPreferences() {
        if (PreferencesController.isConnectedPreference(getApplicationContext())) {
            startService();
        } else {
            stopService();
        }
    }

    /**
     * Flips the stored preference and then reads it back, so the service follows whatever value
     * actually got stored.
     */
    private void toggleConnectionStatebyUI() {
        PreferencesController.toggleConnectionPreferences(getApplicationContext());
        changeService(PreferencesController.isConnectedPreference(getApplicationContext()));
    }

    /**
     * Called by the switch listener. As with the toggle, the preference is written first and the
     * service follows the value read back.
     */
    private void setConnectionStatebyUI(boolean state) {
        PreferencesController.changeConnectionStatusPreference(getApplicationContext(), state);
        changeService(PreferencesController.isConnectedPreference(getApplicationContext()));
    }

    /**
     * After starting or stopping, the switch is set to the preference value.
     * CompoundButton.setChecked only notifies listeners when the value changes, so this cannot
     * loop back into setConnectionStatebyUI.
     */
    private void changeService(boolean state) {
        if (state) {
            startService();
        } else {
            stopService();
        }

        updateMessageSwitchState();
    }

    /**
     * Starting is gated on login, while stopping is not, so logging out never blocks a stop.
     */
    private void startService() {

        if (isUserLogged()) {
            Utils.startNetisXmppService();
        }
    }

    /**
     * Calls Context.stopService(Intent), which differs from this private method only by its
     * parameter.
     */
    private void stopService() {
        Intent stopIntent = new Intent(this, NetisXmppService.class);
        stopService(stopIntent);
    }

    /**
     * Acts only when the service reports CONNECTED or DISCONNECTED. Any other connection state
     * leaves both the service and the preference as they are.
     */
    private void tooggleService() {
        if (NetisXmppService.getState().equals(NetisXmppConnection.ConnectionState.CONNECTED)) {
            stopService();
            PreferencesController.disconnectPreferenceChange(getApplicationContext());
        } else if (NetisXmppService.getState().equals(NetisXmppConnection.ConnectionState.DISCONNECTED)) {
            startService();
            PreferencesController.connectPreferenceChange(getApplicationContext());
        }
    }


    /**
     * Opens the login screen for a result when no valid user is stored; otherwise it refreshes the
     * header and service state.
     */
    public void checkUserLoggedAndStart() {
        boolean loggedIn = isUserLogged();

        if (!loggedIn) {
            startLoginActivity();
        } else {
            onUserVerified();
        }

    }

    /**
     * Reads PreferencesController on every call with no caching, so each caller sees the latest
     * stored login.
     */
    public boolean isUserLogged() {
        return PreferencesController.validateUser(getApplicationContext());
    }

    public void startLoginActivity() {
        Intent startLoginActivityIntent = new Intent(MainActivity.this, RegisterActivity.class);
        startActivityForResult(startLoginActivityIntent, LOGIN_REQUEST_CODE);
    }

    public void onUserVerified() {
        onUserVerified(true);//To nie skutkuje odpaleniem aktywnosci logowania
    }

    public void onUserUnverified() {
        onUserVerified(false);
    }

    /**
     * Reads the first header view of the drawer. The layout must provide a header containing
     * textViewLoggedUserName, or the lookup fails.
     */
    public void onUserVerified(boolean status) {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView textViewLoggedUserName = (TextView) headerView.findViewById(R.id.textViewLoggedUserName);
        textViewLoggedUserName.setText(PreferencesController.getJabberId(getApplicationContext()));

        restoreConnectionStateFromPreferences();
    }

    /**
     * Order of handling: an open drawer closes first. Next the top back stack entry is handled;
     * its name is the fragment's class simple name, which switchFragment also uses as the tag. A
     * fragment implementing FragmentOnBackPressedListener can consume the press by returning true;
     * otherwise the entry is popped. With an empty back stack the default behaviour runs.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            final FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager.getBackStackEntryCount() > 0) {
                final FragmentManager.BackStackEntry currentBackStackFrame = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
                final Fragment currentFragment = fragmentManager.findFragmentByTag(currentBackStackFrame.getName());

                if (currentFragment instanceof FragmentOnBackPressedListener) {
                    boolean result = ((FragmentOnBackPressedListener) currentFragment).onBackPressed();
                    if (!result) {
                        fragmentManager.popBackStack();
                    }
                } else {
                    fragmentManager.popBackStack();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Drawer choices always go through switchFragment with a back stack entry. The drawer then
     * closes, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switchFragment(id, false);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Maps a drawer item id to a new fragment instance. Some ids run an action instead: the test
     * message dialogs, the delete confirmation or the preferences activity. Those leave
     * newFragment null, so no transaction is made, and an unknown id does nothing at all.
     */
    public void switchFragment(int id, boolean noBackStack) {
        Fragment newFragment = null;
        if (id == R.id.nav_messages) {
            // Choosing messages also re-syncs the header and service, but only when a user is
            // logged in.
            if (isUserLogged()) {
                onUserVerified();
            }

            newFragment = new MessageFragment();

        } else if (id == R.id.nav_sendTestLocalInfoMessage) {
            sendNewTestLocalMessage(MainActivity.this, MessageType.Info);

        } else if (id == R.id.nav_sendTestLocalQuestionMessage) {
            sendNewTestLocalMessage(MainActivity.this, MessageType.Question);

        } else if (id == R.id.nav_delete_all_messages) {
            String message = getResources().getString(R.string.confirm_delete_all_messages);
            String title = "";
            // Every message is deleted only after the user confirms. The cancel listener does
            // nothing, so the dialog simply closes.
            DialogController.getInstance().showOkCancelDialog(MainActivity.this, title, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    DatabaseController.getInstance().deleteAllMessages();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });

        } else if (id == R.id.nav_preferences) {
            Intent startPreferencesActivityIntent = new Intent(this, MessengerPreferencesActivity.class);
            startActivity(startPreferencesActivityIntent);
        } else if (id == R.id.nav_monitor) {
            newFragment = new MonitorFragment();
        } else if (id == R.id.nav_map) {
            newFragment = new MapViewFragment();
        } else if (id == R.id.nav_towary) {
            newFragment = new TowaryFragment();
        } else if (id == R.id.nav_tab_messages) {
            newFragment = new MessagesTableFragment();
        }else if (id == R.id.nav_cash_registers_monitor) {
            newFragment = new CashRegosterViewPagerFragment();
        }


        if (newFragment != null) {
            switchFragment(newFragment, noBackStack);
        }
    }

    /**
     * Shown when no valid user is stored; it uses the same tag and back stack rules as any other
     * fragment.
     */
    private void switchToFragmentRegister(boolean noBackStack) {
        Fragment newFragment = new RegisterFragment();
        switchFragment(newFragment, noBackStack);
    }

    /**
     * A simpler variant of switchFragment: it always replaces, with no check for a visible
     * fragment of the same class and no pop of earlier entries.
     */
    private void switchFragmentOld(Fragment fragment, boolean noBackStack) {
        fragment.getClass().getSimpleName();
        currentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_main, fragment, fragment.getClass().getSimpleName());

        if (!noBackStack) {
            if (fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
            }
        }

        fragmentTransaction.commit();
    }

    /**
     * Back stack entries are kept unique per fragment class. Example: the stack holds entries A
     * then B, B is showing, and A is requested with a back stack. A's tag resolves but A is not
     * visible, so the pop removes A's entry and B's above it. The tag no longer resolves, so the
     * new A is replaced in and added as a single entry rather than a second copy.
     */
    private void switchFragment(Fragment fragment, boolean noBackStack) {

        currentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();


        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // the requested fragment is already shown
        if (!noBackStack
                && fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) != null
                && fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()).isVisible()){
            return;
        }

        // The pop runs immediately and before the replace is committed, so the replace is applied
        // on top of the already trimmed stack.
        if (fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) != null
                && !fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()).isVisible()){
            // deleting fragment from history
            // dzieki temu mozemy sobie skakac miedzy zakladkami - nie mamy dublowania fragmentow
            fragmentManager.popBackStackImmediate(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        fragmentTransaction.replace(R.id.content_main, fragment, fragment.getClass().getSimpleName());

        // The tag is looked up after any pop. If a fragment with this tag still exists, for
        // example the first screen added without a back stack entry, no new entry is added.
        if (!noBackStack) {
            if (fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
            }
        }

        fragmentTransaction.commit();
    }

    /**
     * The three request code checks are independent if statements, so each result reaches only its
     * own branch. super is called only for unsuccessful barcode or login results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BARCODE_READER_REQUEST_CODE) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    // The reader returns its result as a parcelable under the "Barcode" key, and
                    // its displayValue is shown in a long toast.
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    Toast.makeText(this, barcode.displayValue, Toast.LENGTH_LONG).show();
                } else {
                    Log.e(TAG, String.format(getString(R.string.barcode_error_format), CommonStatusCodes.getStatusCodeString(resultCode)));
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        // After a successful login the header shows the new user id, and the messages screen opens
        // with a back stack entry.
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                View headerView = navigationView.getHeaderView(0);
                TextView textViewLoggedUserName = (TextView) headerView.findViewById(R.id.textViewLoggedUserName);
                textViewLoggedUserName.setText(PreferencesController.getJabberId(getApplicationContext()));
                switchFragment(R.id.nav_messages, false);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        // request code used by the QR scan
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            onScanResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Registers with the scanned QR code; RegisterActivity hands its scan result here too.
     */
    public static void onScanResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Parsing and validation are left to IntentIntegrator. A result with no raw bytes is
        // treated as a failed scan and shown as a toast.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null && scanResult.getDataBytes() != null) {
            // handle scan result

            DialogController.getInstance().showProgressDialog(activity, "Prosz\u0119 czeka\u0107...");

            // The raw scanned bytes are Base64 encoded on a single line (NO_WRAP) before being
            // passed to NotificationController.register.
            String scannedData = Base64.encodeToString(scanResult.getDataBytes(), Base64.NO_WRAP);
            NotificationController.getInstance().register(scannedData);
        } else {
            Toast.makeText(activity, "nie uda\u0142o si\u0119 zeskanowa\u0107 kodu QR", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Compares fully qualified class names against the running services. Integer.MAX_VALUE places
     * no cap on how many services are listed.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Sends only while the service reports CONNECTED, as a broadcast carrying the body and
     * recipient in the b_body and b_to extras. In any other state it shows a toast and nothing is
     * sent.
     */
    public void sendMessage(String bodyMessage) {
        if (NetisXmppService.getState().equals(NetisXmppConnection.ConnectionState.CONNECTED)) {
            Intent intent = new Intent("pl.prirelia.messenger.sendmessage");
            final String to = "user@jabber.example";
            intent.putExtra("b_body", bodyMessage);//to send message
            intent.putExtra("b_to", to);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendBroadcast(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Client not connected to server ,Message not sent!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The previous receiver is unregistered first, so repeated calls do not leave duplicates
     * registered on the application context. The filter accepts only the connectionStateChanged
     * action.
     */
    protected void registerConnectionStateReceiver() {

        if (mBroadcastReceiver != null) {
            AppController.getInstance().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
        }

        // Manage the messages received.
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                switch (action) {
                    case "pl.prirelia.messenger.newmessage.connectionStateChanged":
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter("pl.prirelia.messenger.newmessage.connectionStateChanged");
        AppController.getInstance().getApplicationContext().registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Clearing the stored activity context and hiding progress dialogs here keeps both from
     * outliving the visible window.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppController.activityPaused();
        AppController.setMainActivityContext(null);
        DialogController.getInstance().hideAllProgressDialogs();
    }

    /**
     * The same cleanup as onPause is repeated before the activity is destroyed, and the connection
     * state receiver that onCreate registered goes with it.
     */
    @Override
    protected void onDestroy() {
        AppController.activityPaused();
        AppController.setMainActivityContext(null);
        AppController.getInstance().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
        mBroadcastReceiver = null;
        super.onDestroy();
    }

    /**
     * The checked state is set before the listener is attached, so the initial value does not
     * trigger setConnectionStatebyUI or restart the service.
     */
    private void setMessagesSwitch() {
        CompoundButton compoundButton = getSwitchView();
        boolean checked = PreferencesController.isConnectedPreference(getApplicationContext());
        compoundButton.setChecked(checked);
        compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setConnectionStatebyUI(isChecked);
            }
        });
    }

    /**
     * Runs after the listener is attached. An unchanged value fires nothing, and a changed one
     * calls setConnectionStatebyUI with the value the preference already holds.
     */
    private void updateMessageSwitchState() {
        CompoundButton compoundButton = getSwitchView();
        boolean checked = PreferencesController.isConnectedPreference(getApplicationContext());
        compoundButton.setChecked(checked);
    }

    /**
     * The switch is the action view of the messages menu item. The menu layout must give that item
     * a CompoundButton action view, or the cast and later calls fail.
     */
    private CompoundButton getSwitchView() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();

        MenuItem checkable = menu.findItem(R.id.nav_messages);

        return (CompoundButton) MenuItemCompat.getActionView(checkable);
    }

    /**
     * When the camera permission is granted, the QR scan starts and its result comes back through
     * the QR branch of onActivityResult. An empty result array, meaning a cancelled request, is
     * handled like a denial and shows a toast naming the app and CAMERA. Other request codes go to
     * the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // camera permission request
            case AppConstant.NETIS_PERMISSIONS_REQUEST_CAMERA:
                onCameraPermissionResult(this, grantResults);
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Scans when the camera may be used, else says it may not; RegisterActivity hands its
     * permission result here too.
     */
    public static void onCameraPermissionResult(Activity activity, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            IntentIntegrator integrator = new IntentIntegrator(activity);
            integrator.initiateScan();
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.app_name)
                            + " " + activity.getResources().getString(R.string.has_denied_privileges)
                            + " CAMERA", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs two separate update checks. AppUpdater shows its own prompt, while AppUpdaterUtils
     * queries Google Play and only logs the latest version, release notes, download link and
     * availability.
     */
    public void checkForUpdates() {

        AppUpdater appUpdater = new AppUpdater(this);
        appUpdater.start();

        AppUpdaterUtils appUpdaterUtils = new AppUpdaterUtils(this)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .withListener(new AppUpdaterUtils.UpdateListener() {
                    @Override
                    public void onSuccess(Update update, Boolean isUpdateAvailable) {
                        Log.d("Latest Version ", update.getLatestVersion());
                        Log.d("Release notes", update.getReleaseNotes());
                        Log.d("URL", update.getUrlToDownload().toString());
                        Log.d("Is update available? ", Boolean.toString(isUpdateAvailable));
                    }

                    @Override
                    public void onFailed(AppUpdaterError error) {
                        Log.d("AppUpdater Error", "Something went wrong");
                    }
                });
        appUpdaterUtils.start();
    }

    /**
     * Builds a dialog with a single-line text field, titled by message type; unknown types use the
     * type's own string. On OK it fills a KasnetMessage from stored preferences, serializes it to
     * JSON and broadcasts it on the newmessage action. Cancel just closes the dialog.
     */
    public void sendNewTestLocalMessage(Context context, final MessageType messageType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (messageType == MessageType.Question) {
            builder.setTitle("Wy\u015blij testowe lokalne pytanie");
        } else if (messageType == MessageType.Info) {
            builder.setTitle("Wy\u015blij testow\u0105 lokaln\u0105 informacj\u0119");
        } else {
            builder.setTitle(messageType.toString());
        }

        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String msgText = input.getText().toString();


                KasnetMessage message = new KasnetMessage();


                message.setProtocol(NotificationController.PROTOCOL);
                message.setType(messageType);

                // One Date instance feeds both the creation time and the millisecond value inside
                // the message id, so the two always match.
                Date now = new Date();
                message.setCreationTime(now);

                message.setSecureKey(PreferencesController.getSecureKey(AppController.getInstance().getApplicationContext()));
                message.setMessageId(BeanCreator.createMessageId(  PreferencesController.getNetworkId(AppController.getInstance().getApplicationContext()),
                                                                    PreferencesController.getShopId(AppController.getInstance().getApplicationContext()),
                                                                    PreferencesController.getClientId(AppController.getInstance().getApplicationContext()),
                                                                    String.valueOf(now.getTime()))
                );

                // The cashier id comes from the stored client id through
                // Utils.convertClientIdToCashierId.
                message.setCashierId(
                        Utils.convertClientIdToCashierId(PreferencesController.getClientId(AppController.getInstance().getApplicationContext()))
                );

                message.setTitle("TYTU\u0141");
                message.setMessage(msgText);
                message.setClientId("L" + PreferencesController.getClientId(AppController.getInstance().getApplicationContext())); // E-MISYSTEM or  L-LOCALSYSTEM

                message.setNetworkId(PreferencesController.getNetworkId(AppController.getInstance().getApplicationContext()));
                message.setShopId(PreferencesController.getShopId(AppController.getInstance().getApplicationContext()));

                message.setMessageArray(NotificationController.getInstance().getTestArray());


                // The broadcast carries the JSON text in b_body, next to the b_from value.
                String bodyMessage = BeanCreator.toJson(message);
                Intent intent = new Intent("pl.prirelia.messenger.newmessage");

                // setPackage limits delivery to receivers inside this app's own package.
                intent.setPackage(AppController.getInstance().getApplicationContext().getPackageName());

                int from = 666;
                intent.putExtra("b_from", from);
                intent.putExtra("b_body", bodyMessage);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.getInstance().getApplicationContext().sendBroadcast(intent);

            }
        });
        builder.setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }
}
