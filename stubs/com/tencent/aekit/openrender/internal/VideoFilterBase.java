// Stand-in for the AEKit render SDK's filter base (com.tencent.aekit.openrender.internal.VideoFilterBase, not
// served): a renderer stand-in that does no GPU work. It keeps the shader texts, the uniforms and attributes (by
// name, the last one set wins), the vertex positions and texture coordinates and the video size; it compiles no
// shader and OnDrawFrameGLSL uploads nothing.
package com.tencent.aekit.openrender.internal;

import com.tencent.aekit.openrender.AttributeParam;
import com.tencent.aekit.openrender.UniformParam;

import java.util.LinkedHashMap;
import java.util.Map;

public class VideoFilterBase {
    private static final float[] FULL_QUAD = {-1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
    private static final float[] FULL_TEX = {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f};

    protected final String vertexShader;
    protected final String fragmentShader;
    protected final Map<String, UniformParam> params = new LinkedHashMap<>();
    protected final Map<String, AttributeParam> attribParams = new LinkedHashMap<>();
    protected int width;
    protected int height;
    protected double widthHeightRatio;

    public VideoFilterBase(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void initParams() {
    }

    public void initAttribParams() {
        setPositions(FULL_QUAD);
        setTexCords(FULL_TEX);
    }

    public void addParam(UniformParam param) {
        params.put(param.name, param);
    }

    public void addAttribParam(AttributeParam param) {
        attribParams.put(param.name, param);
    }

    public void setPositions(float[] positions) {
        addAttribParam(new AttributeParam("position", positions, 2));
    }

    public void setTexCords(float[] texCords) {
        addAttribParam(new AttributeParam("inputTextureCoordinate", texCords, 2));
    }

    public void updateVideoSize(int width, int height, double widthHeightRatio) {
        this.width = width;
        this.height = height;
        this.widthHeightRatio = widthHeightRatio;
    }

    public boolean OnDrawFrameGLSL() {
        return true;
    }
}
