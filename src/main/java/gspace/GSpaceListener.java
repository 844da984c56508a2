package gspace;

import callback.StatusListener;

// The GSpace result listener the misc mediation SDK takes (ads.AdsManager.setGSpaceListener casts to it).
public interface GSpaceListener extends StatusListener {
}
