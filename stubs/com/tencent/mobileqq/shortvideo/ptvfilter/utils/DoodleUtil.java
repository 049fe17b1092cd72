// Stand-in for the short-video effect component's doodle helpers (com.tencent.mobileqq.shortvideo.ptvfilter.utils,
// outside code the first commit lacks): face width (the points' horizontal extent), a colour as four 0..1 GL
// floats (r, g, b, a), and a group's per-point shader arrays (a group follows the face when its first point has
// status 0).
package com.tencent.mobileqq.shortvideo.ptvfilter.utils;

import android.graphics.Color;
import android.graphics.PointF;

import com.tencent.mobileqq.shortvideo.ptvfilter.doodles.DoodleForShader;

import java.util.ArrayList;
import java.util.List;

public class DoodleUtil {

    public static float getFaceWidth(List<PointF> points) {
        if (points == null || points.isEmpty()) {
            return 0;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (PointF p : points) {
            min = Math.min(min, p.x);
            max = Math.max(max, p.x);
        }
        return max - min;
    }

    public static List<Float> getOpenGlColors(int color) {
        List<Float> colors = new ArrayList<>(4);
        colors.add(Color.red(color) / 255.0f);
        colors.add(Color.green(color) / 255.0f);
        colors.add(Color.blue(color) / 255.0f);
        colors.add(Color.alpha(color) / 255.0f);
        return colors;
    }

    public static boolean getIsTranslate(List<DoodleForShader> list) {
        return list != null && !list.isEmpty() && list.get(0).status == 0;
    }

    public static float[] getAllPoints(List<DoodleForShader> list, boolean translate) {
        float[] points = new float[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            PointF p = translate ? list.get(i).drawPoint : list.get(i).touchPoint;
            if (p != null) {
                points[i * 2] = p.x;
                points[i * 2 + 1] = p.y;
            }
        }
        return points;
    }

    public static float[] getAllAnchors(List<DoodleForShader> list) {
        float[] anchors = new float[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            PointF p = list.get(i).texAnchor;
            if (p != null) {
                anchors[i * 2] = p.x;
                anchors[i * 2 + 1] = p.y;
            }
        }
        return anchors;
    }

    public static float[] getAllScales(List<DoodleForShader> list) {
        float[] scales = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            scales[i] = list.get(i).texScale;
        }
        return scales;
    }

    public static float[] getAllAngles(List<DoodleForShader> list) {
        float[] angles = new float[list.size() * 3];
        for (int i = 0; i < list.size(); i++) {
            List<Float> a = list.get(i).faceAngles;
            for (int j = 0; a != null && j < 3 && j < a.size(); j++) {
                angles[i * 3 + j] = a.get(j);
            }
        }
        return angles;
    }
}
