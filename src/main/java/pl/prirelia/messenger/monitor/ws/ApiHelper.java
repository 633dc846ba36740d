/*
 * Reads the four pagination headers of a Retrofit response into an immutable PaginationData
 * holder. Headers are parsed in order: current page, page count, total, per page. The first one
 * that is absent or not an integer stops parsing.
 */
package pl.prirelia.messenger.monitor.ws;

import okhttp3.Headers;

import retrofit2.Response;

public class ApiHelper {

    public static PaginationData getPaginationData(Response resulResponse) {
        int currentPage = 0;
        int pageCount = 0;
        int totalCount = 0;
        int perPage = 0;

        Headers headers = resulResponse.headers();
        try {
            // For example, current page 2 with no page-count header gives 2, 0, 0, 0. A page count
            // of 0 then keeps MonitorRecyclerView from asking for more pages.
            currentPage = Integer.parseInt(headers.get("X-Pagination-Current-Page"));
            pageCount = Integer.parseInt(headers.get("X-Pagination-Page-Count"));
            totalCount = Integer.parseInt(headers.get("X-Pagination-Total-Count"));
            perPage = Integer.parseInt(headers.get("X-Pagination-Per-Page"));
        } catch (NullPointerException | NumberFormatException e) {
            // missing or invalid headers leave the remaining values at 0
        }

        return new PaginationData(currentPage, pageCount, totalCount, perPage);
    }

    public static class PaginationData {
        public final int currentPage;
        public final int pageCount;
        public final int totalCount;
        public final int perPage;

        public PaginationData(int currentPage, int pageCount, int totalCount, int perPage) {
            this.currentPage = currentPage;
            this.pageCount = pageCount;
            this.totalCount = totalCount;
            this.perPage = perPage;
        }
    }

}
