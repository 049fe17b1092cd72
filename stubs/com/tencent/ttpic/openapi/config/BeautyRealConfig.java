// Stand-in for the ttpic effect SDK's beauty settings (com.tencent.ttpic.openapi.config.BeautyRealConfig, not served):
// the beauty/reshape kinds a level can be set for.
package com.tencent.ttpic.openapi.config;

public class BeautyRealConfig {

    public enum TYPE {
        NONE, BEAUTY, BASIC3, COLOR_TONE, FACE_V, FACE_THIN, FOREHEAD, FACE_SHORTEN, EYE, NOSE_WING, MOUTH_SHAPE
    }
}
