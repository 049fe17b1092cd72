// Stand-in for the ttpic effect SDK's sticker item (com.tencent.ttpic.openapi.model.StickerItem, not served): the
// one field the project reads, the item's blend mode.
package com.tencent.ttpic.openapi.model;

public class StickerItem {
    public int blendMode;
}
