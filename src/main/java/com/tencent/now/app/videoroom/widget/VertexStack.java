/*
 * Fixed-capacity, push-only stack of points: pushes beyond capacity are silently dropped, and
 * getItems exposes the backing array whose slots at or after size stay null.
 */
package com.tencent.now.app.videoroom.widget;

public class VertexStack
{
  int size = 0;
  VertexItem[] items;
  public VertexStack(){this(100);}
  public VertexStack(int deep)
  {
    items = new VertexItem[deep];
    size = 0;
  }
  /**
   * A push onto a full stack leaves both the array and size unchanged.
   */
  public void push(VertexItem item)
  {
    if(size < items.length)
    {
      items[size] = item;
      size++;
    }
  }

  public int getSize()
  {
    return size;
  }

  public VertexItem[] getItems()
  {
    return items;
  }
  
  public boolean isFull()
  {
    if(items.length == size)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
}
