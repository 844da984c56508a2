/*
 * Exposes one event-name constant, decoded when the class loads.
 */
package app.attribution;

import strings.StringDecoder;

public class LaunchEvent {

    public static final String eventName = StringDecoder.decode(new byte[]{}, "");
}
