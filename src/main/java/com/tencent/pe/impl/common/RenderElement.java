/*
 * Pipeline element that drives two SubVideoView objects: videoView for the main stream and
 * backgroundView for a full-size background layer. setDescription first passes the dictionary to
 * the base class, then maps each recognised key to a view call; most keys check the value's type
 * and skip silently on a mismatch. getDescription fills descriptionResult with the root parent and
 * view rect before delegating to the base class. The lifecycle overrides act only on videoView,
 * while the background layer is driven separately through the render_background_* keys.
 * processData turns each incoming buffer into a VideoFrame and renders it on videoView.
 */
package com.tencent.pe.impl.common;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.tencent.mediasdk.common.render.RelaRect;
import com.tencent.mediasdk.common.render.SubVideoView;
import com.tencent.mediasdk.interfaces.IMultiSubViewRender;
import com.tencent.mediasdk.interfaces.IRender;
import com.tencent.mediasdk.interfaces.IStreamPacket;
import com.tencent.mediasdk.interfaces.ISurfaceTextureRenderListener;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//初始化渲染对象
public class RenderElement extends MediaElement {

    private static final Logger logger =  LoggerFactory.getLogger("MediaPESdk|"+ RenderElement.class.getName()); //日志类对象

    //渲染对象
    private SubVideoView videoView = new SubVideoView();
    //背景图背景view对象
    private SubVideoView backgroundView = new SubVideoView();

    /**
     * Value expected by the render_setContentSize key; both fields are passed straight to
     * setContentSize.
     */
    public static class RenderElementFormat{
        public int width;
        public int height;
    }

    @Override
    public MediaDictionary getDescription(MediaArray keyArray) {
        // Both queries are answered only when the view has a root parent; otherwise the key is
        // left out and the result is whatever the base class returns.
        if(keyArray.contains("render_get_root_parent")){
            if(videoView.getRootParent() != null) {
                descriptionResult.put("render_get_root_parent", videoView.getRootParent());
            }
        }

        // The rect is guarded by the root parent check, not by a check on the rect itself.
        if(keyArray.contains("render_get_view_rect")){
            if(videoView.getRootParent() != null) {
                descriptionResult.put("render_get_view_rect", videoView.getViewRect());
            }
        }
        return super.getDescription(keyArray);
    }

