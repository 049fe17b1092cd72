/*
 * Prepares and starts short-video playback. When the device is offline it shows a toast and stops.
 * Otherwise it copies selected request parameters into the caller's bundle under player keys and
 * converts flags and numbers as it goes. Later steps overwrite earlier ones on shared keys, so the
 * order of the steps decides the final values. In the main process it makes sure the main page is
 * alive, then hands the raw URL's query and the bundle to the video play component.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.nowod.R;
import com.tencent.shortvideoplayer.NowVideoPlay;
import com.tencent.shortvideoplayer.StoryPlayVideoActivity;
import com.tencent.shortvideoplayer.utils.AnimationUtils;

import java.util.Iterator;
import java.util.Map;

public class OpenMediaPlayerImp implements Processor {

    private final String logTag = "OpenMediaPlayerImp";

    boolean enabled = true;

    public OpenMediaPlayerImp() {
    }

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        // 判断网络状况， 未连接网络直接返回。
        if (!ChannelManager.getInstance().isOnline()) {
            // Returning true marks the request as handled even though no video opens.
            UIUtil.showToast(AppRuntime.getContext().getString(R.string.not_enter_room_no_connected),
                    false, 0);
            return true;
        }

        Intent intent = new Intent(AppRuntime.getContext(), StoryPlayVideoActivity.class);

        // Values are written straight into the caller's bundle, so both extra and bundle must be
        // non-null.
        if (extra.containsKey("processbar")) {
            bundle.putString("processbar", extra.get("processbar"));
        }

        if (extra.containsKey("feeds_id")) {
            String feeds_id = extra.get("feeds_id");
            bundle.putString("feeds_id", feeds_id);
            LogUtil.i(logTag, "feeds_id is: " + feeds_id);
        }

        String coverUrl = "";
        if (extra.containsKey("_bkgimageurl")) {
            coverUrl = extra.get("_bkgimageurl");
            bundle.putString("cover_url", coverUrl);
            LogUtil.i(logTag, "cover_url is: " + coverUrl);
        }

        if (extra.containsKey("_frame")) {
            String frame = extra.get("_frame");
            // The animation parameters use the background image as the cover, so _bkgimageurl must
            // be read before this step.
            AnimationUtils.putAnimationParams(bundle, frame, coverUrl, "discovery");
        }

        // 只播放单个作品，支持循环播放
        if (extra.containsKey("play_mode")) {
            String playMode = extra.get("play_mode");
            // play_mode 1 forces processbar to 2, even if an explicit processbar was copied above;
            // other modes are ignored.
            if ("1".equals(playMode)) {
                bundle.putString("processbar", "2");
                bundle.putString("play_mode", playMode);
            }
        }

        if (extra.containsKey("should_show_comment_view")) {
            boolean should_show_comment_view = "1".equals(extra.get("should_show_comment_view"));
            bundle.putBoolean("should_show_comment_view", should_show_comment_view);
            // This also sets scroll_to_comment, which an explicit scroll_to_comment parameter
            // below overrides. For example, should_show_comment_view=1 with scroll_to_comment=0
            // ends with scrolling set to false.
            bundle.putBoolean("scroll_to_comment", should_show_comment_view);
        }

        if (extra.containsKey("cover_url")) {
            String coverUrl_t = extra.get("cover_url");
            // An empty cover_url falls back to the cover_url the bundle already holds, such as the
            // one set from _bkgimageurl.
            coverUrl_t = TextUtils.isEmpty(coverUrl_t) ? bundle.getString("cover_url") : coverUrl_t;
            bundle.putString("cover_url", coverUrl_t);
            LogUtil.i(logTag, "cover_url is: " + coverUrl_t);
        }

        if (extra.containsKey("scroll_to_comment")) {
            String scroll_to_comment = extra.get("scroll_to_comment");
            bundle.putBoolean("scroll_to_comment", "1".equals(scroll_to_comment));
        }

        // 控制是否循环播放当前视频
        if (extra.containsKey("repeat")) {
            String str_repeat = extra.get("repeat");
            // These flags are true only for the exact string 1; any other value, including null,
            // gives false.
            bundle.putBoolean("repeat", "1".equals(str_repeat));
        }

        if (extra.containsKey("_from")) {
            String from = extra.get("_from");
            try {
                // A missing or non-numeric _from is stored as -2.
                bundle.putInt("_from", Integer.parseInt(from));
            } catch (Exception e) {
                bundle.putInt("_from", -2);
                e.printStackTrace();
            }
        }

        if (extra.containsKey("preloadparams")) {
            String preloadparams = extra.get("preloadparams");
            try {
                bundle.putString("preloadparams", preloadparams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (ProcessUtils.isMainProcess(AppRuntime.getContext())) {
            boolean has_main_activity = false;
            // Scans the alive activities for the main page; if none is found, the main page is
            // started in a new task before playback begins.
            if (AppRuntime.getActivityMgr().getAliveActivities() != null) {
                Iterator<Activity> iter = AppRuntime.getActivityMgr().getAliveActivities().iterator();
                while (iter.hasNext()) {
                    Activity act = iter.next();
                    if (act instanceof LiveMainActivity) {
                        has_main_activity = true;
                        break;
                    }
                }
            }
            if (!has_main_activity) {
                intent = new Intent(AppRuntime.getContext(), LiveMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppRuntime.getContext().startActivity(intent);
            }
        }

        LogUtil.i(logTag, "ppRuntime.getComponent(NowVideoPlay.class).play(uri.getQuery(), extra)");
        // The caller must already have put raw_url in the bundle; only its query string reaches
        // the player, together with the prepared bundle.
        Uri uri = Uri.parse(bundle.getString("raw_url"));
        AppRuntime.getComponent(NowVideoPlay.class).play(uri.getQuery(), bundle);
        return true;
    }
}
