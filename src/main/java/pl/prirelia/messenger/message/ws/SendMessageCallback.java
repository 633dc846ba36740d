/*
 * Turns the outcome of a Retrofit message request into calls on an IMessageCallback. A successful
 * HTTP reply is first checked for protocol compatibility through the NotificationController
 * singleton, then reported as success or as incompatibility. An unsuccessful reply becomes a
 * failure built from one of four sources: a fixed 401 text, the parsed error body, the raw error
 * text, or a generic text. A transport failure, where no HTTP reply arrived, goes to
 * onRegisterFailure instead.
 */
package pl.prirelia.messenger.message.ws;

import android.util.Log;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.RegistrationResponse;
import pl.prirelia.messenger.utils.BeanCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendMessageCallback implements Callback<RegistrationResponse> {
    private static final String TAG = SendMessageCallback.class.getSimpleName();

    /**
     * Both messages are held only to be handed back to the callback; refKasnetMessage also goes
     * out with a parsed error response.
     */
    KasnetMessage kasnetMessage;
    KasnetMessage refKasnetMessage;
    final IMessageCallback messageCallback;

    public SendMessageCallback(KasnetMessage kasnetMessage, KasnetMessage refKasnetMessage, IMessageCallback messageCallback) {
        this.kasnetMessage = kasnetMessage;
        this.refKasnetMessage = refKasnetMessage;
        this.messageCallback = messageCallback;
    }

    @Override
    public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
        Log.d(TAG, "response");
        if(response.isSuccessful()) {
            RegistrationResponse registrationResponse = response.body();
            // body() is null on a successful empty response, which carries no protocol to check.
            if(registrationResponse != null && !NotificationController.getInstance().checkProtocolCompatibility(registrationResponse.getProtocol())){
                messageCallback.onProtocolIncompatible();
            }
            else {
                // A null body reaches this branch too, so success can be reported with a null
                // response.
                messageCallback.onMessageResponseSuccess(registrationResponse, kasnetMessage, refKasnetMessage);
            }
        }
        else {
            // 401 is tested first, so an unauthorized reply gets the fixed re-register text
            // whatever its body holds.
            if (response.code() == 401){
                messageCallback.onMessageResponseFailure("Brak autoryzacji, proszę się ponownie zarejestrować.");
            }
            else if(response.errorBody() != null) {
                String errorStr = "";
                try {
                    // The body is read as one string; if reading throws, errorStr stays empty and
                    // the parse below still runs on it.
                    errorStr = response.errorBody().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    RegistrationResponse registrationResponse = BeanCreator.fromJson(errorStr, RegistrationResponse.class);
                    messageCallback.onMessageResponseFailure(registrationResponse, refKasnetMessage);
                } catch (JsonSyntaxException e) {
                    messageCallback.onMessageResponseFailure(errorStr);
                }
            }
            else{
                messageCallback.onMessageResponseFailure("BŁĄD!!!");
            }
        }
    }

    @Override
    public void onFailure(Call<RegistrationResponse> call, Throwable t) {
        Log.d(TAG, "Failure: " + t.getLocalizedMessage());
        // The exception's localized message and a string resource are joined with a newline into
        // one text.
        messageCallback.onRegisterFailure(t.getLocalizedMessage()
                + "\n" + AppController.getInstance().getResources().getString(R.string.server_response_failure));
    }

}
