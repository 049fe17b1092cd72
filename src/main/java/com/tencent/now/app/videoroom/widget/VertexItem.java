/*
 * Immutable two-dimensional float point; the no-argument constructor gives the origin.
 */
package com.tencent.now.app.videoroom.widget;

public class VertexItem
{
  private float x;
  private float y;

  public VertexItem(){ this(0,0);}

  public VertexItem(float x, float y)
  {
    this.x = x;
    this.y = y;
  }

  public float getX()
  {
    return x;
  }

  public float getY()
  {
    return y;
  }
}
