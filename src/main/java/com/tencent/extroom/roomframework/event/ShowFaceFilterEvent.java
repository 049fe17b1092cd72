/*
 * Event with two public fields, a FragmentManager and a SkinDegreeChangedListener, both null until
 * set.
 */
package com.tencent.extroom.roomframework.event;

import android.app.FragmentManager;

import com.tencent.now.app.videoroom.SkinDegreeChangedListener;

public class ShowFaceFilterEvent {
    public FragmentManager fragmentManager;
    public SkinDegreeChangedListener skinDegreeListener;
}
