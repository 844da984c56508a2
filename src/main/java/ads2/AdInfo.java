/*
 * Plain per-ad fields set by AdManager.parseResponse; url starts as an empty string, not null.
 */
package ads2;

public class AdInfo {
    public String id;
    public String title;
    public String imageUrl;
    public String type;
    public String format;
    public String url = "";
    public String packageName;
    public int maxShows;
    public long intervalSeconds;
    public long countdownSeconds;
}
