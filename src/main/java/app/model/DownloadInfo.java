package app.model;

/**
 * The game's JSON for opening an app: its package name and, when given, the url to open instead of the store.
 */
public class DownloadInfo {
    private String filePath;
    private String url;

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }
}
