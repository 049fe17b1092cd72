// Stand-in for the ttpic effect SDK's material parser (com.tencent.ttpic.openapi.util.VideoSDKMaterialParser, not
// served): reads the material folder's "<name>.json" parameter file (keys shaderType, arParticleType).
package com.tencent.ttpic.openapi.util;

import com.tencent.ttpic.openapi.model.VideoMaterial;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class VideoSDKMaterialParser {

    /**
     * null when the folder has no readable parameter file.
     */
    public static VideoMaterial parseVideoMaterial(String dataPath, String name, Object extension) {
        File file = new File(dataPath, name + ".json");
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, read, "UTF-8"));
            return new VideoMaterial(dataPath, json.optInt("shaderType", VideoMaterialUtil.SHADER_TYPE.NORMAL.value),
                    json.optInt("arParticleType", VideoMaterialUtil.AR_MATERIAL_TYPE.NORMAL.value));
        } catch (Exception e) {
            return null;
        }
    }
}
