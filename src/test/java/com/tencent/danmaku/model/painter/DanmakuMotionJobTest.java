package com.tencent.danmaku.model.painter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.danmaku.model.DanMuModel;
import com.tencent.danmaku.model.channel.DanMuChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the room's danmaku rest on: an item moves left by its speed each frame and dies once
 * it is fully off the left edge; an item slower than 1 never moves.
 */
@RunWith(RobolectricTestRunner.class)
public class DanmakuMotionJobTest {

  private final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));

  private DanMuChannel channel() {
    DanMuChannel channel = new DanMuChannel();
    channel.width = 100;
    channel.height = 40;
    return channel;
  }

  @Test
  public void rightToLeftItemMovesThenDiesOffTheLeftEdge() {
    R2LPainter painter = new R2LPainter();
    DanMuModel model = new DanMuModel();
    model.text = "hi";
    model.setSpeed(7);
    model.setWidth(10);
    model.setX(20);

    painter.render(canvas, model, channel());
    assertEquals(13f, model.getX(), 0f);
    assertTrue(model.isAlive());

    // 13 -> 6 -> -1 -> -8: still partly on screen (-8 + width 10 > 0)
    painter.render(canvas, model, channel());
    painter.render(canvas, model, channel());
    painter.render(canvas, model, channel());
    assertTrue(model.isAlive());
    assertEquals(-8f, model.getX(), 0f);

    // the next step (-15) would be fully off the left edge: the item dies where it is
    painter.render(canvas, model, channel());
    assertFalse(model.isAlive());
    assertEquals(-8f, model.getX(), 0f);
  }

  @Test
  public void itemSlowerThanOneIsNotAliveAndKeepsItsPlace() {
    R2LPainter painter = new R2LPainter();
    DanMuModel model = new DanMuModel();
    model.setSpeed(0.6f);
    model.setX(50);

    painter.render(canvas, model, channel());
    assertFalse(model.isAlive());
    assertEquals(50f, model.getX(), 0f);
  }
}
