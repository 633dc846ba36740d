/*
 * Posts register and message requests with Retrofit and routes each asynchronous result to the
 * IMessageCallback passed at construction. Every call builds a fresh Retrofit instance on the
 * given endpoint with BeanCreator's Gson converter and an OkHttp client with 30-second timeouts.
 * Registration replies go through the registerResponse field, and message replies go through a new
 * SendMessageCallback for each request. An endpoint that Retrofit rejects is reported with an OK
 * dialog, and no exception reaches the caller.
 */
package pl.prirelia.messenger.message.ws;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.RegistrationResponse;
import pl.prirelia.messenger.utils.BeanCreator;
import pl.prirelia.messenger.utils.DialogController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitNotificationSender extends AsyncTask<String, Void, String> implements INotificationSender {
    private static final String TAG = "RetrofitNotificationSender";
    /**
     * Receives every outcome of both request kinds, not only of registration.
     */
    final IMessageCallback registrationCallback;

    public RetrofitNotificationSender(IMessageCallback registrationCallback) {
        this.registrationCallback = registrationCallback;
    }

    @Override
    public void sendMessage(String endpoint, KasnetMessage message, KasnetMessage kasnetMessage, String urlPath, String xdebugSessionStart) {
        // baseUrl throws IllegalArgumentException for an endpoint it cannot use, for example one
        // without a trailing slash; that case shows the illegal_url_message dialog and sends
        // nothing.
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(endpoint)
                    .addConverterFactory(GsonConverterFactory.create(BeanCreator.getGson()))
                    .client(getRequestHeader()).build();

            WebserviceNotificationAPI webserveruNotificationAPI = retrofit.create(WebserviceNotificationAPI.class);

            Call<RegistrationResponse> call = webserveruNotificationAPI.sendMessage(message, urlPath, xdebugSessionStart);

            Log.d(TAG, "sendMessage");
            Log.d(TAG, "messageId: " + message.getMessageId());

            // enqueue returns at once; the reply is delivered later to a callback that holds both
            // the sent message and the UI message.
            call.enqueue(new SendMessageCallback(message, kasnetMessage, registrationCallback));
        } catch (IllegalArgumentException e) {
            DialogController.getInstance().showOkDialog(AppController.getInstance().getApplicationContext(), "", AppController.getInstance().getApplicationContext().getResources().getString(R.string.illegal_url_message));
        }
    }

    @Override
    public void register(String endpoint, KasnetMessage message, String xdebugSessionStart) {
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(endpoint)
                    .addConverterFactory(GsonConverterFactory.create(BeanCreator.getGson()))
                    .client(getRequestHeader()).build();

            WebserviceNotificationAPI webserveruNotificationAPI = retrofit.create(WebserviceNotificationAPI.class);

            Call<RegistrationResponse> call = webserveruNotificationAPI.register(message, xdebugSessionStart);
            // Every registration reply goes to the single registerResponse field and takes the
            // same path.
            call.enqueue(registerResponse);
        } catch (IllegalArgumentException e) {
            DialogController.getInstance().showOkDialog(AppController.getInstance().getApplicationContext(), "", AppController.getInstance().getApplicationContext().getResources().getString(R.string.illegal_url_message));
        }
    }

    /**
     * Reads registrationCallback only when a reply arrives, after the constructor has set it,
     * although this field is initialized before the constructor body runs.
     */
    Callback<RegistrationResponse> registerResponse = new Callback<RegistrationResponse>() {
        @Override
        public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
            Log.d(TAG, "response");

            // A 2xx reply still ends as ProtocolIncompatible when the server's protocol is newer
            // than PROTOCOL, for example 1.1 against 1.0.
            if (response.isSuccessful()) {
                RegistrationResponse registrationResponse = response.body();
                // A successful empty response carries no registration.
                if (registrationResponse == null) {
                    registrationCallback.onRegisterFailure("BŁĄD!!!");
                } else if(!NotificationController.getInstance().checkProtocolCompatibility(registrationResponse.getProtocol())){
                    registrationCallback.onProtocolIncompatible();
                }else{
                registrationCallback.onRegisterSuccess(registrationResponse);
                }
            } else {
                // A JSON error body is parsed into a RegistrationResponse; if reading or parsing
                // throws, the raw response's text form is sent instead, and with no error body a
                // fixed error text is sent.
                if (response.errorBody() != null) {
                    try {
                        RegistrationResponse registrationResponse = BeanCreator.fromJson(response.errorBody().string(), RegistrationResponse.class);
                        registrationCallback.onRegisterFailure(registrationResponse);
                    } catch (Exception e) {
                        try {
                            registrationCallback.onRegisterFailure(response.raw().toString());
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                } else {
                    registrationCallback.onRegisterFailure("BŁĄD!!!");

                }
            }
        }

        @Override
        public void onFailure(Call<RegistrationResponse> call, Throwable t) {
            Log.d(TAG, "Failure: " + t.getLocalizedMessage());
            registrationCallback.onRegisterFailure(t.getLocalizedMessage());
        }
    };

    /**
     * Required by AsyncTask; returns null, since the work runs through enqueue.
     */
    @Override
    protected String doInBackground(String... strings) {
        return null;
    }

    /**
     * Sets only 30-second read and connect timeouts and adds no headers; each request gets a newly
     * built client.
     */
    private OkHttpClient getRequestHeader() {
        return new OkHttpClient().newBuilder().
                readTimeout(30, TimeUnit.SECONDS).
                connectTimeout(30, TimeUnit.SECONDS).
                build();
    }
}
