package app.attribution;

import app.strings.StringDecoder;

public class KeyHolder {

    public static final String key = StringDecoder.decode(new byte[]{}, "");
}
