/*
 * Builds vertical LinearGradient shaders from y=0 to the given height at x=0, with CLAMP so points
 * past either end keep the end colour; createDefaultGradient fixes the two colours and delegates
 * to createGradient.
 */
package com.tencent.now.app.misc;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.ColorInt;

public class GradientUtils {

    private GradientUtils(){

    }

    public static LinearGradient createDefaultGradient(float height){
        int startColor = Color.parseColor("#22e88f");
        int endColor = Color.parseColor("#48baff");
        return createGradient(height, startColor, endColor);
    }

    public static LinearGradient createGradient(float height, @ColorInt int startColor, @ColorInt int endColor){
        return new LinearGradient(0, 0, 0, height,
                startColor, endColor, Shader.TileMode.CLAMP);
    }
}
