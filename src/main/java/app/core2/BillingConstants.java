/*
 * Holds one shared string constant, computed once when the class is first loaded.
 */
package app.core2;

import strings.StringDecoder;

public class BillingConstants {

    public static final String EMPTY_VALUE = StringDecoder.decode(new byte[]{}, "");
}
