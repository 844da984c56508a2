/*
 * Exposes one string constant, decoded when the class loads.
 */
package app.attribution;

import strings.StringDecoder;

public class KeyHolder {

    public static final String key = StringDecoder.decode(new byte[]{}, "");
}
