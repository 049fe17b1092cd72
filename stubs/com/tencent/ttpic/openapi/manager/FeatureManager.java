// Stand-in for the effect SDK's feature loader (com.tencent.ttpic, not served): each init loads one native
// feature (face detection, 3D, particles, voice changer). The native engine is not here, so no feature
// loads and each init answers false; callers then run without that effect.
package com.tencent.ttpic.openapi.manager;

public class FeatureManager {

    public static boolean initYTCommon() {
        return false;
    }

    public static boolean initVideoFaceDetection() {
        return false;
    }

    public static boolean initPicFaceDetection() {
        return false;
    }

    public static boolean init3DGameplay() {
        return false;
    }

    public static boolean initParticleSystem() {
        return false;
    }

    public static boolean initVoiceChanger() {
        return false;
    }
}
