/*
 * Holds text values built by StringDecoder.decode from a byte array and a string. Each field is
 * static final, so every decode call runs once, during class initialization, in declaration order.
 */
package app.text;

import strings.StringDecoder;

public class TextConstants {
    public static final String firstText = StringDecoder.decode(
            new byte[] {},
            ""
    );

    public static final String secondText = StringDecoder.decode(
            new byte[] {},
            ""
    );

    public static final String thirdText = StringDecoder.decode(
            new byte[] {},
            ""
    );

    public static final String fourthText = StringDecoder.decode(
            new byte[0],
            ""
    );

    public static final String fifthText = StringDecoder.decode(
            new byte[] {},
            ""
    );

    public static final String sixthText = StringDecoder.decode(
            new byte[] {},
            ""
    );

    /**
     * The array reference is final, but callers can still reassign its three elements.
     */
    public static final String[] textList = new String[] {
            StringDecoder.decode(new byte[] {}, ""),
            StringDecoder.decode(new byte[] {}, ""),
            StringDecoder.decode(new byte[] {}, "")
    };
}
