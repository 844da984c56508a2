/*
 * Holds sixteen strings decoded once when the class initialises, plus a package-name check. Six of
 * the strings are final, and ten are public mutable statics that any code may reassign, with every
 * later reader seeing the new value.
 */
package app.core2;

import android.content.Context;
import android.text.TextUtils;

import strings.StringDecoder;

public final class BillingConfig {
    public static final String stringConstantA = StringDecoder.decode(new byte[]{}, "");
    public static final String stringConstantB = StringDecoder.decode(new byte[]{}, "");
    public static final String stringConstantC = StringDecoder.decode(new byte[]{}, "");
    public static final String stringConstantD = StringDecoder.decode(new byte[]{}, "");
    public static final String stringConstantE = StringDecoder.decode(new byte[]{}, "");
    public static final String stringConstantF = StringDecoder.decode(new byte[]{}, "");
    public static String stringConstantG = StringDecoder.decode(new byte[]{}, "");
    public static String stringConstantH = StringDecoder.decode(new byte[]{}, "");
    public static String stringConstantI = StringDecoder.decode(new byte[]{}, "");
    public static String stringConstantJ = StringDecoder.decode(new byte[]{}, "");
    public static String stringConstantK = StringDecoder.decode(new byte[]{}, "");
    public static String stringConstantL = StringDecoder.decode(new byte[]{}, "");
    public static String stringConstantM = StringDecoder.decode(new byte[]{}, "");
    public static String stringConstantN = StringDecoder.decode(new byte[]{}, "");
    public static String stringConstantO = StringDecoder.decode(new byte[]{}, "");
    public static String stringConstantP = StringDecoder.decode(new byte[]{}, "");

    public static boolean isBillingTestPackName(Context context) {
        // TextUtils.equals treats two nulls as equal and a single null as unequal. context must be
        // non-null, because getPackageName is called on it directly.
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
    }
}
