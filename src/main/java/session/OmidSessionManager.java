package session;

import com.iab.omid.library.pubnativenet.adsession.AdSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The open OM SDK ad sessions that ads/task publishes impressions and events to.
 */
public class OmidSessionManager {

    private static final OmidSessionManager instance = new OmidSessionManager();

    private final List<AdSession> adSessions = new ArrayList<>();

    public static OmidSessionManager getInstance() {
        return instance;
    }

    public List<AdSession> getAdSessions() {
        return adSessions;
    }
}
