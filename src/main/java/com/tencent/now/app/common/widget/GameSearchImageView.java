/*
 * Draws an image circling the centre of the view and redraws itself every frame. Each onDraw
 * advances progress by 0.01 and uses PathMeasure to find the matching point on a 100 px circle, so
 * one lap takes about 100 frames.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.afwrapper.R;

public class GameSearchImageView extends View {
  private float progress = 0;

  private Bitmap bitmap;
  private Paint paint;
  private Path circlePath;
  private PathMeasure pathMeasure;
  private Matrix matrix;

  private float[] position;
  private float[] tangent;

  public GameSearchImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public GameSearchImageView(Context context) {
    this(context, null);
  }

  private void initView(Context context) {
    position = new float[2];
    tangent = new float[2];

    BitmapFactory.Options options = new BitmapFactory.Options();
    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.game_serach_find, options);
    matrix = new Matrix();
    paint = new Paint();
    paint.setAntiAlias(true);
    circlePath = new Path();
    // The circle is centred on the origin; onDraw translates the canvas to the view centre first,
    // so the path does not depend on view size.
    circlePath.addCircle(0, 0, 100, Path.Direction.CW);
    pathMeasure = new PathMeasure(circlePath, false);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.translate(getWidth() / 2, getHeight() / 2);
    //这个是不断修改的属性，作为不断绘制的依据，之后会用到
    progress += 0.01;
    //这里简单判断一下，不断设置偏移的位置
    if (progress >= 1) {
      // Wraps back to the start of the lap once the full length is reached.
      progress = 0;
    }
    //这里比较重要，pathMeasure.getPosTan()功能是，根据当前的路程，获取当前的坐标以及正切值，然后后面两个数组，一个用来记录当前坐标，一个用来记录当前正切值。有了当前的坐标之后，就可以对当前的图片进行偏移
    pathMeasure.getPosTan(pathMeasure.getLength() * progress, position, tangent);
    //偏移
    matrix.reset();
    //由于前面有正切值，所以我们可以根据正切值进行旋转，这里就省略了。。。
    matrix.postTranslate(position[0] - bitmap.getWidth() / 2, position[1] - bitmap.getHeight() / 2);

    //绘制
    canvas.drawBitmap(bitmap, matrix, paint);

    // Requests the next frame at once, so the motion continues as long as the view keeps being
    // drawn.
    invalidate();
  }
}
