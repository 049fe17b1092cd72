// Stand-in for the ttpic effect SDK's material model (com.tencent.ttpic.openapi.model.VideoMaterial, not served):
// the material folder and the two settings read from its parameter file.
package com.tencent.ttpic.openapi.model;

public class VideoMaterial {
    private final String dataPath;
    private final int shaderType;
    private final int arParticleType;

    public VideoMaterial(String dataPath, int shaderType, int arParticleType) {
        this.dataPath = dataPath;
        this.shaderType = shaderType;
        this.arParticleType = arParticleType;
    }

    public String getDataPath() {
        return dataPath;
    }

    public int getShaderType() {
        return shaderType;
    }

    public int getArParticleType() {
        return arParticleType;
    }
}
