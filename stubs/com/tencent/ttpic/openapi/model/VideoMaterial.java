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

    /**
     * The material's id: the name of its folder.
     */
    public String getId() {
        if (dataPath == null) {
            return null;
        }
        String path = dataPath.endsWith("/") ? dataPath.substring(0, dataPath.length() - 1) : dataPath;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public int getShaderType() {
        return shaderType;
    }

    public int getArParticleType() {
        return arParticleType;
    }
}
