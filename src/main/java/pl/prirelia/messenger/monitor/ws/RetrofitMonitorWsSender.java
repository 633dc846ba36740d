/*
 * Sends monitor requests with Retrofit and turns each reply into an IMonitorCallback call. Every
 * fetch builds a new service through ServiceGenerator with the given address and login, then
 * enqueues the call. The shared callback reads paging numbers from the response headers through
 * ApiHelper and passes the body on. Otherwise it passes on the error body text, a fixed text or
 * the failure message. After any outcome it broadcasts that the progress bar should hide.
 */
package pl.prirelia.messenger.monitor.ws;

import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import pl.prirelia.messenger.monitor.model.Monitor;
import pl.prirelia.messenger.utils.BeanCreator;
import pl.prirelia.messenger.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitMonitorWsSender implements IMonitorWsSender {

    final IMonitorCallback monitorCallback;

    /**
     * @param monitorCallback
     */
    public RetrofitMonitorWsSender(IMonitorCallback monitorCallback) {
        this.monitorCallback = monitorCallback;
    }

    @Override
    public void fetchData(String baseUrl, String user, String password, String dateFrom, String dateTo, int currentPage, int perPage, String expand) {
        // A new service and client are built on each call, so changed settings apply from the next
        // request.
        MonitorWsApi service = ServiceGenerator.createService(MonitorWsApi.class, baseUrl, user, password);

        Call<List<Monitor>> call = service.fetchData(dateFrom, dateTo, currentPage, perPage, expand);

        // Returns at once; Retrofit runs the request in the background and, on Android, delivers
        // monitorResponse on the main thread.
        call.enqueue(monitorResponse);
    }

    /**
     * One callback object serves every enqueued call and keeps no per-request state.
     */
    Callback<List<Monitor>> monitorResponse = new Callback<List<Monitor>>() {
        @Override
        public void onResponse(Call<List<Monitor>> call, Response<List<Monitor>> response) {
            // isSuccessful means an HTTP status from 200 to 299; any other status takes the error
            // branch.
            if (response.isSuccessful()) {
                ApiHelper.PaginationData paginationData = ApiHelper.getPaginationData(response);
                int currentPage = paginationData.currentPage;
                int pageCount = paginationData.pageCount;
                int totalCount = paginationData.totalCount;

                Log.d("monitor json", BeanCreator.toJson(response.body()));
                monitorCallback.onMonitorResponseSuccess(response.body(), currentPage, pageCount, totalCount);
            } else {
                // errorBody can be null, and string() may throw IOException; either case sends a
                // fixed message instead.
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    try {
                        String errorMessage = errorBody.string();
                        monitorCallback.onMonitorResponseFailure(errorMessage);
                    } catch (IOException e) {
                        e.printStackTrace();
                        monitorCallback.onMonitorResponseFailure("errror");
                    }
                } else {
                    monitorCallback.onMonitorResponseFailure("errror");
                }
            }

            // Runs after both success and error replies; onFailure does the same, so the progress
            // bar is hidden on every outcome.
            Utils.sendBroadcastActionProgressbarHide();
        }

        @Override
        public void onFailure(Call<List<Monitor>> call, Throwable t) {
            monitorCallback.onMonitorResponseFailure(t.getLocalizedMessage());

            Utils.sendBroadcastActionProgressbarHide();
        }
    };

    private OkHttpClient getRequestHeader() {
        // setting read and connect timeouts
        OkHttpClient.Builder okBuilder = new OkHttpClient().newBuilder();
        okBuilder.readTimeout(30, TimeUnit.SECONDS);
        okBuilder.connectTimeout(30, TimeUnit.SECONDS);

        return okBuilder.build();
    }
}
