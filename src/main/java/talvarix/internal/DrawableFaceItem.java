/*
 * Wraps a drawable as a doodle item that takes its position, scale, rotation and size from face
 * layer parameters, and paints the drawable so that the item's center sits on the canvas origin.
 */
package talvarix.internal;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.tencent.now.edittools.doodle.item.Item;
import com.tencent.now.edittools.doodle.item.face.FaceLayer;

public class DrawableFaceItem extends Item {
    public final RectF bounds;
    public final Drawable drawable;
    public final String faceId;
    public final String faceTag;

    public DrawableFaceItem(@NonNull Drawable drawable, @NonNull FaceLayer.LayerParams params, String faceId, String faceTag) {
        super(params.center, params.scale, params.rotation, params.translateX, params.translateY, params.width, params.height, true);
        this.drawable = drawable;
        this.faceId = faceId;
        this.faceTag = faceTag;
        // Built from the drawable's bounds at construction time, so later setBounds calls on the
        // drawable do not change this rectangle.
        this.bounds = new RectF(drawable.getBounds());
    }

    public void draw(Canvas canvas, boolean flip) {
        canvas.save();
        // Shifting by half the size moves the item's center to the current origin, e.g. width 200
        // and height 100 start drawing at (-100, -50); save and restore keep the shift from
        // reaching later drawing.
        canvas.translate(-this.width / 2.0f, -this.height / 2.0f);
        this.drawable.draw(canvas);
        canvas.restore();
    }
}
