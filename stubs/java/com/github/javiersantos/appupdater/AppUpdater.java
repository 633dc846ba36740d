// Stand-in for AppUpdater: Google Play cannot be reached from here, so no update is ever offered.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.util.Log;

public class AppUpdater {
    public AppUpdater(Context context) {
    }

    public void start() {
        Log.d("AppUpdater", "store not reachable, no update offered");
    }
}
