/*
 * Draws fireworks doodle particles as GL points. For each RenderPoint, the x and y arrays become
 * vertex positions and texture coordinates, and the alpha array becomes the per-vertex
 * inputBlendAlpha attribute. drawType is set to 1 for the draw and reset to 0 afterwards.
 * updateVideoSize computes an enlarged doodle canvas, passes its size to DoodleMagicAlgoHandler
 * and registers this filter there. renderSavedPoint replays a path's saved points onto its frame,
 * while renderToTemp keeps only the latest point in a queue.
 */
package com.tencent.mobileqq.shortvideo.ptvfilter;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.tencent.aekit.openrender.AttributeParam;
import com.tencent.aekit.openrender.UniformParam;
import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.mobileqq.shortvideo.ptvfilter.doodles.DoodleLinePath;
import com.tencent.qphone.base.util.QLog;
import com.tencent.ttpic.baseutils.io.FileUtils;
import com.tencent.ttpic.openapi.model.VideoMaterial;
import com.tencent.ttpic.util.MatrixUtil;
import com.tencent.ttpic.util.VideoGlobalContext;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

@TargetApi(9)
public class DoodleFireworksFilter extends DoodleFilterBase {
    public static final String TAG = "Doodle_Strokes_FireworksFilter";
    /* vertex shader*/
    public static final String DOODLE_FIREWORKS_VERTEX_SHADER = FileUtils.loadAssetsString(VideoGlobalContext.getContext(),
            "camera/camera_video/shader/DoodleFireworksAndLighterVertexShader.dat");
    /* frag shader*/
    public static final String DOODLE_FIREWORKS_FRAGMENT_SHADER = FileUtils.loadAssetsString(VideoGlobalContext.getContext(),
            "camera/camera_video/shader/DoodleFireworksFragmentShader.dat");

