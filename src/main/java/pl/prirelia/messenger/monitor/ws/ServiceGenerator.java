/*
 * Builds Retrofit service implementations for a base address, with JSON converted by Gson and
 * optional Basic authentication. createGson skips fields declared on RealmObject and reads dates
 * in a fixed pattern. getClient adds an interceptor that sets the Authorization and Accept headers
 * only when both username and password are given. Each createService call builds a new Gson,
 * client and Retrofit instance, so nothing is shared between services.
 */
package pl.prirelia.messenger.monitor.ws;

import android.util.Base64;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    public static Executor executor = null;

    private ServiceGenerator() {
    }

    /**
     * returns Gson with defined DateFormat an Exclusion Strategy
     *
     * @return - gson
     */
    public static Gson createGson() {
        // Dates are read and written as year/month/day with a 24-hour time, unlike the
        // dash-separated dates sent as query values.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    // Only fields declared on RealmObject itself are skipped; fields of model
                    // subclasses are still read and written.
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // skip all realm fields
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // No class is skipped as a whole.
                        return false;
                    }
                })
                .setDateFormat("yyyy/MM/dd HH:mm:ss")
                .create();

        return gson;
    }

    /**
     * returns generic service
     *
     * @param serviceClass
     * @param baseUrl
     * @param <S>
     * @return service
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        // Passes null credentials, so getClient adds no authentication interceptor.
        return createService(serviceClass, baseUrl, null, null);
    }

    /**
     * creates generic service
     *
     * @param serviceClass
     * @param baseUrl
     * @param username
     * @param password
     * @param <S>
     * @return
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl, String username, String password) {
        // Retrofit requires the base address to end in a slash, and relative endpoint paths such
        // as api are resolved against it.
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create(createGson()));

        // Every service gets its own client, so the credentials are fixed for the life of that
        // service.
        Retrofit retrofit = builder.client(getClient(username, password)).build();

        return retrofit.create(serviceClass);
    }

    /**
     * creates basic authentication interceptor
     *
     * @param user
     * @param password
     * @return Interceptor
     */
    public static Interceptor createBasicAuthInterceptor(final String user, final String password) {
        // Joined once when the interceptor is made; every request reuses the same text.
        final String userPass = user + ":" + password;

        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // NO_WRAP keeps the encoded value on one line, since a header value cannot contain
                // line breaks; getBytes uses the platform default charset.
                String basicAuth = "Basic " + Base64.encodeToString(userPass.getBytes(), Base64.NO_WRAP);

                // addHeader appends, so a header of the same name already on the request stays
                // alongside this one.
                Request newRequest = request.newBuilder()
                        .addHeader("Authorization", basicAuth)
                        .addHeader("Accept", "application/json")
                        .build();

                return chain.proceed(newRequest);
            }
        };
    }

    /**
     * builds client
     *
     * @param username
     * @param password
     * @return
     */
    private static OkHttpClient getClient(String username, String password) {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();

        // basic auth
        if (username != null && password != null) {
            // With either value null, requests go out without both the Authorization and the
            // Accept header.
            httpClient.addInterceptor(createBasicAuthInterceptor(username, password));
        }

        return httpClient.build();
    }
}
