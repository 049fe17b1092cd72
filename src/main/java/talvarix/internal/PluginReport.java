/*
 * A report record for one plugin, serialized as tags 0 to 5 in field order: name, path,
 * versionCode, type, state and size. writeTo skips null strings and zero ints, so a zero field is
 * never written. readFrom reads all six tags with the required flag set to false, passing each int
 * field's current value into the read call. newInit supplies a fresh instance with empty strings
 * and zero ints.
 */
package talvarix.internal;

public final class PluginReport extends JceStruct {
    public String name = "";
    public String path = "";
    public int versionCode = 0;
    public int type = 0;
    public int state = 0;
    public int size = 0;

    public PluginReport() {
        super();
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        if (name != null) {
            jos.write(name, 0);
        }

        if (path != null) {
            jos.write(path, 1);
        }

        if (versionCode != 0) {
            jos.write(versionCode, 2);
        }

        if (type != 0) {
            jos.write(type, 3);
        }

        if (state != 0) {
            jos.write(state, 4);
        }

        if (size != 0) {
            jos.write(size, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.name = jis.readString(0, false);
        this.path = jis.readString(1, false);
        this.versionCode = jis.read(this.versionCode, 2, false);
        this.type = jis.read(this.type, 3, false);
        this.state = jis.read(this.state, 4, false);
        this.size = jis.read(this.size, 5, false);
    }

    @Override
    public JceStruct newInit() {
        return new PluginReport();
    }
}
