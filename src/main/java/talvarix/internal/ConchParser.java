package talvarix.internal;

/**
 * Reads push data into a struct; null when the data is missing or does not parse.
 */
public final class ConchParser {
    public static <T extends JceStruct> T parse(byte[] data, T struct) {
        if (data == null || struct == null) {
            return null;
        }
        try {
            struct.readFrom(new JceInputStream(data));
            return struct;
        } catch (Throwable th) {
            Logger.logThrowable("ConchService", th);
            return null;
        }
    }
}
