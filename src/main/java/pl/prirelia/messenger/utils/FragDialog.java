/*
 * Dialog fragment whose dialog is a new ProgressDialog bound to the hosting activity. The created
 * dialog is kept in the public _dialog field so callers can reach it after onCreateDialog runs.
 */
package pl.prirelia.messenger.utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public class FragDialog extends DialogFragment {

    public ProgressDialog _dialog;

    public FragDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        _dialog = new ProgressDialog(getActivity());

        return _dialog;
    }

    @Override
    public void onPause() {

        super.onPause();

    }
}
