// Stand-in for the AEKit render SDK's shader uniforms (com.tencent.aekit.openrender.UniformParam, not served): a
// named value of each kind the project sets.
package com.tencent.aekit.openrender;

public abstract class UniformParam {
    public final String name;

    protected UniformParam(String name) {
        this.name = name;
    }

    public static class IntParam extends UniformParam {
        public int value;

        public IntParam(String name, int value) {
            super(name);
            this.value = value;
        }
    }

    public static class FloatParam extends UniformParam {
        public float value;

        public FloatParam(String name, float value) {
            super(name);
            this.value = value;
        }
    }

    public static class Float2fParam extends UniformParam {
        public float x;
        public float y;

        public Float2fParam(String name, float x, float y) {
            super(name);
            this.x = x;
            this.y = y;
        }
    }

    public static class Float3fParam extends UniformParam {
        public float x;
        public float y;
        public float z;

        public Float3fParam(String name, float x, float y, float z) {
            super(name);
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static class Float4fParam extends UniformParam {
        public float x;
        public float y;
        public float z;
        public float w;

        public Float4fParam(String name, float x, float y, float z, float w) {
            super(name);
            this.x = x;
            this.y = y;
            this.z = z;
            this.w = w;
        }
    }

    public static class Mat4Param extends UniformParam {
        public float[] value;

        public Mat4Param(String name, float[] value) {
            super(name);
            this.value = value;
        }
    }
}
