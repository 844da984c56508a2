package app.attribution;

import app.strings.StringDecoder;

public class LaunchEvent {

    public static final String eventName = StringDecoder.decode(new byte[]{}, "");
}
