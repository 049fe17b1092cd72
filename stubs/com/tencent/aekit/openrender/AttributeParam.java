// Stand-in for the AEKit render SDK's vertex attribute (com.tencent.aekit.openrender.AttributeParam, not served): a
// named float array with its number of floats per vertex.
package com.tencent.aekit.openrender;

public class AttributeParam {
    public final String name;
    public float[] vertices;
    public final int perVertexFloat;

    public AttributeParam(String name, float[] vertices, int perVertexFloat) {
        this.name = name;
        this.vertices = vertices;
        this.perVertexFloat = perVertexFloat;
    }
}
