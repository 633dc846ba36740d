package pl.prirelia.messenger.message.ws;

import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.RegistrationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WebserviceNotificationAPI {

    /**
     * The debug path value is appended directly to "register", so an empty string yields the plain
     * endpoint.
     */
    @POST("register{debug}")
    Call<RegistrationResponse> register(@Body KasnetMessage kasnetMessage, @Path("debug") String debug);

    /**
     * Both action and debug are concatenated into one path segment with no separator.
     */
    @POST("{action}{debug}")
    Call<RegistrationResponse> sendMessage(@Body KasnetMessage kasnetMessage, @Path("action") String action, @Path("debug") String debug);

}
