// Stand-in for a part of the maker's raster map SDK (com.tencent.mapsdk.rastercore, not served):
// the map's refresh owner, which hands its pending state to the view that redraws it.
package com.tencent.mapsdk.rastercore.d;

public class a$1 {

    /** The view side that redraws with the given state. */
    public interface Redraw {
        void a(Object state);
    }

    private final Redraw redraw;
    private final Object state;

    public a$1(Redraw redraw, Object state) {
        this.redraw = redraw;
        this.state = state;
    }

    public static Redraw b(a$1 owner) {
        return owner.redraw;
    }

    public static Object a(a$1 owner) {
        return owner.state;
    }
}
