/*
 * Base for doodle filters: it decrypts both shader sources with BaseFilter.nativeDecrypt before
 * passing them to VideoFilterBase, and holds the material id, type and optional sticker item that
 * subclasses fill in.
 */
package com.tencent.mobileqq.shortvideo.ptvfilter;

import com.tencent.aekit.openrender.internal.VideoFilterBase;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.openapi.model.StickerItem;

public abstract class DoodleFilterBase extends VideoFilterBase {

    public int materialType;
    public String materialId;
    protected StickerItem item;

    public DoodleFilterBase(String vertexShader, String fragmentShader, StickerItem item) {
        super(BaseFilter.nativeDecrypt(vertexShader), BaseFilter.nativeDecrypt(fragmentShader));
        this.item = item;
    }

    @Override
    public void initParams() {
        //do nothing
    }

    @Override
    public String toString() {
        // Only the material id and type are printed.
        final StringBuilder sb = new StringBuilder("DoodleFilterBase{");
        sb.append("materialId='").append(materialId).append('\'');
        sb.append(", materialType=").append(materialType);
        sb.append('}');
        return sb.toString();
    }
}
