// Stand-in for AppUpdater's update description.
package com.github.javiersantos.appupdater.objects;

import java.net.URL;

/**
 * Keeps the version, notes and download URL given at construction.
 */
public class Update {
    private final String latestVersion;
    private final String releaseNotes;
    private final URL urlToDownload;

    public Update(String latestVersion, String releaseNotes, URL urlToDownload) {
        this.latestVersion = latestVersion;
        this.releaseNotes = releaseNotes;
        this.urlToDownload = urlToDownload;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public URL getUrlToDownload() {
        return urlToDownload;
    }
}
