/*
 * Inflates the registration layout, sets the host activity's title, and makes sure camera
 * permission is held before a tap on the open-scanner button starts a barcode scan. Permission
 * requests and the scan are issued against the host activity, so their results reach
 * RegisterActivity's callbacks rather than this fragment.
 */
package pl.prirelia.messenger.register;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppConstant;
import pl.prirelia.messenger.utils.DialogController;
import pl.prirelia.messenger.zxing.IntentIntegrator;

public class RegisterFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment adds no items to the options menu.
        this.setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding after inflation lets RegisterFragment_ViewBinding attach register() to the
        // button inside this view.
        ButterKnife.bind(this, view);
        getActivity().setTitle(getContext().getString(R.string.registration));
        return view;
    }

    @OnClick(R.id.button_register_open_scanner)
    public void register() {
        // There are three paths. If permission is already granted, the scan starts at once. If
        // Android says a rationale is due, an OK/Cancel dialog is shown and the request is made
        // only from its OK handler. Otherwise the system permission request is shown directly.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                DialogController.getInstance().showMessageOKCancel(getActivity(), getResources().getString(R.string.camera_request_permission_rationale), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The request code is the same one RegisterActivity checks before passing
                        // the result to MainActivity.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, AppConstant.NETIS_PERMISSIONS_REQUEST_CAMERA);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, AppConstant.NETIS_PERMISSIONS_REQUEST_CAMERA);
            }
        } else {
            new IntentIntegrator(getActivity()).initiateScan();
        }
    }
}
