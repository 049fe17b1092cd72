/*
 * Serializable config record of seven optional fields under tags 0 to 6: icon and jump URLs, a
 * type, two texts, and a width and height.
 */
package talvarix.internal;

public final class PluginConfigItem extends JceStruct {

    public PluginConfigItem() {
    }

    public String iconUrl = "";

    public String jumpUrl = "";

    public int type = 0;

    public String text = "";

    public String subText = "";

    public int width = 0;

    public int height = 0;

    @Override
    public final JceStruct newInit() {
        return new PluginConfigItem();
    }

    @Override
    public final void readFrom(JceInputStream jceinputstream) {
        // Tag numbers here must match writeTo; tags 2, 5 and 6 are ints and the rest are strings.
        iconUrl = jceinputstream.readString(0, false);
        jumpUrl = jceinputstream.readString(1, false);
        type = jceinputstream.read(type, 2, false);
        text = jceinputstream.readString(3, false);
        subText = jceinputstream.readString(4, false);
        width = jceinputstream.read(width, 5, false);
        height = jceinputstream.read(height, 6, false);
    }

    /**
     * Strings are written whenever they are non-null, so an empty string is still sent, while ints
     * are written only when non-zero. A width of 0 and an absent width therefore look the same on
     * the wire.
     */
    @Override
    public final void writeTo(JceOutputStream jceoutputstream) {
        if (null != iconUrl) {
            jceoutputstream.write(iconUrl, 0);
        }
        if (null != jumpUrl) {
            jceoutputstream.write(jumpUrl, 1);
        }
        if (0 != type) {
            jceoutputstream.write(type, 2);
        }
        if (null != text) {
            jceoutputstream.write(text, 3);
        }
        if (null != subText) {
            jceoutputstream.write(subText, 4);
        }
        if (0 != width) {
            jceoutputstream.write(width, 5);
        }
        if (0 != height) {
            jceoutputstream.write(height, 6);
        }
    }
}
