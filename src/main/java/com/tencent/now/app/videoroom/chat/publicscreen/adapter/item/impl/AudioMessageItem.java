/*
 * Renders one voice message row in the public chat: the sender name with its medal prefix, a bar,
 * and the duration text capped at 20. The bar's width, wave drawable and Lottie animation are
 * chosen from the message's seq in buckets up to 5, 10, 15 and above. Outside code feeds playback
 * events into setPlayState, which moves playState between not played, playing and played, and the
 * next bind redraws from it. Clicks go out through OnClickItemListener: only the anchor's own
 * account gets a play listener, while other accounts see a resend icon once event 4 arrives and
 * can resend after confirming a dialog. Tapping the name opens the mini user card.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.userinfomation.miniusercrad.CommonMiniUserDialogHandle;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.audiochat.PlayVoiceTaskEx;
import com.tencent.now.app.videoroom.chat.audiochat.VoiceItem;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

/**
 * 讨论区 语音消息 ITEM
 */

public class AudioMessageItem extends PublicScreenItem
{
    /**
     * May stay null; bindView then skips the name and the seq-driven sizing but still returns a
     * row.
     */
    public ChatMessage chatMessage;

    /**
     * Set by the owner; play and resend callbacks are dropped while it is null, though a play
     * click still sends its report.
     */
    public OnClickItemListener clickListener;

    // 1: not played, 2: playing, 3: played
    private int playState = 1;
    /**
     * Becomes true on event 2 and is never cleared in this class. It is passed to the player as
     * played, and it lets event 3 land on the played state.
     */
    private boolean playing = false;
    /**
     * Set by event 4 and cleared only when the user confirms a resend.
     */
    private boolean showResend = false;

    /**
     * Computed once when the class loads; one bar unit is 26dp.
     */
    private static final int ICON_WIDTH = DeviceManager.dip2px(AppRuntime.getContext(), 26.f);
    // 语音条width，宽度 = ICON_WIDTH * (n-1) (n=2,3,4,5) --> 5,10,15,20s

    public AudioMessageItem(RoomContext roomContext)
    {
        // Type 2 is also the tag bindView checks before reusing a recycled row.
        super(2, roomContext);
    }

    public void setMessage(ChatMessage msg)
    {
        chatMessage = msg;
    }

    public VoiceItem getVoiceItem()
    {
        return chatMessage == null ? null : chatMessage.getVoiceItem();
    }

    /**
     * Maps incoming events to states: 1 starts playback (state 2), 2 marks it done (state 3,
     * playing true), 3 returns to played if event 2 was ever seen and to not played otherwise, and
     * 4 only raises the resend flag. For example, events 1 then 3 end in state 1, while 1, 2, 1, 3
     * end in state 3. Unknown values are ignored, and the view changes only on the next bind.
     */
    public void setPlayState(int playState)
    {
        switch (playState)
        {
            case 1:
                this.playState = 2;
                break;
            case 2:
                playing = true;
                this.playState = 3;
                break;
            case 3:
                this.playState = playing ? 3 : 1;
                break;
            case 4:
                showResend = true;
                break;
            default:
                break;
        }
    }

