/*
 * Intent that, whichever constructor builds it, is bound to this app's package and carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package pl.prirelia.messenger.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pl.prirelia.messenger.app.AppController;

public class MessengerIntent extends Intent {

    public MessengerIntent() {
        super();
        setMessengerSettings();
    }

    public MessengerIntent(Intent o) {
        super(o);
        setMessengerSettings();
    }

    public MessengerIntent(String action) {
        super(action);
        setMessengerSettings();
    }

    public MessengerIntent(String action, Uri uri) {
        super(action, uri);
        setMessengerSettings();
    }

    public MessengerIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
        setMessengerSettings();
    }

    public MessengerIntent(String action, Uri uri, Context packageContext, Class<?> cls) {
        super(action, uri, packageContext, cls);
        setMessengerSettings();
    }
    /**
     * Runs after every super constructor, so for a copied intent the package is replaced with the
     * application's, and NEW_TASK is added to the existing flags.
     */
    private void setMessengerSettings(){
        setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
