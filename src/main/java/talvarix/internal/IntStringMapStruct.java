/*
 * Serializable wrapper around one Integer-to-String map stored under required tag 0.
 */
package talvarix.internal;

import java.util.HashMap;
import java.util.Map;

public final class IntStringMapStruct extends JceStruct {

    /**
     * Shared sample map with a single entry, handed to the stream when tag 0 is read; it is
     * static, so every instance uses the same one.
     */
    static Map<Integer, String> cache_map = new HashMap<Integer, String>();

    static {
        cache_map.put(0, "");
    }

    public IntStringMapStruct() {
    }

    public Map<Integer, String> map = null;

    public IntStringMapStruct(Map<Integer, String> map) {
        this.map = map;
    }

    @Override
    public final JceStruct newInit() {
        return new IntStringMapStruct();
    }

    @Override
    public final void readFrom(JceInputStream jceinputstream) {
        map = (Map) jceinputstream.a(cache_map, 0, true);
    }

    @Override
    public final void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(map, 0);
    }
}