    private Queue<DoodleMagicAlgoHandler.RenderPoint> mRenderQueue;
    /**
     * Eight fully opaque alphas, reinstated as inputBlendAlpha after every point draw.
     */
    public static final float[] ORIGIN_BLEND_ALPHAS = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,};

    private Point mCanvasCenter;
    /**
     * A value of -1 means no face width has been saved, and getDoodleCanvasScale then returns 1.
     */
    private float mSavedFaceWidth = -1;
    private float mCurFaceWidth = -1;

    public int mDoodleCanvasWidth;
    public int mDoodleCanvasHeight;

    public static final float CANVAS_SCALE = 1.5f;

    float[] mFaceAngles;
    List<PointF> mFacePoints;
    /**
     * Passed to DoodleMagicAlgoHandler.OnUpdateSize together with the enlarged canvas size.
     */
    private float patternSizeratio = 0.15f;

    public DoodleFireworksFilter(VideoMaterial videoMaterial) {

        super(DOODLE_FIREWORKS_VERTEX_SHADER, DOODLE_FIREWORKS_FRAGMENT_SHADER, null);
        mRenderQueue = new LinkedBlockingDeque<>();

        initParams();

        if (videoMaterial != null) {
            materialId = videoMaterial.getId();
            materialType = videoMaterial.getShaderType();
        }

    }

    @Override
    public void initParams() {

        addParam(new UniformParam.IntParam("texNeedTransform", 1));
        addParam(new UniformParam.Float2fParam("canvasSize", 0.0f, 0.0f));

        addParam(new UniformParam.Float2fParam("texAnchor", 0.0f, 0.0f));
        addParam(new UniformParam.FloatParam("texScale", 1.0f));
        addParam(new UniformParam.Float3fParam("texRotate", 0.0f, 0.0f, 0.0f));
        addParam(new UniformParam.FloatParam("positionRotate", 0.0f));
        // Constructed with a null item, so blendMode starts at -1.
        addParam(new UniformParam.IntParam("blendMode", item == null ? -1 : item.blendMode));
        addParam(new UniformParam.IntParam("drawType", 0));

        addParam(new UniformParam.Mat4Param("u_MVPMatrix", MatrixUtil.getMVPMatrix(6.0f, 4.0f, 10.0f)));
    }

    @Override
    public void initAttribParams() {
        super.initAttribParams();
        addAttribParam(new AttributeParam("inputBlendAlpha", ORIGIN_BLEND_ALPHAS, 1));
    }


    /**
     * 更新视频宽高
     *
     * @param width
     * @param height
     */
    @Override
    public void updateVideoSize(int width, int height, double width_height_ratio) {
        super.updateVideoSize(width, height, width_height_ratio);
        mCanvasCenter = new Point(width / 2, height / 2);

        // The cast truncates; for example, 720x1280 gives a doodle canvas of 936x1664.
        mDoodleCanvasWidth = (int) (width * 1.3);
        mDoodleCanvasHeight = (int) (height * 1.3);
        // The shader still receives the unscaled video size.
        addParam(new UniformParam.Float2fParam("canvasSize", width, height));

        DoodleMagicAlgoHandler.OnUpdateSize(mDoodleCanvasWidth, mDoodleCanvasHeight, patternSizeratio);
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "width= " + width + ",height=" + height);
        }
        DoodleMagicAlgoHandler.setFilter(this);
    }

    /**
     * Sets the point parameters, uploads them with OnDrawFrameGLSL, binds the frame's texture to
     * unit 0, then draws one GL point per entry in xList. The defaults are restored afterwards so
     * later quad draws see drawType 0 and the standard texture coordinates.
     */
    public void drawPointFireworksPointsTest(DoodleMagicAlgoHandler.RenderPoint renderPoint, Frame frame) {
        long t0 = System.currentTimeMillis();

        //将需要绘制点的数据置入glShader中
        setParamsForFireworksPaintModeTest(renderPoint);

        OnDrawFrameGLSL();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.a());

        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, renderPoint.xList.length);
        GLES20.glFlush();

        restoreParamsForFireworksPaintMode();
        Log.e("DoodleFireWork", "drawPointFireworksPoints:  time:" + (System.currentTimeMillis() - t0));
    }

    private void setParamsForFireworksPaintModeTest(DoodleMagicAlgoHandler.RenderPoint renderPoint) {
        addParam(new UniformParam.IntParam("drawType", 1));
        final int len = renderPoint.xList.length;
        // Interleaves the coordinates: xList {0.1, 0.2} with yList {0.3, 0.4} gives {0.1, 0.3,
        // 0.2, 0.4}. yList must be at least as long as xList.
        float[] vertex_data = new float[len * 2];
        for (int i = 0; i < len; i++) {
            vertex_data[i * 2] = renderPoint.xList[i];
            vertex_data[i * 2 + 1] = renderPoint.yList[i];

        }
        setPositions(vertex_data);
        // The same interleaved array also serves as the texture coordinates.
        setTexCords(vertex_data);

        addAttribParam(new AttributeParam("inputBlendAlpha", renderPoint.aList, 1));
        // Anchor 0, scale 1 and zero rotation leave the points untransformed.
        addParam(new UniformParam.Float2fParam("texAnchor", 0, 0));
        addParam(new UniformParam.FloatParam("texScale", 1.0f));
        addParam(new UniformParam.Float3fParam("texRotate", 0, 0, 0));
    }

    private void restoreParamsForFireworksPaintMode() {
        addParam(new UniformParam.IntParam("drawType", 0));
        // Four corner coordinates for the quad used when drawType is 0.
        setTexCords(new float[]{
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f,
                1.0f, 1.0f
        });
        addAttribParam(new AttributeParam("inputBlendAlpha", ORIGIN_BLEND_ALPHAS, 1));
    }

    private float getDoodleCanvasScale() {
        if (mSavedFaceWidth == -1) {
            return 1.0f;
        }
        // Example: a current width of 150 against a saved width of 100 gives 1.5.
        return (float) (mCurFaceWidth * 1.0 / mSavedFaceWidth);
    }

    public void renderToTemp(DoodleMagicAlgoHandler.RenderPoint renderPoint) {
        // Clearing first leaves the queue holding only the newest point.
        mRenderQueue.clear();
        mRenderQueue.add(renderPoint);
    }

    public void renderSavedPoint(DoodleLinePath doo) { //渲染已经保存的点到某一帧上
        long t0 = System.currentTimeMillis();

        // Each saved point is drawn onto the path's own render frame, with a flush per point.
        for (DoodleMagicAlgoHandler.RenderPoint renderPoint : doo.mRenderPoints) {
            drawPointFireworksPointsTest(renderPoint, doo.mRenderFrame);
        }
        long t1 = System.currentTimeMillis();

        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "renderSavedPoint time:" + (t1 - t0));
        }

    }

}
