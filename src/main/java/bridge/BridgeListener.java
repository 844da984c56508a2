/*
 * Callbacks for ad impression, click, close and reward events, each carrying its event as a
 * string.
 */
package bridge;

public interface BridgeListener {

    void onImpression(String eventJson);

    void onClick(String eventJson);

    void onClosed(String eventJson);

    void onReward(String eventJson);
}
