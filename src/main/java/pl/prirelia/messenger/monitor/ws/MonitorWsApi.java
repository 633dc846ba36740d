package pl.prirelia.messenger.monitor.ws;

import java.util.List;

import pl.prirelia.messenger.monitor.model.Monitor;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit API
 */
public interface MonitorWsApi {
    /**
     * Fetches data
     *
     * @param from
     * @param to
     * @param page
     * @param perPage
     * @param expand
     * @return call returning the list of monitors
     */
    @GET("api")
    Call<List<Monitor>> fetchData(
            @Query("MonitorForm[startDate]") String from,
            @Query("MonitorForm[endDate]") String to,
            @Query("page") int page,
            @Query("per-page") int perPage,
            @Query("expand") String expand
    );
}
