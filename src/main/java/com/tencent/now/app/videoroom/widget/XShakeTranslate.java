/*
 * Animates a sprite along a cubic Bezier curve from a start point to a randomly shifted end X at
 * the given end Y, while rocking its rotation back and forth about its centre. Control points and
 * the shifted end are chosen once in the constructor, so one instance always replays the same
 * path. On each frame apply first moves the sprite, then sets rotation from the elapsed time.
 */
package com.tencent.now.app.videoroom.widget;

import android.graphics.Point;
import android.view.animation.Interpolator;

import com.tencent.lightsurface.ani.Animator;
import com.tencent.lightsurface.sprite.Sprite;

/**
 * 位移动画
 */

public class XShakeTranslate extends Animator
{
  private int startX,startY,endX,endY,deltaX,deltaY;

  private Point control1 = new Point();
  private Point control2 = new Point();
  /**
   * The horizontal end actually used by the curve: endX shifted by a random amount in the range
   * -300 to +300.
   */
  private int controlX;
  
  private final int count;

  public XShakeTranslate(int startX, int startY, int endX, int endY, int count, long delay, long duration, Interpolator interpolator)
  {
    super(delay, duration, interpolator);

    deltaX = endX - startX;
    deltaY = endY - startY;

    this.endX = endX;
    this.endY = endY;
    this.startX = startX;
    this.startY = startY;

    this.count = count;

    initControlPoints();
  }
  
  private void initControlPoints()
  {
    controlX = (int)(endX + (Math.random() - 0.5) * 2 * 300);
    // control2.x lands near 0 or near twice endX, within one third of that span from the chosen
    // edge.
    control2.x = randomOffset(endX << 1);
    // Both control Y values are plain fractions of the start-to-end distance: control2.y is a
    // quarter of it, control1.y three and a half times that; they are not offset from startY.
    control2.y = (startY - endY) / 4;
    control1.y = (int)((control2.y * 3.5f));
    // control1.x ranges from -0.5 times endX up to 2.5 times endX; for endX 200 that is -200 to
    // 1000.
    control1.x = (int)(Math.random() * (endX << 1) * 1.5) - (int)((endX << 1) * 0.25f);
  }

  @Override
  public void apply(Sprite sprite, float bigRatio)
  {
      // bigRatio is the curve parameter, 0 at start and 1 at finish; controlX is passed in place
      // of endX.
      computeBezierPoint(sprite, bigRatio, startX, startY, controlX, endY);
      updateSpriteState(sprite);
  }

  /**
   * Integer division happens before the random scaling. For max 600 the offset is 0 to 199, and
   * the result is either that offset or 600 minus it, with equal chance.
   */
  private int randomOffset(int max)
  {
    int offset = (int)(max / 3 * Math.random());
    return Math.random() > 0.5? max - offset : offset;
  }
  
  /**
   * Builds a triangle wave from elapsedTime with a 500 ms half period: 0 ms gives ratio 0 and
   * rotation -20 degrees, 500 ms gives ratio 1 and +20, 750 ms gives 0.5 and 0. Odd half periods
   * run the fraction backwards so the swing reverses smoothly instead of jumping.
   */
  private void updateSpriteState(Sprite sprite)
  {
    float baseTime = 500.0f;
    float ratio = elapsedTime / baseTime;

    int ratioInt = (int)ratio;
    float r = (ratio - ratioInt);

    ratio = (ratioInt % 2 == 1) ? 1 - r : r;

    sprite.rotation = (ratio - 0.5f) * 40;

    sprite.rotationPivotX = sprite.centerX;
    sprite.rotationPivotY = sprite.centerY;
  }
  /**
   * Evaluates the cubic Bernstein form; the four weights sum to 1, so ratio 0 yields exactly the
   * start point and ratio 1 exactly the end point.
   */
  private void computeBezierPoint(Sprite sprite, float ratio, int startX, int startY, int endX, int endY)
  {
    float tempRatio = 1 - ratio;

    float ratio0 = tempRatio * tempRatio * tempRatio;
    float ratio1 = 3 * tempRatio * tempRatio * ratio;
    float ratio2 = 3 * tempRatio * ratio * ratio;
    float ratio3 = ratio * ratio * ratio;

    sprite.centerX = (int)(ratio0 * startX + ratio1 * control1.x + ratio2 * control2.x + ratio3 * endX);
    sprite.centerY = (int)(ratio0 * startY + ratio1 * control1.y + ratio2 * control2.y + ratio3 * endY);

    // centerX is kept at least half the sprite width away from 0.
    if(sprite.centerX < (sprite.width / 2))
    {
      sprite.centerX = sprite.width / 2;
    }
  }
}
