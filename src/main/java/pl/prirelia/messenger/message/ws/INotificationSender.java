/*
 * Contract for posting registration and message requests to a server endpoint; results come back
 * asynchronously through an IMessageCallback, not as return values.
 */
package pl.prirelia.messenger.message.ws;

import pl.prirelia.messenger.message.model.KasnetMessage;

public interface INotificationSender {

    void register(String endpoint, KasnetMessage message, String xdebugSessionStart) throws IllegalArgumentException;

    void sendMessage(String endpoint, KasnetMessage message, KasnetMessage kasnetMessage, String urlPath, String xdebugSessionStart)  throws IllegalArgumentException;
}
