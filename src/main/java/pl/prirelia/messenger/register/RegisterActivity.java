/*
 * Hosts the registration screen and relays the results of what that screen starts. Each onResume
 * commits a new RegisterFragment into content_main. The fragment issues its camera-permission
 * request and barcode scan against this activity, so their results land here, and they are handed
 * to MainActivity's static handlers when the request code matches.
 */
package pl.prirelia.messenger.register;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppConstant;
import pl.prirelia.messenger.app.MainActivity;
import pl.prirelia.messenger.zxing.IntentIntegrator;

public class RegisterActivity extends AppCompatActivity {
    private static final String TAG = "RegisterActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bind View holders with ButterKnife library
        ButterKnife.bind(this);

        setContentView(R.layout.activity_register);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new fragment is built on every resume, and replace() removes whatever fragment held
        // content_main; the tag is the simple class name, "RegisterFragment".
        RegisterFragment f = new RegisterFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_main, f, f.getClass().getSimpleName());
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code is forwarded; any other result stops at super.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            MainActivity.onScanResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppConstant.NETIS_PERMISSIONS_REQUEST_CAMERA) {
            MainActivity.onCameraPermissionResult(this, grantResults);
        }
    }
}