    @Override
    public boolean setDescription(MediaDictionary object) {
        // The base class sees every entry first and its return value is ignored; the switch below
        // then handles the render keys.
        super.setDescription(object);
        Set<Map.Entry<String, Object>> set = object.entrySet();
        // 遍历Map.Entry对象
        for (Map.Entry<String, Object> entry : set) {
            // 根据键（key）和值（value）进行操作
            String key = entry.getKey();
            Object value = entry.getValue();
            // Declared for each entry and shared by the render_create and render_background_create
            // cases.
            IMultiSubViewRender.SubViewParam param;
            switch (key) {
                case "render_create":
                    if(value instanceof IMultiSubViewRender.SubViewParam)
                    {
                        param = (IMultiSubViewRender.SubViewParam) value;
                        videoView.create(param);
                        // The view info is concatenated onto the pattern, and the {} placeholder
                        // is filled with param.
                        logger.info(" mVideoView.create(nViewParams)={}" + videoView.getViewInfo(), param);
                    }
                    break;
                case "render_start":
                    videoView.start();
                    break;
                case "render_stop":
                    videoView.stop();
                    break;
                case "render_destroy":
                    videoView.destroy();
                    break;
                case "render_destroy_all":
                    videoView.destroyAll();
                    break;
                case "render_destroy_root_view":
                    videoView.destroyRootView();
                    break;
                case "render_setContentSize":
                    if(value instanceof RenderElement.RenderElementFormat) {
                        RenderElement.RenderElementFormat format = (RenderElement.RenderElementFormat)value;
                        videoView.setContentSize(format.width, format.height);
                    }
                    break;
                case "render_setVisible":
                    if (value instanceof Boolean) {
                        logger.info("setRenderViewVisiable:setVisible:{}   mVideoView=" + videoView.getViewInfo(), value);
                        // The Boolean is unboxed to a primitive because the instanceof check above
                        // guarantees it is non-null.
                        videoView.setVisible((boolean) value);
                    }
                    break;
                case "render_setZOrder":
                    if (value instanceof Integer) {
                        videoView.setZOrder((int) value);
                    }
                    break;
                case "render_swap_sub_view":
                    if (value instanceof Integer) {
                        videoView.swapSubView((int) value);

                    }
                    break;
                case "render_setRect":
                    if (value instanceof Rect) {
                        videoView.setRect((Rect) value);
                    }
                    break;
                case "render_setPosition":
                    if (value instanceof Rect) {
                        Rect rect = (Rect) value;
                        // Only the left and top of the Rect are used as the position; right and
                        // bottom are ignored.
                        videoView.setPosition(rect.left, rect.top);
                    }
                    break;
                case "render_setOnOutputListener":
                    if(value instanceof IStreamPacket)
                    {
                        videoView.setOnOutputListener((IStreamPacket) value);
                    }
                    break;
                case "render_setRotation":
                    if(value instanceof Integer)
                    {
                        videoView.setRotation((int) value);
                    }
                    break;
                case "render_setRenderLifeListener":
                    if(value instanceof IRender.IRenderLifeListener)
                    {
                        videoView.setRenderLifeListener((IRender.IRenderLifeListener)value);
                    }
                    break;
                case "render_setViewPortType":
                    if(value instanceof Integer)
                    {
                        videoView.setViewPortType((int) value);
                    }
                    break;
                case "render_setSpeedMode":
                    if(value instanceof Integer)
                    {
                        videoView.setSpeedMode((int) value);
                    }
                    break;
                case "render_setScreenOrientationPortrait":
                    if(value instanceof Boolean)
                    {
                        videoView.setScreenOrientationPortrait((boolean) value);
                    }
                    break;
                case "render_setRenderOESListener":
                    if(value instanceof ISurfaceTextureRenderListener)
                    {
                        videoView.setRenderOESListener((ISurfaceTextureRenderListener)value);
                    }
                    break;
                case "render_setBGColor":
                    if(value instanceof Integer) {
                        videoView.setBGColor((int)value);
                    }
                    break;
                case "render_setBG":
                    // A null value clears the background bitmap, and any other non-Bitmap value is
                    // ignored. The cast on null selects the Bitmap overload of setBG.
                    if(value == null) {
                        videoView.setBG((Bitmap) null);
                    }else if(value instanceof Bitmap) {
                        videoView.setBG((Bitmap)value);
                    }
                    break;
                case "render_get_video_size":
                    // Acts as a query sent through setDescription: the caller passes a Bundle and
                    // reads "video_width" and "video_height" from it after the call.
                    if(value instanceof Bundle)
                    {
                        ((Bundle) value).putInt("video_width", videoView.getVideoWidth());
                        ((Bundle) value).putInt("video_height", videoView.getVideoHeight());
                    }
                    break;

                // Both the pipeline and render pause keys end in this.pause(), which pauses only
                // videoView; the key "render_pasue" is matched exactly as spelled.
                case "pipeline_pause":
                    this.pause();
                    break;
                case "pipeline_resume":
                    this.resume();
                    break;

                case "render_pasue":
                    this.pause();
                    break;
                case "render_resume":
                    this.resume();

                    break;

                case "render_background_create":
                    // Only parentView is taken from the caller's param; createBackground fixes
                    // every other setting.
                    if(value instanceof IMultiSubViewRender.SubViewParam) {
                        param = (IMultiSubViewRender.SubViewParam) value;
                        this.createBackground(param.parentView);
                    }
                    break;
                case "render_background_destroy":
                    this.destroyBackground();
                    break;

                case "render_background_start":
                    this.startBackground();
                    break;
                case "render_background_stop":
                    this.stopBackground();
                    break;
                case "render_background_resume":
                    this.resumeBackground();
                    break;

                case "render_background_pause":
                    this.pauseBackground();
                    break;
                case "render_background_src":
                    // A null or non-Bitmap value leaves the background unchanged, unlike
                    // render_setBG, which clears on null.
                    Bitmap bitmap = null;
                    if(value instanceof Bitmap) {
                        bitmap = (Bitmap)value;
                    }else{
                        bitmap = null;
                    }

                    if(bitmap != null){
                        this.setBackground2(bitmap, null);
                    }
                    break;
                // The key is accepted but triggers no action.
                case "render_zorder_view":
                    break;
            }
        }
        return true;
    }

