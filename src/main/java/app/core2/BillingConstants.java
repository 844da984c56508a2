package app.core2;

import app.util.StringDecoder;

public class BillingConstants {

    public static final String EMPTY_VALUE = StringDecoder.decode(new byte[]{}, "");
}
