/*
 * Draws face-anchored doodle strokes with OpenGL. setDrawInfo takes the stored doodle points,
 * places them relative to a landmark of the first detected face, and converts them into normalized
 * device coordinates. renderProcess then uploads each resulting stroke list as attributes and
 * uniforms and draws it as a triangle strip. updateVideoSize must run before setDrawInfo handles a
 * status-0 point, because it sets canvasCenter, which the anchor math reads. The constructors
 * register default uniforms and empty attribute slots, and renderProcess overwrites them for each
 * stroke.
 */
package com.tencent.mobileqq.shortvideo.ptvfilter;

import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.aekit.openrender.AttributeParam;
import com.tencent.aekit.openrender.UniformParam;
import com.tencent.mobileqq.shortvideo.ptvfilter.doodles.DoodleBasePoint;
import com.tencent.mobileqq.shortvideo.ptvfilter.doodles.DoodleForShader;
import com.tencent.mobileqq.shortvideo.ptvfilter.doodles.DoodlePurePoint;
import com.tencent.mobileqq.shortvideo.ptvfilter.utils.DoodleUtil;
import com.tencent.ttpic.baseutils.io.FileUtils;
import com.tencent.ttpic.openapi.model.StickerItem;
import com.tencent.ttpic.openapi.model.VideoMaterial;
import com.tencent.ttpic.util.AlgoUtils;
import com.tencent.ttpic.util.MatrixUtil;
import com.tencent.ttpic.util.VideoGlobalContext;

import java.util.ArrayList;
import java.util.List;

public class DoodleFilter extends DoodleFilterBase {
    private static final String VERTEX_SHADER = FileUtils.loadAssetsString(VideoGlobalContext.getContext(),
            "camera/camera_video/shader/DoodleVertexShader.dat");
    private static final String FRAGMENT_SHADER = FileUtils.loadAssetsString(VideoGlobalContext.getContext(),
            "camera/camera_video/shader/DoodleFragmentShader.dat");
    /**
     * Pixel center of the video canvas, set in updateVideoSize; the text anchor is measured from
     * it with the y axis flipped.
     */
    private Point canvasCenter;
    /**
     * Stroke lists built by setDrawInfo and drawn by renderProcess; each setDrawInfo call replaces
     * or clears it and adds at most one inner list.
     */
    private List<List<DoodleForShader>> list; //是否平移的list
    /**
     * Dividing landmark coordinates by this factor (multiplying by 6) brings them to canvas pixel
     * units before they are combined with canvas sizes.
     */
    public static double SCALE_FACE_DETECT = 1.0f / 6.0f;

    public DoodleFilter(String vertexShader, String fragmentShader, StickerItem item) {
        super(vertexShader, fragmentShader, item);
        list = new ArrayList<>();
        initParams();
        initAttribParams();
    }

    /**
     * Item is null here; material id and type are copied only when a material is given.
     */
    public DoodleFilter(VideoMaterial videoMaterial) {
        this(VERTEX_SHADER, FRAGMENT_SHADER, null);

        if (videoMaterial != null) {
            materialId = videoMaterial.getId();
            materialType = videoMaterial.getShaderType();
        }
    }

    /*
    facepoints和angles为0表示切换到了没有人脸的页面，清空当前的绘制数据
    */
    public void setDrawInfo(List<List<PointF>> facePoints, List<List<Float>> faceAngles, List<DoodleBasePoint> list, int canvasWidth, int canvasHeight) {
        // The empty case clears the existing list object in place, so renderProcess then draws
        // nothing.
        if (facePoints == null || facePoints.size() == 0 || faceAngles == null || faceAngles.size() == 0) {
            this.list.clear();
            return;
        }
        this.list = new ArrayList<>();
        // Only the first face's points and angles are used; any other faces are ignored.
        List<PointF> facePointsNeedToUse = facePoints.get(0);
        List<Float> faceAnglesNeedToUse = faceAngles.get(0);
        float curFaceWidth = DoodleUtil.getFaceWidth(facePointsNeedToUse);
        double scale = SCALE_FACE_DETECT;
        List<DoodleForShader> curList = new ArrayList<>();
        // One color list, taken from the first doodle point, is shared by reference with every
        // DoodleForShader built below.
        List<Float> computeColor = new ArrayList<>(4);
        // If there are no points, or the first is not a DoodlePurePoint, this.list stays empty.
        if (list.size() > 0) {
            DoodleBasePoint doodleBasePointTmp = list.get(0);
            if (doodleBasePointTmp instanceof DoodlePurePoint) {
                DoodlePurePoint doodleBasePoint = (DoodlePurePoint) doodleBasePointTmp;
                computeColor.addAll(DoodleUtil.getOpenGlColors(doodleBasePoint.color));
                // Reading index 64 requires the face to have at least 65 landmark points.
                PointF curDetect = facePointsNeedToUse.get(64);
                PointF curTextAnchor = new PointF(0f, 0f);
                float curTextScale = 0.0f;
                List<Float> curTextAngles = new ArrayList<Float>();
                if (doodleBasePoint.status == 0) {
                    // Example: landmark (100, 50) with scale 1/6 becomes (600, 300); with
                    // canvasCenter (360, 640) the anchor is (240, 340).
                    curTextAnchor = new PointF(curDetect.x / (float) scale - canvasCenter.x, canvasCenter.y - curDetect.y / (float) scale);
                    // Ratio of the current face width to the face width recorded with the point,
                    // so the stroke grows and shrinks with the face.
                    curTextScale = curFaceWidth / doodleBasePoint.faceWidth;
                    curTextAngles = AlgoUtils.substract(faceAnglesNeedToUse, doodleBasePoint.faceAngles);
                }
                for (DoodleBasePoint point1 : list) {
                    DoodleForShader forShader = new DoodleForShader();
                    if (point1 instanceof DoodlePurePoint) {
                        DoodlePurePoint point2 = (DoodlePurePoint) point1;
                        forShader.status = point2.status;
                        forShader.computeColor = computeColor;
                        if (forShader.status == 0) {
                            // Example: relativeX 20, landmark x 100 becomes 20 + 600 = 620; with
                            // canvasWidth 720 that maps to 620 / 720 * 2 - 1 ≈ 0.72.
                            forShader.drawPoint = new PointF(
                                    (point2.relativeX + curDetect.x / (float) scale) / canvasWidth * 2.0f - 1.0f,
                                    (point2.relativeY + curDetect.y / (float) scale) / canvasHeight * 2.0f - 1.0f); //对相对关系进行修正
                            forShader.texAnchor = new PointF(curTextAnchor.x, curTextAnchor.y);
                            forShader.texScale = curTextScale;
                            forShader.faceAngles = new ArrayList<>();
                            forShader.faceAngles.addAll(curTextAngles);
                        } else {
                            // Non-zero status points use their raw touch position, with no face
                            // offset; touchX 360 on a 720-wide canvas maps to 0.
                            forShader.touchPoint = new PointF(point2.touchX / canvasWidth * 2.0f - 1.0f,
                                    point2.touchY / canvasHeight * 2.0f - 1.0f);
                        }
                        curList.add(forShader);
                    }
                }
                // Only DoodlePurePoint entries end up in curList; any other type is skipped.
                this.list.add(curList);
            }
        }
    }


