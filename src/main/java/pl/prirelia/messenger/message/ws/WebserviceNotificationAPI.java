package pl.prirelia.messenger.message.ws;

import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.RegistrationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WebserviceNotificationAPI {

    /**
     * The debug value goes into the XDEBUG_SESSION_START query parameter; null leaves it out.
     */
    @POST("register")
    Call<RegistrationResponse> register(@Body KasnetMessage kasnetMessage, @Query("XDEBUG_SESSION_START") String debug);

    /**
     * The action is the path segment after the endpoint; the debug value goes into the query.
     */
    @POST("{action}")
    Call<RegistrationResponse> sendMessage(@Body KasnetMessage kasnetMessage, @Path("action") String action, @Query("XDEBUG_SESSION_START") String debug);

}
