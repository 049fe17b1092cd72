/*
 * Serializable wrapper around one String-to-ItemStruct map under required tag 0; writeTo writes
 * the map as it is.
 */
package talvarix.internal;

import java.util.HashMap;
import java.util.Map;

public final class StringItemMapStruct extends JceStruct {

    /**
     * Static sample map holding one default ItemStruct, shared by all instances and handed to the
     * stream when tag 0 is read.
     */
    static Map<String, ItemStruct> cache_map = new HashMap<String, ItemStruct>();

    static {
        ItemStruct defalutItem = new ItemStruct();
        cache_map.put("", defalutItem);
    }

    public StringItemMapStruct() {
    }

    public Map<String, ItemStruct> map = null;

    @Override
    public final JceStruct newInit() {
        return new StringItemMapStruct();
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
