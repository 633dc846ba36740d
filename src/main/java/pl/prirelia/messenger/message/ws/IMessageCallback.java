/*
 * Receives the outcomes of the sender's asynchronous requests: registration success or failure, an
 * existing user, message delivery success or failure, and a server protocol newer than the
 * client's.
 */
package pl.prirelia.messenger.message.ws;

import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.RegistrationResponse;

public interface IMessageCallback {
    void onRegisterSuccess(RegistrationResponse registrationResponse);

    void onRegisterFailure(RegistrationResponse registrationResponse);

    /**
     * The String overloads carry an error text when no parsed response object is available.
     */
    void onRegisterFailure(String error);

    void onUserExists(RegistrationResponse registrationResponse);

    void onMessageResponseSuccess(RegistrationResponse registrationResponse, KasnetMessage message, KasnetMessage kasnetMessage);

    void onMessageResponseFailure(RegistrationResponse registrationResponse, KasnetMessage message);

    void onMessageResponseFailure(String error);

    void onProtocolIncompatible();
}
