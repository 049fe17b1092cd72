package talvarix.internal;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a bitmap's serialized nine-patch chunk (the layout Bitmap.getNinePatchChunk returns:
 * four count bytes, two offsets, then the left, right, top and bottom padding as native-order
 * ints).
 */
public class NinePatchChunk {

  public final Rect padding = new Rect();

  public static NinePatchChunk deserialize(byte[] data) {
    ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
    NinePatchChunk chunk = new NinePatchChunk();
    buffer.position(12);
    chunk.padding.left = buffer.getInt();
    chunk.padding.right = buffer.getInt();
    chunk.padding.top = buffer.getInt();
    chunk.padding.bottom = buffer.getInt();
    return chunk;
  }
}
