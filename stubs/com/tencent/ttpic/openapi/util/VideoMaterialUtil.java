// Stand-in for the ttpic effect SDK's material constants (com.tencent.ttpic.openapi.util.VideoMaterialUtil, not served).
package com.tencent.ttpic.openapi.util;

import com.tencent.ttpic.openapi.model.VideoMaterial;

public class VideoMaterialUtil {

    public enum SHADER_TYPE {
        NORMAL(0);

        public final int value;

        SHADER_TYPE(int value) {
            this.value = value;
        }
    }

    public enum AR_MATERIAL_TYPE {
        NORMAL(0), CLICKABLE(1);

        public final int value;

        AR_MATERIAL_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Whether the material draws a watermark (live text such as time or place). The stand-in's parsed materials
     * carry no watermark items, so this is false.
     */
    public static boolean isWatermarkMaterial(VideoMaterial material) {
        return false;
    }
}
