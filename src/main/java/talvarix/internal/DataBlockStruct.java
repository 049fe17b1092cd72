/*
 * Serializable record of five fields, each tied to a fixed tag from 0 to 4. readFrom requires all
 * five tags, and writeTo always writes all five in tag order.
 */
package talvarix.internal;

public final class DataBlockStruct extends JceStruct {

    static byte zeroBuffer[];

    public DataBlockStruct() {
    }

    public int type = 0;

    public int seq = 0;

    public int code = 0;

    public int flags = 0;

    public byte payload[] = null;
    static {
        zeroBuffer = new byte[1];
        zeroBuffer[0] = 0;
    }

    /**
     * Returns a fresh instance with every field at its default.
     */
    @Override
    public final JceStruct newInit() {
        return new DataBlockStruct();
    }

    @Override
    public final void readFrom(JceInputStream jceinputstream) {
        // Tag numbers here must match those in writeTo; changing one side alone breaks the round
        // trip.
        type = jceinputstream.read(type, 0, true);
        seq = jceinputstream.read(seq, 1, true);
        code = jceinputstream.read(code, 2, true);
        flags = jceinputstream.read(flags, 3, true);
        payload = jceinputstream.c(4, true);
    }

    @Override
    public final void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(type, 0);
        jceoutputstream.write(seq, 1);
        jceoutputstream.write(code, 2);
        jceoutputstream.write(flags, 3);
        jceoutputstream.write(payload, 4);
    }

}