    @Override
    public void initParams() {
        // Placeholder; updateVideoSize replaces it with the real size.
        addParam(new UniformParam.Float2fParam("canvasSize", 0.0f, 0.0f));
        addParam(new UniformParam.Mat4Param("u_MVPMatrix", MatrixUtil.getMVPMatrix(6.0f, 4.0f, 10.0f)));
        addParam(new UniformParam.Float4fParam("lineColor", 0.0f, 1.0f, 1.0f, 1.0f));
        addParam(new UniformParam.IntParam("lineStatus", 1));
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
        // Integer division, so an odd width of 721 gives a center x of 360.
        canvasCenter = new Point(width / 2, height / 2);
        addParam(new UniformParam.Float2fParam("canvasSize", width, height));
    }

    @Override
    public void initAttribParams() {
        // Positions and the three per-vertex attributes start empty, and renderProcess fills them
        // per stroke.
        setPositions(null);
        addAttribParam(new AttributeParam("texScale", null, 1));
        addAttribParam(new AttributeParam("texRotate", null, 3));
        addAttribParam(new AttributeParam("texAnchor", null, 2));
    }

    public void renderProcess() {
        for (int i = 0; i < list.size(); i++) {
            List<DoodleForShader> curList = list.get(i);
            if (curList.size() == 0) {
                continue;
            }
            // When DoodleUtil.getIsTranslate accepts the list, per-vertex anchor, scale and
            // rotation are uploaded too; otherwise only positions are set.
            if (DoodleUtil.getIsTranslate(curList)) {
                float[] position = DoodleUtil.getAllPoints(curList, true);
                float[] texAnchor = DoodleUtil.getAllAnchors(curList);
                float[] texScale = DoodleUtil.getAllScales(curList);
                float[] texRotate = DoodleUtil.getAllAngles(curList);
                // Each vertex needs 2 position, 2 anchor, 1 scale and 3 rotation floats, so 4
                // vertices need 8, 8, 4 and 12; any other combination throws.
                if (position.length == texAnchor.length && texAnchor.length == 2 * texScale.length && texRotate.length == 3 * texScale.length) {
                    setPositions(position);
                    addAttribParam(new AttributeParam("texAnchor", texAnchor, 2));
                    addAttribParam(new AttributeParam("texScale", texScale, 1));
                    addAttribParam(new AttributeParam("texRotate", texRotate, 3));
                } else {
                    throw new RuntimeException("curList.size() == 0");
                }
            } else {
                setPositions(DoodleUtil.getAllPoints(curList, false));
            }
            if (curList.size() > 0) {
                // The first element's color and status apply to the whole strip.
                addParam(new UniformParam.Float4fParam("lineColor", curList.get(0).computeColor.get(0), curList.get(0).computeColor.get(1), curList.get(0).computeColor.get(2), curList.get(0).computeColor.get(3)));
                addParam(new UniformParam.IntParam("lineStatus", curList.get(0).status));
            }
            // Uploads the parameters set above; the vertex count then equals the number of entries
            // in the stroke.
            OnDrawFrameGLSL();
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, curList.size());
        }
        // A single flush after all strokes have been drawn.
        GLES20.glFlush();
    }
}
