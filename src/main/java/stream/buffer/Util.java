package stream.buffer;

final class Util {

    private Util() {
    }

    /** Throws {@code t}, even if it is a checked exception the caller does not declare. */
    static void sneakyRethrow(Throwable t) {
        Util.<Error>sneakyThrow2(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow2(Throwable t) throws T {
        throw (T) t;
    }
}
