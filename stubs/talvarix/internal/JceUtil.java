// Stand-in for the Jce serialization library (outside code): field comparison used by structs' equals.
package talvarix.internal;

import java.util.Arrays;

public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(Object a, Object b) {
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a == null ? b == null : a.equals(b);
    }

    public static boolean a(Object a, Object b) {
        return equals(a, b);
    }
}
