// Stand-in for AppUpdaterUtils: the store cannot be reached, so every check fails with
// NETWORK_NOT_AVAILABLE.
package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdaterUtils {
    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
    }

    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Fails at once without checking any store, unlike the real class, which queries its source.
     */
    public void start() {
        if (listener != null) {
            listener.onFailed(AppUpdaterError.NETWORK_NOT_AVAILABLE);
        }
    }
}
