package talvarix.internal;

/**
 * One raw touch of a gesture (MotionEvent action and values).
 */
public final class TouchItem {
    public final int action;
    public final float x;
    public final float y;
    public final float pressure;
    public final float size;

    public TouchItem(int action, float x, float y, float pressure, float size) {
        this.action = action;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.size = size;
    }
}
