/*
 * Holds shared event and ad-type name constants, each produced once at class load by
 * StringDecoder.decode.
 */
package ads2;

import static strings.StringDecoder.decode;

public class AdEvents {
    static public final String CLICK = decode(new byte[]{},"");
    static public final String IMPRESSION = decode(new byte[]{},"");
    static public final String REWARDED = decode(new byte[]{},"");
    static public final String EMPTY = decode(new byte[]{},"");
    static public final String REWARDED_CLICK = decode(new byte[]{},"");;

    static public final String STORE = decode(new byte[]{},"");;
    static public final String URL = decode(new byte[]{},"");;
    static public final String APPLUCK = decode(new byte[]{},"");;
    static public final String BOX = decode(new byte[]{},"");;
}
