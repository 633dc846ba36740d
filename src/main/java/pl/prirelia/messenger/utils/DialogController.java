/*
 * Singleton that builds and shows the app's alert and progress dialogs and keeps most of them in
 * one list so they can be closed together. Each method that adds an alert dialog to that list
 * first dismisses everything already in it, progress dialogs included, so a new alert replaces the
 * earlier ones. The showOkDialog and seven-argument showOkCancelDialog entry points check whether
 * an activity is visible; if so they draw on the main activity context, otherwise they show a long
 * toast of title and message using the caller's context. Two methods set an overlay window type so
 * their dialog can appear without an activity, and showOkDialogOld asks for the overlay permission
 * first. The message-sending input dialog hands the typed text to the notification controller.
 */
package pl.prirelia.messenger.utils;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.permissioneverywhere.PermissionEverywhere;
import com.permissioneverywhere.PermissionResponse;
import com.permissioneverywhere.PermissionResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppConstant;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.message.model.MessageType;
import pl.prirelia.messenger.message.ws.NotificationController;

public class DialogController {
    /**
     * Created lazily by the synchronized getInstance, so only one instance exists even if two
     * threads ask first at the same time.
     */
    private static DialogController mInstance;
    /**
     * Every dialog shown through the tracked methods, in show order. Entries leave only in
     * hideAllProgressDialogs, so a dialog closed by its own button stays listed until then.
     */
    List<Dialog> dialogs = null;
    private DialogController() {
        dialogs=new ArrayList<>();
    }


    public static synchronized DialogController getInstance() {
        if (mInstance == null) {
            mInstance = new DialogController();
        }
        return mInstance;
    }
    /**
     * The given context is used only for the toast; the dialog goes on the main activity context.
     * For title "Error" and message "Timeout" the toast reads "Error: Timeout".
     */
    public void showOkDialog(final Context context,String title,String message){
        if (AppController.isActivityVisible() && AppController.getMainActivityContext()!=null){
            // Passes a null listener, which still gives an OK button that closes the dialog.
            showOkDialogNotSystem(AppController.getMainActivityContext(),title,message,null);
        }
        else
            Toast.makeText(context, title + ": " + message, Toast.LENGTH_LONG).show();
    }
    /**
     * Routes the same way as the overload above, but a null listener is swapped for an empty one.
     */
    public void showOkDialog(final Context context,String title,String message,DialogInterface.OnClickListener onClickListener){
        if (AppController.isActivityVisible() && AppController.getMainActivityContext()!=null){
            if(onClickListener==null){
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
            }
            showOkDialogNotSystem(AppController.getMainActivityContext(),title,message,onClickListener);
        }
        else
            Toast.makeText(context, title + ": " + message, Toast.LENGTH_LONG).show();
    }


