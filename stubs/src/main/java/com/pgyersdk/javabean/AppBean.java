package com.pgyersdk.javabean;

/**
 * Stand-in for the Pgyer update SDK's description of a new version (not served): its release
 * note and download URL.
 */
public class AppBean {
    private final String releaseNote;
    private final String downloadURL;

    public AppBean(String releaseNote, String downloadURL) {
        this.releaseNote = releaseNote;
        this.downloadURL = downloadURL;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
