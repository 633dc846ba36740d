/*
 * Implements INotificationSender with sendMessage and register methods that take their arguments
 * and return at once. Nothing is sent or registered, so callers given this sender get no network
 * traffic from it.
 */
package pl.prirelia.messenger.message.ws;

import pl.prirelia.messenger.message.model.KasnetMessage;

public class WebserviceNotificationSender implements INotificationSender {
    private static final String TAG = WebserviceNotificationSender.class.getSimpleName();

    private String URL = "http://api.androidhive.info/feed/feed.json";

    // Intentionally does nothing
    @Override
    public void sendMessage(String from, KasnetMessage kasnetMessage, KasnetMessage refKasnetMessage, String url, String fcmGSP) {
    }

    // Intentionally does nothing
    @Override
    public void register(String from, KasnetMessage kasnetMessage, String fcmGSP) {
    }
}
