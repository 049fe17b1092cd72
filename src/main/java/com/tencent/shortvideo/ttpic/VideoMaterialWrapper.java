/*
 * Parses a video material from a meta URL once, at construction. The getters answer shader type
 * and touch support from it and fall back to defaults when nothing was parsed.
 */
package com.tencent.shortvideo.ttpic;

import android.text.TextUtils;

import com.tencent.ttpic.openapi.model.VideoMaterial;
import com.tencent.ttpic.openapi.ttpicmodule.AEMaterialExtender;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;
import com.tencent.ttpic.openapi.util.VideoSDKMaterialParser;

/**
 * VideoMaterialWrapper.
 * <p>VideoMaterialWrapper material属性</p>
 */
public class VideoMaterialWrapper {
    private VideoMaterial videoMaterial;

    /**
     * 构造器.
     */
    public VideoMaterialWrapper(String metaUrl) {
        // A null or empty URL leaves videoMaterial null, so getVideoMaterial returns null.
        if (!TextUtils.isEmpty(metaUrl)) {
            videoMaterial = VideoSDKMaterialParser.parseVideoMaterial
                    (metaUrl, "params", AEMaterialExtender.getRenderExtension());
        }
    }

    public VideoMaterial getVideoMaterial() {
        return videoMaterial;
    }

    public int getShaderType() {
        // When no material was parsed, the NORMAL shader type value is reported.
        return videoMaterial != null ? videoMaterial.getShaderType() : VideoMaterialUtil.SHADER_TYPE.NORMAL.value;
    }

    public boolean isSupportTouchEvent() {
        // Touch is supported only when the AR particle type equals the CLICKABLE value; with no
        // material the result is false.
        return videoMaterial != null && videoMaterial.getArParticleType() == VideoMaterialUtil.AR_MATERIAL_TYPE.CLICKABLE.value;
    }

}