    /**
     * Requests the system-alert-window permission through PermissionEverywhere, with the app name,
     * a rationale string and the launcher icon. The overlay dialog is built in the callback once
     * the queued request completes.
     */
    public void showOkDialogOld(final Context context, String title, String message){
        PermissionEverywhere.getPermission(
                AppController.getInstance().getApplicationContext(),
                new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW},
                AppConstant.NETIS_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW,
                AppController.getInstance().getResources().getString(R.string.app_name),
                AppController.getInstance().getResources().getString(
                        R.string.system_alert_window_request_permission_rationale),
                R.mipmap.ic_launcher).enqueue(new PermissionResultCallback() {
            @Override
            public void onComplete(PermissionResponse permissionResponse) {
                showOkDialogAfterPermissionGranted(context,title,message);
            }
        });
    }
    /**
     * Builds an OK-only alert whose window type lets it draw over other apps, which is why the
     * overlay permission is requested before this runs.
     */
    private void showOkDialogAfterPermissionGranted(Context context, String title, String message){
        hideAllProgressDialogs();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog_Alert);
        // set title dialog
        alertDialogBuilder.setTitle(title);
        // set message dialog, premessage.
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(AppController.getInstance().getApplicationContext().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show message; from Android O a window over other apps is an application overlay
        alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Added before show so a later hideAllProgressDialogs can dismiss it.
        dialogs.add(alertDialog);
        alertDialog.show();

    }

    /**
     * The empty listener means the OK button does nothing beyond closing the dialog.
     */
    public void showOkDialogNotSystem(final Context context, String title, String message){
        showOkDialogNotSystem(context, title, message, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
    }
    /**
     * No window type is set, so the context must be able to show a normal dialog window, such as
     * an activity; the application context is not enough.
     */
    public void showOkDialogNotSystem(final Context context, String title, String message, DialogInterface.OnClickListener onClickListener){
        hideAllProgressDialogs();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog_Alert);
        // set title dialog
        alertDialogBuilder.setTitle(title);
        // set message dialog, premessage.
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(AppController.getInstance().getApplicationContext().getString(android.R.string.ok),
                onClickListener);

        AlertDialog alertDialog = alertDialogBuilder.create();

        dialogs.add(alertDialog);
        alertDialog.show();
    }

    /**
     * The update button opens this app's store page and cancel just closes the dialog. It goes
     * through the visibility-checking overload, so with no visible activity only a toast of the
     * two strings appears.
     */
    public void showUpdateRequiredDialog(final Context context){
        showOkCancelDialog(context,
                context.getResources().getString(R.string.update_required),
                AppController.getInstance().getApplicationContext().getResources().getString(R.string.version_obsolete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application's package name is the store id, placed after id= in both
                        // URIs below.
                        String urlStore = AppController.getInstance().getPackageName();
                        try {
                            // A market: URI needs a store app; when none handles it, startActivity
                            // throws ActivityNotFoundException and the catch opens the same page
                            // over https instead.
                            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + urlStore));
                            // NEW_TASK is needed because startActivity is called on the
                            // application object, not on an activity.
                            playStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppController.getInstance().startActivity(playStoreIntent);
                        } catch (ActivityNotFoundException anfe) {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + urlStore));
                            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppController.getInstance().startActivity(webIntent);
                        }
                    }
                },
                context.getResources().getString(R.string.update),
                null,
                context.getResources().getString(android.R.string.cancel));

    }



    /**
     * Shows on the given context with no visibility check, using the platform OK and Cancel
     * labels; a null listener still gives a button that closes the dialog.
     */
    public void showOkCancelDialog(final Context context, String title, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener){
        hideAllProgressDialogs();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog_Alert);
        // set title dialog
        alertDialogBuilder.setTitle(title);
        // set message dialog, premessage.
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(AppController.getInstance().getApplicationContext().getString(android.R.string.ok), okListener);
        alertDialogBuilder.setNegativeButton(AppController.getInstance().getApplicationContext().getString(android.R.string.cancel), cancelListener);

        AlertDialog alertDialog = alertDialogBuilder.create();

        dialogs.add(alertDialog);
        alertDialog.show();
    }
    /**
     * Null labels fall back to the platform OK and Cancel strings. The defaults are filled only on
     * the dialog path, because the toast shows neither label.
     */
    public void showOkCancelDialog(final Context context, String title, String message, DialogInterface.OnClickListener okListener,
                                   String okString, DialogInterface.OnClickListener cancelListener, String cancelString){

        if (AppController.isActivityVisible() && AppController.getMainActivityContext()!=null){
            if(okString==null){
                okString=AppController.getInstance().getApplicationContext().getString(android.R.string.ok);
            }
            if(cancelString==null){
                cancelString=AppController.getInstance().getApplicationContext().getString(android.R.string.cancel);
            }
            showOkCancelDialogNotSystem(AppController.getMainActivityContext(),title,message,okListener,okString,cancelListener,cancelString);
        }
        else
            Toast.makeText(context, title + ": " + message, Toast.LENGTH_LONG).show();
    }
    /**
     * Uses the labels exactly as given, with no visibility check and no defaults.
     */
    public void showOkCancelDialogNotSystem(final Context context, String title, String message, DialogInterface.OnClickListener okListener,
                                   String okString, DialogInterface.OnClickListener cancelListener, String cancelString){
        hideAllProgressDialogs();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog_Alert);
        // set title dialog
        alertDialogBuilder.setTitle(title);
        // set message dialog, premessage.
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(okString, okListener);
        alertDialogBuilder.setNegativeButton(cancelString, cancelListener);

        AlertDialog alertDialog = alertDialogBuilder.create();

        dialogs.add(alertDialog);
        alertDialog.show();
    }


    /**
     * Unlike the alert methods, it doesn't dismiss earlier dialogs first, so progress dialogs can
     * stack until the next alert or hideAllProgressDialogs clears them.
     */
    public void showSystemProgressDialog(Context context, String message) {
        ProgressDialog pDialog = new ProgressDialog(context, R.style.Base_Theme_AppCompat_Light_Dialog);
        pDialog.setIndeterminate(true);
        pDialog.setMessage(message);
        // A system alert window type, so it can show without an activity; from Android O that is
        // an application overlay.
        pDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialogs.add(pDialog);
        pDialog.show();

    }
    /**
     * Same spinner without the overlay type, so the context must be able to host a normal window.
     */
    public void showProgressDialog(Context context, String message) {
        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setIndeterminate(true);
        pDialog.setMessage(message);
        dialogs.add(pDialog);
        pDialog.show();


    }
    /**
     * Only hides the dialog: it stays in the list, can be shown again, and is dismissed by the
     * next hideAllProgressDialogs.
     */
    public void hideProgressDialog(ProgressDialog dialog) {
        dialog.hide();
    }
    /**
     * Goes through the iterator so entries can be removed during the loop. Every tracked dialog is
     * dismissed and dropped, also one already closed by its button or only hidden.
     */
    public void hideAllProgressDialogs(){
        for (Iterator<Dialog> iterator = dialogs.iterator(); iterator.hasNext(); ) {
             Dialog dialog = iterator.next();
             if(dialog!=null){
                 dialog.dismiss();
             }
             iterator.remove();
        }

    }
    /**
     * Input dialog with a fixed title. It isn't added to the list, so hideAllProgressDialogs never
     * closes it, and callbackOK gets only the dialog and button id.
     */
    public void showTextDialog(Context context,DialogInterface.OnClickListener callbackOK){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Title");

// Set up the input
        final EditText input = new EditText(context);
// Specify the type of input expected
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

// Set up the buttons
        builder.setPositiveButton("OK", callbackOK);
        builder.setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }
    /**
     * The negative button has no listener, so it only closes the dialog; this dialog isn't added
     * to the list either.
     */
    public void showMessageOKCancel( Context context, String text,DialogInterface.OnClickListener callbackOK ) {
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton("OK", callbackOK)
                .setNegativeButton("Anuluj", null)
                .create()
                .show();
    }
    public void showSendNewInfoMessage(final Context context){
        showSendNewMessage(context,MessageType.Info);
    }
    public void showSendNewQuestionMessage(final Context context){
        showSendNewMessage(context,MessageType.Question);
    }
    public void showSendNewQuestionWtihRejectionMessage(final Context context){
        showSendNewMessage(context,MessageType.QuestionWithRejection);
    }
    /**
     * Question and Info titles come from string resources, and any other type, such as
     * QuestionWithRejection, shows its toString. This dialog isn't added to the list.
     */
    public void showSendNewMessage(final Context context, final MessageType type){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(type==MessageType.Question)
            builder.setTitle(AppController.getInstance().getResources().getString(R.string.item_drawer_send_question_message));
        else if(type==MessageType.Info)
            builder.setTitle(AppController.getInstance().getResources().getString(R.string.item_drawer_send_info_message));
        else
            builder.setTitle(type.toString());

// Set up the input
        final EditText input = new EditText(context);
// Specify the type of input expected
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

// Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read when OK is pressed, so it holds what the user typed; an empty field is sent
                // as an empty string.
                String m_Text = input.getText().toString();
                NotificationController.getInstance().sendNewMessage(type.toString(),m_Text,type);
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
