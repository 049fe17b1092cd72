package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.inter;

/**
 * The view that stacks the anchor card's pendants; it is handled like one pendant.
 */
public interface IPendantContainer extends IPendant {
}
