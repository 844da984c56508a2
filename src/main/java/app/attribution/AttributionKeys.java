/*
 * Holds string constants used as keys elsewhere in the attribution code, each produced once by
 * StringDecoder.decode when the class is first loaded.
 */
package app.attribution;

import strings.StringDecoder;

public class AttributionKeys {
    public static final String networkKey = StringDecoder.decode(new byte[]{}, "");
    public static final String rdTypeKey = StringDecoder.decode(new byte[]{}, "");
    public static final String noOrganicNetworkKey = StringDecoder.decode(new byte[]{}, "");
    public static final String oaidKey = StringDecoder.decode(new byte[]{}, "");
    public static final String attributionTimeKey = StringDecoder.decode(new byte[]{}, "");
    public static final String fileEventTokenKey = StringDecoder.decode(new byte[]{}, "");
}
