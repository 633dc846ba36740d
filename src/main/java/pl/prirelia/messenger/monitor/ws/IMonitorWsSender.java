package pl.prirelia.messenger.monitor.ws;

/**
 * Monitor interface
 */
public interface IMonitorWsSender {
    /**
     * Fetches data
     *
     */
    public void fetchData(String baseUrl, String user, String password, String dateFrom, String dateTo, int currentPage, int perPage, String expand);
}
