// Stand-in for the ttpic effect SDK's watermark data (com.tencent.ttpic.openapi.watermark.LogicDataManager, not
// served): the watermark material whose live values (time, place...) the SDK fills in while rendering.
package com.tencent.ttpic.openapi.watermark;

import com.tencent.ttpic.openapi.model.VideoMaterial;

public class LogicDataManager {
    private static final LogicDataManager INSTANCE = new LogicDataManager();
    private VideoMaterial material;

    public static LogicDataManager getInstance() {
        return INSTANCE;
    }

    public void init(VideoMaterial material) {
        this.material = material;
    }
}
