/*
 * Keeps one shared, lazily filled list of faces, built from two parallel arrays of names and
 * drawables, so each item's list position equals its index. Every lookup first calls the
 * synchronized init, which fills the list only once. The type argument is passed along but does
 * not change what is loaded, so all types see the same eight items. Lookups map a name to an
 * index, and an index to a name or a drawable.
 */
package com.tencent.now.framework.hummer;

import com.tencent.afwrapper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The system faces (emoticons) a message can hold as "[:name:]": each face has an index, a name and
 * a drawable. Type 0 is the full face set, type 1 the set of the room's chat input.
 */
public class SystemFaces {

    public static class SFItem {
        public int index;
        public String name;
        public int resId;

        SFItem(int index, String name, int resId) {
            this.index = index;
            this.name = name;
            this.resId = resId;
        }
    }

    /**
     * This must stay the same length as RES, because init reads RES at every index of NAMES.
     */
    private static final String[] NAMES = {"smile", "laugh", "cry", "angry", "shy", "cool", "sleep", "love"};

    private static final int[] RES = {R.drawable.sysface_0, R.drawable.sysface_1, R.drawable.sysface_2,
            R.drawable.sysface_3, R.drawable.sysface_4, R.drawable.sysface_5, R.drawable.sysface_6,
            R.drawable.sysface_7};

    private static final List<SFItem> sFaces = new ArrayList<>();

    public static synchronized void init(int type) {
        // A non-empty list means it was filled already, so later calls of any type return at once.
        if (!sFaces.isEmpty())
            return;
        for (int i = 0; i < NAMES.length; i++)
            sFaces.add(new SFItem(i, NAMES[i], RES[i]));
    }

    public static void load(int type) {
        init(type);
    }

    public static List<SFItem> getFaces(int type) {
        init(type);
        // The shared list itself is returned, so callers see, and can change, the one instance
        // that every lookup uses.
        return sFaces;
    }

    public static int getFaceCount(int type) {
        return getFaces(type).size();
    }

    public static int getFaceIndex(String name, int type) {
        for (SFItem item : getFaces(type)) {
            if (item.name.equals(name))
                return item.index;
        }
        // Returns -1 when no name matches, which includes a null name, since equals(null) is
        // false.
        return -1;
    }

    public static SFItem findItem(String name) {
        int index = getFaceIndex(name, 0);
        // This relies on an item's index equalling its list position. An unknown name gets a new
        // item instead of null: "wink" yields index -1, name "wink" and resId -1.
        return index == -1 ? new SFItem(-1, name, -1) : sFaces.get(index);
    }

    public static String getFaceName(int index) {
        init(0);
        return index >= 0 && index < sFaces.size() ? sFaces.get(index).name : null;
    }

    public static int getDrawableId(int index) {
        init(0);
        // Out-of-range indexes give -1. With eight faces, both 8 and -1 return -1.
        return index >= 0 && index < sFaces.size() ? sFaces.get(index).resId : -1;
    }

    public static int getDrawableRes(int index) {
        return getDrawableId(index);
    }

    public static int getFaceResId(int index) {
        return getDrawableId(index);
    }
}
