/*
 * Callbacks that each deliver a server ID and a player ID.
 */
package loading;

public interface PairListener {
    public void onFirstResult(String serverId, String playerId);
    public void onSecondResult(String serverId, String playerId);
}
