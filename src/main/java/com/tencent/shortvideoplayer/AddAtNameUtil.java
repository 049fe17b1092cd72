/*
 * Adds clickable "@name" mentions in front of a TextView's text and, when one is tapped, asks the
 * server whether that user is live to decide where to navigate. applyAtNameSpans builds one span
 * per name over the existing text, and each span's click calls openAtUser. openAtUser sends an
 * asynchronous live-status request and then calls openAnchorRoom or openPersonalCenter from its
 * callbacks. Anything other than a matching live status falls back to the personal center page,
 * including parse failures, server errors and the 2 second timeout. Both navigation paths send a
 * click report with the uid and the caller's source value.
 */
package com.tencent.shortvideoplayer;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.pbvideostatus.pbQueryLiveStatus;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AddAtNameUtil
{

    private static final String logTag = AddAtNameUtil.class.getSimpleName();

    /**
     * 设置评论的TextView部分字符可点击，使List<Pair<uid, name>>中的name可点击并带有@字符
     * @param source 来源
     */
    public static void applyAtNameSpans(List<Pair<Long, String>> lstAtNamePair, TextView content, int source, final View.OnClickListener clickListener)
    {
        // A null or empty list leaves the TextView untouched, including its movement method and
        // its text.
        if (lstAtNamePair == null || lstAtNamePair.size() <= 0)
        {
            return;
        }
        //设置TextView可点击
        content.setMovementMethod(SelectableLinkMovementMethod.getInstance());
        content.setHighlightColor(Color.parseColor("#D9F3E8"));
        // The current text is read before rebuilding so the mentions go in front of it; calling
        // this twice on the same view prepends the names a second time.
        CharSequence contentStr = content.getText();
        SpannableStringBuilder nameCombined = new SpannableStringBuilder();
        for (final Pair<Long, String> pair : lstAtNamePair)
        {
            final String name = pair.second;

            //Name相关内容，可点击，颜色
            SpannableString atName = new SpannableString("@" + name);
            // Each span captures its own pair, so tapping a name resolves that name's uid even
            // though all spans end up in one builder.
            ClickableSpan clickSpan = new ClickableSpan()
            {
                @Override
                public void onClick(@NonNull View widget)
                {
                    // Navigation starts first, and then the optional listener is notified with the
                    // tapped view.
                    openAtUser(pair.first, source);
                    if(clickListener != null) {
                        clickListener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(@NotNull TextPaint ds)
                {
                    super.updateDrawState(ds);
                    // Sets the mention color and removes the underline that super.updateDrawState
                    // applies to clickable spans.
                    ds.setColor(Color.parseColor("#00BF70"));
                    ds.setUnderlineText(false);
                }
            };
            // The span covers only "@" plus the name; INCLUSIVE_EXCLUSIVE keeps text appended
            // after it, such as the separating space, outside the span.
            atName.setSpan(clickSpan, 0, atName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameCombined.append(atName);
            nameCombined.append(" ");
        }
        // For pairs (1,"a") and (2,"b") over the text "hi", the result is "@a @b hi", with only
        // "@a" and "@b" clickable.
        nameCombined.append(contentStr);

        content.setText(nameCombined);
    }

    /**
     * Queries the live status of one uin with query type 2 and returns at once; routing to the
     * room or the profile happens later in the response, error or timeout callback.
     */
    public static void openAtUser(final long uin, final int source)
    {
        pbQueryLiveStatus.QueryLiveStatusReq queryLiveStatusReq = new pbQueryLiveStatus.QueryLiveStatusReq();
        queryLiveStatusReq.uin.add(uin);
        queryLiveStatusReq.query_type.set(2);
        new CsTask()
                .setCmd(0x6001)
                .setSubCmd(0x1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bodyBuf) {
                        pbQueryLiveStatus.QueryLiveStatusRsp queryLiveStatusRsp = new pbQueryLiveStatus.QueryLiveStatusRsp();
                        try {
                            queryLiveStatusRsp.mergeFrom(bodyBuf);
                            pbQueryLiveStatus.VideoChangeStatus status = null;
                            // An empty status list leaves status null, which leads to the personal
                            // center below.
                            if (queryLiveStatusRsp.video_status.get().size() > 0) {
                                status = queryLiveStatusRsp.video_status.get().get(0);
                                LogUtil.i(logTag, "stat:" + status.stat.get() + ",liveType:" + status.live_type.get());
                            }
                            // Only a status with stat 1 and a live_type other than 5 opens the
                            // room; any other combination opens the profile.
                            if (status == null || status.stat.get() != 1 || status.live_type.get() == 5 )
                            {
                                openPersonalCenter(uin, source);
                            }
                            else
                            {
                                openAnchorRoom(status, uin, source);
                            }
                        } catch (Exception e) {
                            openPersonalCenter(uin, source);
                            LogUtil.logException(e);
                        }

                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        openPersonalCenter(uin, source);
                        LogUtil.e(logTag, "getUserLiveState Error:" + errorCode + ", " + errorMsg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        openPersonalCenter(uin, source);
                        LogUtil.e(logTag, "getUserLiveState timeout");
                    }
                })
                .setTimeout(2000L)
                .sendMessage(queryLiveStatusReq);
    }

    private static void openPersonalCenter(long uin, int source){
        // Navigates through the app's own URI scheme, passing the uid as a query parameter.
        String schema = "tnow://openpage/personalcenter?uid=" + uin;
        AppRuntime.getNowHandler().dispatchUri(schema, null);
        // obj1 is 2 here and 1 in openAnchorRoom, so the report tells the two destinations apart;
        // obj2 carries the caller's source.
        new ReportTask().setModule("follow_page " ).setAction("at_click").put("anchor" , uin).put("obj1" , 2).put("obj2" , source).send();
    }

    private static void openAnchorRoom(pbQueryLiveStatus.VideoChangeStatus status, long uin, int source){
        StringBuilder scheme = new StringBuilder();
        scheme.append("tnow://openpage/anchor?");
        // The room is chosen by root_room_id from the status; the URI carries a fixed source
        // value, and the caller's source goes only into the report.
        scheme.append("roomid=").append(status.root_room_id.get());
        scheme.append("&source=166");
        AppRuntime.getNowHandler().dispatchUri(scheme.toString(), null);
        new ReportTask().setModule("follow_page " ).setAction("at_click").put("anchor" , uin).put("obj1" , 1).put("obj2" , source).send();
    }
}