    /**
     * Builds a fresh SubViewParam in which only the parent view comes from the caller; mirror,
     * render type, z order, colour and rect are set to fixed values before the background view is
     * created.
     */
    private void createBackground(View parent)
    {
        IMultiSubViewRender.SubViewParam params = new IMultiSubViewRender.SubViewParam();
        params.mainView = false;
        params.parentView = parent;
        params.mirror = false;
        params.renderType = 2;
        params.zOrder = -65535;
        params.bgColor = -16777216;
        params.rect = new RelaRect(0, 0, 1.0f, 1.0f);

        backgroundView.create(params);
        logger.info("->createCanvansbackground(View parent:{}).ok", parent);
    }

    // 销毁背景图片view
    private void destroyBackground()
    {
        // backgroundView is assigned at declaration and not reassigned in this class, so these
        // checks find it set.
        if(backgroundView != null){
            backgroundView.destroy();
            logger.info("->destroycanvansbackground().ok");
        }else{
            logger.error("->destroycanvansbackground().error");
        }
    }

    private void startBackground()
    {
        if(backgroundView != null){
            backgroundView.start();
        }
    }

    private void stopBackground()
    {
        if(backgroundView != null) {
            backgroundView.stop();
        }
    }

    private void pauseBackground()
    {
        if(backgroundView != null) {
            backgroundView.pause();
        }
    }

    private void resumeBackground()
    {
        if(backgroundView != null) {
            backgroundView.resume();
        }
    }

    /**
     * Applies the bitmap to the background view only; the rect argument is not read here.
     */
    public void setBackground2(Bitmap bgBmp, Rect backgoundRect)
    {
        if(backgroundView != null) {
            backgroundView.setBG(bgBmp);
            logger.info("->setBackground(Bitmap bitmap,Rect backgoundRect).ok");
        }else{
            logger.error("->setBackground(Bitmap bitmap,Rect backgoundRect).error");
        }
    }

    //模块继承重写，单独处理恢复
    @Override
    public boolean resume() {
        // Resumes only videoView, and the base resume is not called; the background layer is
        // resumed only by render_background_resume.
        videoView.resume();
        logger.info("resume.");
        return true;
    }

    //模块继承重写，单独处理暂停
    @Override
    public boolean pause() {
        videoView.pause();
        logger.info("pause.");
        return true;
    }

    //模块继承重写
    @Override
    public boolean start() {
        // Starts videoView without calling the base start, in contrast to RecorderElement.
        videoView.start();
        return true;
    }
    @Override
    public boolean stop() {
        videoView.stop();
        return true;
    }
    @Override
    public boolean destroy() {
        // Destroys only videoView; the background view needs render_background_destroy.
        videoView.destroy();
        return true;
    }
    @Override
    public int processData(MediaBuffer ibytecodebuffer, MediaBuffer srcbuffer) {
        // A new VideoFrame is built for each buffer; only the first parameter is read, and the
        // result is always 0.
        VideoFrame videoFrame = new VideoFrame();
        Object value = ibytecodebuffer.getDictionary().get("mediaData");
        // mediaData may be a ByteBuffer or a byte[]; any other type leaves both byteBuffer and
        // data unset.
        if(value instanceof ByteBuffer)
            videoFrame.byteBuffer = (ByteBuffer)value;
        else if(value instanceof byte[])
            videoFrame.data = (byte[])value;
        // A missing videoWidth or videoHeight is null and fails when unboxed, so every buffer must
        // carry both keys.
        videoFrame.width = (Integer)ibytecodebuffer.getDictionary().get("videoWidth");
        videoFrame.height = (Integer)ibytecodebuffer.getDictionary().get("videoHeight");
        videoView.renderFrame(videoFrame);
        return 0;
    }
}
