package pl.prirelia.messenger.zxing;

import android.app.Activity;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

/**
 * Starts the barcode scanner app for a QR code and reads its result back. The result comes to the
 * activity's onActivityResult under REQUEST_CODE.
 */
public class IntentIntegrator {

    public static final int REQUEST_CODE = 49374;

    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    private final Activity activity;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public void initiateScan() {
        Intent intent = new Intent(ACTION_SCAN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("SCAN_FORMATS", "QR_CODE");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Returns null for any other request code. A cancelled scan gives a result without bytes; a
     * successful one gives the bytes of the code's data segment, or of its text when it has none.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new IntentResult(null);
        }
        byte[] dataBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTE_SEGMENTS_0");
        String contents = intent.getStringExtra("SCAN_RESULT");
        if (dataBytes == null && contents != null) {
            dataBytes = contents.getBytes(StandardCharsets.UTF_8);
        }
        return new IntentResult(dataBytes);
    }
}
