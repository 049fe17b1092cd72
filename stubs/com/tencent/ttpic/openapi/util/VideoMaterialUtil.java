// Stand-in for the ttpic effect SDK's material constants (com.tencent.ttpic.openapi.util.VideoMaterialUtil, not served).
package com.tencent.ttpic.openapi.util;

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
}
