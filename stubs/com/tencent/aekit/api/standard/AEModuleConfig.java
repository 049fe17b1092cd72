// Stand-in for the AE effect kit's module settings (com.tencent.aekit, not served): licence file name,
// filter LUT directory and model directory handed to AEModule.initialize.
package com.tencent.aekit.api.standard;

public class AEModuleConfig {

    private final String license;
    private final String lutDir;
    private final String modelDir;

    private AEModuleConfig(Builder builder) {
        license = builder.license;
        lutDir = builder.lutDir;
        modelDir = builder.modelDir;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getLicense() {
        return license;
    }

    public String getLutDir() {
        return lutDir;
    }

    public String getModelDir() {
        return modelDir;
    }

    public static class Builder {
        private String license;
        private String lutDir;
        private String modelDir;

        public Builder setLicense(String license) {
            this.license = license;
            return this;
        }

        public Builder setLutDir(String lutDir) {
            this.lutDir = lutDir;
            return this;
        }

        public Builder setModelDir(String modelDir) {
            this.modelDir = modelDir;
            return this;
        }

        public AEModuleConfig build() {
            return new AEModuleConfig(this);
        }
    }
}
