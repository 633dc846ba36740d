/*
 * Receives the outcome of a monitor request: either a page of monitors with its page number, page
 * count and total, or an error message.
 */
package pl.prirelia.messenger.monitor.ws;

import java.util.List;

import pl.prirelia.messenger.monitor.model.Monitor;

/**
 * Monitor interface
 */
public interface IMonitorCallback {
    public void onMonitorResponseSuccess(List<Monitor> result, int currentPage, int pageCount, int totalCount);

    public void onMonitorResponseFailure(String errorMessage);
}
