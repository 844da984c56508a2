// Stand-in for the program's string decoder, which the first commit lacks: it hands the bytes back as text,
// undecoded, and ignores the key. Every hidden string of the program therefore reads as its raw bytes.
package strings;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] bytes, String key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
