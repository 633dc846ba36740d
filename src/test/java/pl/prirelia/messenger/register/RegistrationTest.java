/*
 * Covers registration from a scanned shop code against the test backend, including the camera
 * permission path. scan builds a MainActivity, taps Register, checks that a scanner was started
 * for a result and feeds it back the given result. scanned wraps a code as UTF-8 bytes in the
 * byte-segment extra, the form these tests feed back as a scan result. The outcomes checked are
 * the stored credentials, the restarted activity and its first message, error dialogs, toasts, and
 * whether any request reached the backend.
 */
package pl.prirelia.messenger.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import pl.prirelia.messenger.AppTestCase;
import pl.prirelia.messenger.R;
import pl.prirelia.messenger.Servers;
import pl.prirelia.messenger.app.MainActivity;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.message.fragment.MessageFragment;
import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.sqlite.DatabaseController;
import pl.prirelia.messenger.zxing.IntentIntegrator;

/** Registration by scanning a shop's QR code, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestCase {

    private Application app;
    private Backend backend;

    @Before
    public void pointTheEndpointAtTheBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.backend();
        PreferencesController.setHost(app, backend.getUrl());
        // The camera permission is granted up front, so Register launches the scanner at once; the
        // rationale test withdraws it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Taps Register on a new MainActivity and answers the scanner's request with the given result. */
    private MainActivity scan(int resultCode, Intent result) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_register_open_scanner).performClick();
        // Takes the first activity started for a result; it has to be the scan intent, or the
        // result below would go to something else.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, resultCode, result);
        return activity;
    }

    private static Intent scanned(String code) {
        return new Intent().putExtra("SCAN_RESULT_BYTE_SEGMENTS_0", code.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aKnownShopCodeRegistersTheDeviceAndOpensMessages() throws Exception {
        scan(Activity.RESULT_OK, scanned("SKLEP-0001"));
        // Waits until the stored credentials are valid, which happens only after the backend has
        // answered.
        Servers.waitFor(() -> PreferencesController.validateUser(app));

        assertTrue(backend.getRequests().stream().anyMatch(r -> r.equals("POST /register?XDEBUG_SESSION_START=netbeans-xdebug")));
        // The backend's last client is the one this registration created, and its jabber id and
        // secure key have to be the ones stored.
        Backend.Client client = backend.getClients().get(backend.getClients().size() - 1);
        assertEquals(client.jabberId, PreferencesController.getJabberId(app));
        assertEquals(client.secureKey, PreferencesController.getSecureKey(app));
        assertEquals("1", PreferencesController.getShopId(app));
        assertTrue(PreferencesController.isConnectedPreference(app));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(R.id.nav_messages, started.getIntExtra("MAIN_FRAGMENT", 0));
        // The restart intent carries the messages item as MAIN_FRAGMENT, so the rebuilt activity
        // has to open the message list.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertTrue(restarted.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof MessageFragment);

        Servers.waitFor(() -> !DatabaseController.getInstance().getAllRootMessages().isEmpty());
        List<IModel> messages = DatabaseController.getInstance().getAllRootMessages();
        // The newest root message is the registration notice, titled from the app's resources and
        // quoting the jabber id.
        KasnetMessage registration = (KasnetMessage) messages.get(0);
        assertEquals(app.getString(R.string.registration), registration.getTitle());
        assertTrue(registration.getMessage().contains(client.jabberId));
    }

    @Test
    public void anUnknownShopCodeShowsTheServersError() throws Exception {
        scan(Activity.RESULT_OK, scanned("SKLEP-9999"));
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Nieznany kod sklepu"));
        // The dialog shows the server's text as sent, including the rejected code, and no secure
        // key is stored.
        assertTrue(message.getText().toString().contains("hashNSC SKLEP-9999"));
        assertTrue(PreferencesController.getSecureKey(app).isEmpty());
    }

    @Test
    public void anEmptyReplyToTheRegistrationShowsAnError() throws Exception {
        // The host is switched after setup to a server whose replies are empty; such a reply must
        // not leave a valid user behind.
        PreferencesController.setHost(app, Servers.emptyReplies());
        scan(Activity.RESULT_OK, scanned("SKLEP-0001"));
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PreferencesController.validateUser(app));
    }

    @Test
    public void aCancelledScanShowsTheToast() {
        // A cancelled scan must send nothing, so the request count before and after has to be the
        // same.
        int before = backend.getRequests().size();
        scan(Activity.RESULT_CANCELED, null);

        assertEquals("nie uda\u0142o si\u0119 zeskanowa\u0107 kodu QR", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.getRequests().size());
    }

    @Test
    public void theCameraRationaleAsksTheActivityWhichScansWhenGrantedAndSaysSoWhenDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the permission denied and the rationale flag set, Register shows an explanation
        // dialog instead of the scanner.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.findViewById(R.id.button_register_open_scanner).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Servers.waitFor(() -> true);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10001, request.requestCode);
        // This request for result carries the same code 10001 as the permission request, and
        // reading it here clears it, so the next check starts empty.
        assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onRequestPermissionsResult(10001, request.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // Refusing the permission has to name it in a toast and start no scanner.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("CAMERA"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.onRequestPermissionsResult(10001, request.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Allowing the permission starts the scanner with the scanner's own request code.
        assertEquals(IntentIntegrator.REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void onlyTheScannersRequestCodeGivesAResult() {
        // A result under any other request code is ignored and gives null.
        assertNull(IntentIntegrator.parseActivityResult(1, Activity.RESULT_OK, scanned("SKLEP-0001")));
        // A cancelled scan still gives a result object, but without bytes.
        assertNull(IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null).getDataBytes());
        // When no byte segment is present, the plain SCAN_RESULT string is returned as its UTF-8
        // bytes.
        assertEquals("SKLEP-0001", new String(IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE,
                Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SKLEP-0001")).getDataBytes(), StandardCharsets.UTF_8));
        assertNotNull(IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned("X")).getDataBytes());
    }
}
