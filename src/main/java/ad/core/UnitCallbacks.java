/*
 * Turns the six callbacks of an ad manager into one code from 0 to 5 and routes that code to the
 * listener of one ad unit. Each overload of of() returns an Events subclass bound to a single
 * unit. On every event it first writes the placement onto that unit. It then picks the listener
 * method for that code. A SHOW event also bumps the unit's own show count before the listener
 * hears of it. Codes with no branch for that unit type are dropped without any call.
 */
package ad.core;

import ads.AdCallback;

/**
 * Hands the events of the ad a unit shows (the six callbacks of the ad managers) to the listener
 * the unit's base class holds, and counts the unit's shows.
 * The listeners of the units use their own names for the events: for the rewarded units "ready"
 * is the reward, for the interstitial units "failed" / "load failed" is the close and
 * "ready" / "load success" the click, as the waterfalls read them.
 */
public class UnitCallbacks {

    /**
     * The listener is read from the ad on each event rather than captured once, so a listener set
     * on the unit after this adapter is built still receives later events. LOADED and CLICKED have
     * no branch here.
     */
    public static AdCallback of(final BiddingAd ad) {
        return new Events() {
            @Override
            void on(int event, String placement) {
                // Runs before the branch for every event, including dropped ones, so the unit's
                // zone always holds the last placement reported.
                ad.setZoneId(placement);
                BiddingAdListener l = ad.getListener();
                if (event == SHOW) {
                    // The show is counted before onAdShown runs, so a listener that reads the
                    // count sees the new value.
                    ad.onShown();
                    l.onAdShown(ad);
                } else if (event == REWARDED) {
                    l.onBidReady(ad);
                } else if (event == CLOSED) {
                    l.onAdClosed(ad);
                } else if (event == LOAD_FAILED) {
                    l.onBidFailed(ad);
                }
            }
        };
    }

    /**
     * Only SHOW, CLICKED and CLOSED reach this listener. A failed load, a reward or a load success
     * from the manager goes nowhere for this unit type.
     */
    public static AdCallback of(final OfferAd ad) {
        return new Events() {
            @Override
            void on(int event, String placement) {
                ad.setZoneId(placement);
                AdLoadCallback l = ad.getCallback();
                if (event == SHOW) {
                    ad.onShown();
                    l.onDisplayed(ad);
                } else if (event == CLICKED) {
                    l.onLoadSuccess(ad);
                } else if (event == CLOSED) {
                    l.onLoadFailed(ad);
                }
            }
        };
    }

    /**
     * LOADED, CLICKED and REWARDED are dropped for this unit type.
     */
    public static AdCallback of(final ActionAd ad) {
        return new Events() {
            @Override
            void on(int event, String placement) {
                ad.setZoneId(placement);
                AdEventListener l = ad.getCallback();
                if (event == SHOW) {
                    ad.onShown();
                    l.onAdShown(ad);
                } else if (event == CLOSED) {
                    l.onAdClosed(ad);
                } else if (event == LOAD_FAILED) {
                    l.onAdFailed(ad);
                }
            }
        };
    }

    /**
     * This type keeps the placement through setExtraInfo and counts shows with recordImpression.
     * LOADED and LOAD_FAILED are dropped.
     */
    public static AdCallback of(final RewardedVideoAd ad) {
        return new Events() {
            @Override
            void on(int event, String placement) {
                ad.setExtraInfo(placement);
                BaseAdListener l = ad.getCallback();
                if (event == SHOW) {
                    ad.recordImpression();
                    l.onAdShown(ad);
                } else if (event == REWARDED) {
                    l.onAdReady(ad);
                } else if (event == CLICKED) {
                    l.onAdClicked(ad);
                } else if (event == CLOSED) {
                    l.onAdClosed(ad);
                }
            }
        };
    }

    /**
     * Same routing as the OfferAd overload (SHOW, CLICKED, CLOSED only), on a unit that stores the
     * placement as extra info.
     */
    public static AdCallback of(final FullscreenAd ad) {
        return new Events() {
            @Override
            void on(int event, String placement) {
                ad.setExtraInfo(placement);
                BaseAdEventListener l = ad.getListener();
                if (event == SHOW) {
                    ad.recordImpression();
                    l.onAdShown(ad);
                } else if (event == CLICKED) {
                    l.onAdReady(ad);
                } else if (event == CLOSED) {
                    l.onAdFailed(ad);
                }
            }
        };
    }

    public static AdCallback of(final CallbackAd ad) {
        return new Events() {
            @Override
            void on(int event, String placement) {
                ad.setExtraInfo(placement);
                AdInstanceListener l = ad.getCallback();
                if (event == SHOW) {
                    ad.recordImpression();
                    // onAdReady is sent just before onAdShown, inside the SHOW branch, so this
                    // listener hears "ready" once per show.
                    l.onAdReady(ad);
                    l.onAdShown(ad);
                } else if (event == CLOSED) {
                    l.onAdDismissed(ad);
                } else if (event == LOAD_FAILED) {
                    l.onAdFailed(ad);
                }
            }
        };
    }

    /**
     * All six codes go to the method of the same name on the unit's own AdCallback. This overload
     * only adds placement storage and impression counting around a straight relay.
     */
    public static AdCallback of(final ShowableAd ad) {
        return new Events() {
            @Override
            void on(int event, String placement) {
                ad.setExtraInfo(placement);
                AdCallback l = ad.getCallback();
                if (event == LOADED) {
                    l.onAdLoaded(placement);
                } else if (event == LOAD_FAILED) {
                    l.onAdLoadFailed(placement);
                } else if (event == SHOW) {
                    ad.recordImpression();
                    l.onAdShow(placement);
                } else if (event == CLICKED) {
                    l.onAdClicked(placement);
                } else if (event == REWARDED) {
                    l.onAdRewarded(placement);
                } else if (event == CLOSED) {
                    l.onAdClosed(placement);
                }
            }
        };
    }

    /**
     * Each public callback forwards to on() with its code, so a subclass handles every event in
     * one place. An event that on() does not test for is ignored.
     */
    private abstract static class Events implements AdCallback {
        /**
         * The values only need to differ from one another. Nothing outside this class sees them.
         */
        static final int LOADED = 0, LOAD_FAILED = 1, SHOW = 2, CLICKED = 3, REWARDED = 4, CLOSED = 5;

        abstract void on(int event, String placement);

        @Override
        public void onAdLoaded(String placement) {
            on(LOADED, placement);
        }

        @Override
        public void onAdLoadFailed(String placement) {
            on(LOAD_FAILED, placement);
        }

        @Override
        public void onAdShow(String placement) {
            on(SHOW, placement);
        }

        @Override
        public void onAdClicked(String placement) {
            on(CLICKED, placement);
        }

        @Override
        public void onAdRewarded(String placement) {
            on(REWARDED, placement);
        }

        @Override
        public void onAdClosed(String placement) {
            on(CLOSED, placement);
        }
    }
}
