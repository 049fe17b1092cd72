/*
 * Serializable record of a count, a list of DataBlockStruct items and a flag under optional tags 0
 * to 2. writeTo skips a zero count, a null list and a zero flag.
 */
package talvarix.internal;

import java.util.ArrayList;

public final class ItemListStruct extends JceStruct {

    public ItemListStruct() {
    }

    public int count = 0;

    public ArrayList<DataBlockStruct> items = null;

    public int flag = 0;

    @Override
    public final JceStruct newInit() {
        return new ItemListStruct();
    }

    @Override
    public final void readFrom(JceInputStream jceinputstream) {
        count = jceinputstream.read(count, 0, false);
        items = (ArrayList) jceinputstream.a(DEFAULT_ITEMS, 1, false);
        flag = jceinputstream.read(flag, 2, false);
    }

    @Override
    public final void writeTo(JceOutputStream jceoutputstream) {
        if (0 != count) jceoutputstream.write(count, 0);
        if (null != items) jceoutputstream.write(items, 1);
        if (0 != flag) jceoutputstream.write(flag, 2);
    }

    /**
     * Sample list holding one default DataBlockStruct, handed to the stream when tag 1 is read.
     * Its static block must stay after this declaration because static initializers run in textual
     * order.
     */
    static ArrayList<DataBlockStruct> DEFAULT_ITEMS = new ArrayList<DataBlockStruct>();
    static {
        DataBlockStruct defaultItem = new DataBlockStruct();
        DEFAULT_ITEMS.add(defaultItem);
    }
}
