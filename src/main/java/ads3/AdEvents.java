/*
 * Holds the string constants for ad formats and ad lifecycle events that callers pass as type and
 * event arguments to AdEventTracker. Each value comes from a StringDecoder call when the class is
 * initialized. So these are not compile-time constants: they are not inlined into callers and
 * cannot be used as switch case labels.
 */
package ads3;

import strings.StringDecoder;

public class AdEvents {
    public static final String BANNER = StringDecoder.decode(new byte[]{}, "");
    public static final String INTERSTITIAL = StringDecoder.decode(new byte[]{}, "");
    public static final String VIDEO = StringDecoder.decode(new byte[]{}, "");
    public static final String NATIVE = StringDecoder.decode(new byte[]{}, "");
    public static final String APP_OPEN = StringDecoder.decode(new byte[]{}, "");
    public static final String REQUEST = StringDecoder.decode(new byte[]{}, "");
    public static final String IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public static final String REVENUE = StringDecoder.decode(new byte[]{}, "");
    public static final String CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String CLOSE = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED = StringDecoder.decode(new byte[]{}, "");
}
