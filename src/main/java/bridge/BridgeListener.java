package bridge;

public interface BridgeListener {

    void onStarted(String instanceId);

    void onStopped(String instanceId);

    void onFailed(String instanceId);

    void onCompleted(String instanceId);
}