    private View.OnClickListener playClickListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            LogUtil.i("AudioMessageItem", "click PlayStateContent");
            if (null != chatMessage)
            {
                // The player gets the voice item's local path and whether this message has
                // finished playing before.
                PlayVoiceTaskEx.PlayBean playBean = new PlayVoiceTaskEx.PlayBean();
                playBean.url = chatMessage.getVoiceItem().localPath;
                playBean.played = playing;
                if (null != clickListener)
                {
                    clickListener.onPlay(playBean);
                }

                // The report is sent on every click with a message, whether or not a listener is
                // set; anchor and room id fall back to 0 without a room context.
                new ReportTask().setModule("message").
                        setAction("anchor_voice_click").
                        put("anchor", roomContext != null ? roomContext.getAnchorUid() : 0).
                        put("roomid", roomContext != null ? roomContext.getMainRoomId() : 0).
                        put("uin", AppRuntime.getAccountInfo().getUid()).
                        put("timelong", chatMessage.getVoiceItem().length).
                        send();
            }
        }
    };
    private View.OnClickListener resendClickListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            LogUtil.i("AudioMessageItem", "click UploadIcon");
            if (null != chatMessage)
            {
                showResendDialog(view, chatMessage.getVoiceItem());
            }
        }
    };

    @Override
    public View bindView(Context context, View convertView, ViewGroup parent)
    {
        View view = null;
        // A recycled row is reused only when its type tag matches, so rows inflated for other item
        // types are never filled with this layout's ids.
        if (convertView != null)
        {
            Integer type = (Integer) convertView.getTag(R.id.tag_item_type);
            if ((type != null) && (type == this.getType()))
            {
                view = convertView;
            }
        }
        if (view == null)
        {
            view = View.inflate(context, R.layout.audio_chat_msg_item_layout, null);
            // List rows need AbsListView.LayoutParams, and the tag written next lets later binds
            // recognise this layout.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            view.setTag(R.id.tag_item_type, this.getType());
        }

        View audioBg = view.findViewById(R.id.audio_chat_play_back);
        LottieAnimationView animView = (LottieAnimationView) view.findViewById(R.id.audio_chat_play_anim);
        View uploadIcon = view.findViewById(R.id.audio_chat_state_icon);
        View playStateContent = view.findViewById(R.id.audio_chat_play_status_content);

        // Visibility and the listener are set only for accounts other than the anchor; for the
        // anchor the icon keeps whatever the layout or an earlier bind left.
        if (AppRuntime.getAccountInfo().getUid() != roomContext.getAnchorUid())
        {
            // 非主播才显示重发
            uploadIcon.setVisibility(showResend ? View.VISIBLE : View.INVISIBLE);
            uploadIcon.setOnClickListener(resendClickListener);
        }

        bindNameText((TextView) view.findViewById(R.id.audio_chat_msg_name));

        if (chatMessage != null)
        {
            // seq selects the bucket for width, wave and animation; values above 20 are displayed
            // as 20, so seq 27 shows 20”.
            int seq = chatMessage.getSeq();

            updateWidth(seq, playStateContent);

            updateWaveIcon(seq, audioBg);

            ((TextView) view.findViewById(R.id.audio_chat_play_time)).setText("  " + (seq > 20 ? 20 : seq) + "”");
            updateAnimation(seq, animView);
        }

        return view;
    }

    //根据时间调整width
    private void updateWidth(int seq, View playStateContent)
    {
        if (playStateContent != null)
        {
            ViewGroup.LayoutParams lp = playStateContent.getLayoutParams();
            // Up to 5 gives one ICON_WIDTH, up to 10 gives two, up to 15 gives three, and anything
            // larger gives four, so seq 12 gets three units (78dp). Zero or a negative seq falls
            // in the first bucket.
            if (seq <= 5)
            {
                lp.width = ICON_WIDTH;
            }
            else if (seq <= 10)
            {
                lp.width = ICON_WIDTH * 2;
            }
            else if (seq <= 15)
            {
                lp.width = ICON_WIDTH * 3;
            }
            else
            {
                lp.width = ICON_WIDTH * 4;
            }
            playStateContent.setLayoutParams(lp);

            //语音条只有主播才能播 设置语音消息点击播放监听
            if (AppRuntime.getAccountInfo().getUid() == roomContext.getAnchorUid())
            {
                playStateContent.setOnClickListener(playClickListener);
            }
        }
    }

    private void bindNameText(final TextView tv)
    {
        // Without a message or sender name nothing is bound, not even the click listener.
        if (chatMessage == null || chatMessage.getSender().getName() == null)
        {
            return;
        }

        tv.setOnClickListener(userClickListener);

        //===================处理勋章bar=========================
        int index = chatItemHelper.getTopBankRankIcon(chatMessage.getSender().uin);
        // newItem is recomputed from whether the sender's rank index differs from the stored one,
        // overriding the value getView maintains. When it differs the new index is stored at once,
        // so addFrontIcon sees lastIndex equal to index either way.
        if (index == lastIndex)
        {
            newItem = false;
        }
        else
        {
            newItem = true;
            lastIndex = index;
        }

        String msgName = chatMessage.getSender().getName().trim();
        int length = chatMessage.getFlags();
        // A positive flags value caps the name: longer names keep length minus 2 characters plus
        // an ellipsis, so cap 8 on a 12-character name gives 6 characters and "...". Zero or a
        // negative value means no cap, and long words are broken instead.
        if (length > 0)
        {
            if (msgName.length() > length)
            {
                msgName = msgName.substring(0, length - 2) + "...";
            }
        }
        else
        {
            msgName = LongWordBreaker.breakLongWords(msgName);
        }
        String front = buildIndent(chatMessage.getSender(), index);
        StringBuilder sb = new StringBuilder(front);
        sb.append(msgName);
        sb.append(":  ");

        SpannableString spannableString = new SpannableString(sb);

        // Both the view color and the span color are 0xccFFFFFF, white with partial alpha, and the
        // prefix, name and colon are all bold.
        tv.setTextColor(0xccFFFFFF);//聊天信息默认白色
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xccFFFFFF), 0, sb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);

        // Front icons are applied after setText, on a TextView that already holds the prefix
        // spaces from buildIndent.
        addFrontIconSimple(chatMessage.getSender(), tv, spannableString, index);
    }

    private void showResendDialog(final View updateView, final VoiceItem voiceItem)
    {
        DialogInterface.OnClickListener leftBtnOnclickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
            }
        };
        DialogInterface.OnClickListener rightBtnOnclickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // Confirming clears the flag so the next bind keeps the icon hidden, hides it
                // right away, then hands the voice item to the listener; the left button only
                // dismisses.
                showResend = false;
                //重置state
                updateView.setVisibility(View.INVISIBLE);
                if (null != clickListener)
                {
                    clickListener.onResend(voiceItem);
                }
            }
        };

        NowDialogUtil.createDialog(updateView.getContext(), null, "你确定要重新发送吗？", "取消", "重新发送",
                leftBtnOnclickListener, rightBtnOnclickListener).show();
    }

    private void showMiniUserDialog()
    {
        // Blocked in landscape, in room type 8001 and for sender uin 0.
        if ((AppRuntime.getActivityMgr().getTopVisibleActivity() != null &&
                AppRuntime.getActivityMgr().getTopVisibleActivity().getRequestedOrientation() ==
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                || (null != roomContext && roomContext.roomType == 8001)
                || chatMessage.getSender().getUin() == 0)
        {
            return;
        }
        Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        if (!(activity instanceof FragmentActivity))
        {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getCurrentFocus() != null)
        {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

        Fragment fragment = ((FragmentActivity) activity)
                .getSupportFragmentManager()
                .findFragmentByTag("mini_user_info_dialog");
        // Skips showing when a mini card fragment is already attached, so a second tap doesn't
        // open another one.
        if (fragment == null)
        {
            CommonMiniUserDialogHandle.showMiniCard(chatMessage.getSender().getUin(),
                    chatMessage.getSender().getRoomLevel(),
                    roomContext);
        }
    }

    private View.OnClickListener userClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showMiniUserDialog();
        }
    };

    /**
     * 根据时间调整语音图片
     */
    private void updateWaveIcon(int seq, View audioBg)
    {
        if (audioBg != null)
        {
            int unPlayResId = 0; //未播放 wave icon
            int playEndResId = 0;//播放完毕 wave icon
            if (seq <= 5)
            {
                unPlayResId = R.drawable.ic_audio_chat_wave_not_play_5s;
                playEndResId = R.drawable.ic_audio_chat_wave_play_end_5s;
            }
            else if (seq <= 10)
            {
                unPlayResId = R.drawable.ic_audio_chat_wave_not_play_10s;
                playEndResId = R.drawable.ic_audio_chat_wave_play_end_10s;
            }
            else if (seq <= 15)
            {
                unPlayResId = R.drawable.ic_audio_chat_wave_not_play_15s;
                playEndResId = R.drawable.ic_audio_chat_wave_play_end_15s;
            }
            else
            {
                unPlayResId = R.drawable.ic_audio_chat_wave_not_play_20s;
                playEndResId = R.drawable.ic_audio_chat_wave_play_end_20s;
            }

            // State 1 shows the not-played wave, state 2 hides the wave so the Lottie animation
            // stands alone, and state 3 shows the played wave. With seq 8 and state 3, for
            // example, the background becomes the 10s played drawable.
            if (playState == 1)
            {
                audioBg.setBackgroundResource(unPlayResId);
                audioBg.setVisibility(View.VISIBLE);
            }
            else if (playState == 2)
            {
                audioBg.setVisibility(View.INVISIBLE);
            }
            else if (playState == 3)
            {
                audioBg.setBackgroundResource(playEndResId);
                audioBg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 控制lottie动画
     */
    private void updateAnimation(int seq, LottieAnimationView animView)
    {
        if (animView != null)
        {
            // Every bind outside state 2 cancels and hides the animation. In state 2 the animation
            // is started only if it is not already running, so rebinding during playback doesn't
            // restart it.
            if (playState != 2)
            {
                //非播放状态 重置lottie动画
                animView.cancelAnimation();
                animView.setVisibility(View.INVISIBLE);
            }
            else if (!animView.isAnimating())
            {
                //播放状态，动画未运行的时候 运行动画
                setAnimationFile(seq, animView);
                // Repeats until a later bind in another state cancels it.
                animView.setRepeatCount(ValueAnimator.INFINITE);
                animView.playAnimation();
                animView.setVisibility(View.VISIBLE);
            }
        }
    }

    //根据时长 切换lottie动画文件
    private void setAnimationFile(int seq, LottieAnimationView animView)
    {
        // Uses the same bucket edges as updateWidth and updateWaveIcon, so the animation matches
        // the bar length.
        if (seq <= 5)
        {
            animView.setAnimation("audio_chat_lottie_5s.json");
        }
        else if (seq <= 10)
        {
            animView.setAnimation("audio_chat_lottie_10s.json");
        }
        else if (seq <= 15)
        {
            animView.setAnimation("audio_chat_lottie_15s.json");
        }
        else
        {
            animView.setAnimation("audio_chat_lottie_20s.json");
        }
    }

    /**
     * 语音ITEM点击回调，处理播放 + 重发
     */
    public interface OnClickItemListener
    {
        /**
         * Called with the local path and played flag when the anchor taps the bar.
         */
        void onPlay(PlayVoiceTaskEx.PlayBean playBean);

        /**
         * Called after the user confirms a resend, with the message's voice item.
         */
        void onResend(VoiceItem voiceItem);
    }
}
