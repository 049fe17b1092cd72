/*
 * Exposes a JS module named "record" whose methods turn calls from the page into video events
 * posted on EventCenter, so whatever handles those events drives the player. Each method reads its
 * arguments from the string map the page sends and does nothing else. The state and rect queries
 * only carry the page's callback name, so any reply is sent by the handler of the event.
 */
package com.tencent.now.app.record;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.record.event.VideoFullScreenEvent;
import com.tencent.now.app.record.event.VideoPlayEvent;
import com.tencent.now.app.record.event.VideoRectEvent;
import com.tencent.now.app.record.event.VideoSeekEvent;
import com.tencent.now.app.record.event.VideoStatusEvent;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class RecordJsInterface extends BaseJSModule
{
    public RecordJsInterface(BaseWebManager webAdapter) {
        super(webAdapter);
    }

    @Override
    public String getName() {
        // The module name the page uses to reach these methods.
        return "record";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    /**
     * js调用更改视频播放或者暂停状态
     */
    @NewJavascriptInterface
    public void playpause(Map<String, String> params){
        LogUtil.i("RecordJsInterface", "js call playpause");
        String recordStatus = params.get("status");
        VideoPlayEvent videoPlayEvent = new VideoPlayEvent();
        // Only the exact string "0" selects state 0; any other value, including a missing status,
        // gives 1.
        if ("0".equals(recordStatus)){
            videoPlayEvent.playState = 0;
        }else{
            videoPlayEvent.playState = 1;
        }
        EventCenter.post(videoPlayEvent);
    }

    /**
     * js调用seek到某一位置
     */
    @NewJavascriptInterface
    public void seekto(Map<String, String> params){
        String time = params.get("time");
        LogUtil.i("RecordJsInterface", "js call seekto time is " + time);
        try {
            // Seconds arrive as a decimal string, are truncated toward zero and turned into
            // milliseconds, so "12.7" gives 12 and then 12000. A missing or malformed time throws
            // and is only logged, and no event is posted.
            int seekTime = (int) Float.parseFloat(time);
            VideoSeekEvent videoSeekEvent = new VideoSeekEvent(seekTime * 1000);
            EventCenter.post(videoSeekEvent);
        }catch(Exception e){
            LogUtil.logException("RecordJsInterface", e);
        }

    }

    /**
     * js调用进入或退出全屏
     */
    @NewJavascriptInterface
    public void enterexitfullscreen(Map<String, String> params){
        LogUtil.i("RecordJsInterface", "js call enterexitfullscreen");
        String enterStatus = params.get("status");
        // The raw status string, possibly null, is passed on unparsed.
        VideoFullScreenEvent videoFullScreenEvent = new VideoFullScreenEvent(enterStatus);
        EventCenter.post(videoFullScreenEvent);
    }

    /**
     * js调用获取（录播）视频播放状态
     */
    @NewJavascriptInterface
    public void vidstate(Map<String, String> params){
        LogUtil.i("RecordJsInterface", "js call vidstate");
        String callback = params.get("callback");
        VideoStatusEvent videoStatusEvent = new VideoStatusEvent();
        // Null when the page sends none.
        videoStatusEvent.callback = callback;
        EventCenter.post(videoStatusEvent);
    }

    /**
     * js调用获取（录播）视频rect
     */
    @NewJavascriptInterface
    public void getviderect(Map<String, String> params){
        LogUtil.i("RecordJsInterface", "js call getviderect");
        String callback = params.get("callback");
        VideoRectEvent videoRectEvent = new VideoRectEvent();
        // Like vidstate, this only forwards the callback name; the rect itself is not computed
        // here.
        videoRectEvent.callback = callback;
        EventCenter.post(videoRectEvent);
    }
}
