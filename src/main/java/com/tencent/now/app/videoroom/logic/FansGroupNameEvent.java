/*
 * Event object that carries a fans group name, set once through the constructor.
 */
package com.tencent.now.app.videoroom.logic;

public class FansGroupNameEvent
{
    public String name;

    public FansGroupNameEvent(String name)
    {
        this.name = name;
    }
}
