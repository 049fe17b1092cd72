/*
 * Serializable config record with seven fields, each paired with a fixed tag from 0 to 6. readFrom
 * and writeTo use the same tags in the same order.
 */
package talvarix.internal;

public final class ConfigItem extends JceStruct {
    public int mode = 20;
    public String name = "";
    public int count = 0;
    public String desc = "";
    public int flagA = 0;
    public int flagB = 0;
    public int level = 0;

    @Override
    public final JceStruct newInit()
    {
        return new ConfigItem();
    }

    @Override
    public final void readFrom(JceInputStream in)
    {
        mode = in.a(mode, 0, false);
        name = in.b(1, false);
        count = in.a(count, 2, false);
        desc = in.b(3, false);
        flagA = in.a(flagA, 4, false);
        flagB = in.a(flagB, 5, false);
        level = in.a(level, 6, false);
    }

    @Override
    public final void writeTo(JceOutputStream out)
    {
        // Fields at their defaults are not written: mode when it is 20, numbers when they are 0
        // and strings when they are null. flagA is always written at tag 4.
        if (mode != 20)
            out.a(mode, 0);
        if (name != null)
            out.a(name, 1);
        if (count != 0)
            out.a(count, 2);
        if (desc != null)
            out.a(desc, 3);
        out.a(flagA, 4);
        if (flagB != 0)
            out.a(flagB, 5);
        if (level != 0)
            out.a(level, 6);
    }
}
