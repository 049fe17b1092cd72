/*
 * Runs the comment input bar of a PicCommentsView. Touching the smile switch swaps between the
 * soft keyboard and a SystemFacesFragment placed in smileContainer, and this object is passed to
 * that fragment as its InputAction, so input adds face text and escape sends a delete key.
 * requestInputLables fetches label tips over a CsTask and fills lableAdapter. showInputLables then
 * lets a tapped label run its animation and put its msg into the edit field as hint and tag, and
 * hideInputLables and clearLableHints undo that. Fragment changes happen only while the top
 * visible activity is a StoryPlayVideoActivity.
 */
package com.tencent.shortvideoplayer.comments.logic;

import android.app.Instrumentation;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.service.QTContext;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.SmileyUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.InputAction;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.hummer.SystemFaces;
import com.tencent.now.framework.hummer.SystemFacesFragment;
import com.tencent.shortvideo.ProtocolShortVideoComments;
import com.tencent.shortvideoplayer.StoryPlayVideoActivity;
import com.tencent.shortvideoplayer.comments.PicCommentsView;
import com.tencent.shortvideoplayer.comments.adapter.InputLableAdapter;
import com.tencent.shortvideoplayer.comments.entity.InputLableData;
import com.tencent.videoplayer.R;

import java.util.ArrayList;
import java.util.Iterator;

public class PicInputLogic implements InputAction {
    private final String logTag = "InputLogic";
    private PicCommentsView commentsView;
    /**
     * True from the moment the face panel is asked for, false once a switch back to the keyboard
     * is asked for; it is set before the 100 ms delayed show or remove has run.
     */
    public volatile boolean faceShown = false;
    /**
     * showInputLables returns at once while this is false; nothing in this class sets it.
     */
    public boolean lableEnabled = false;

    /**
     * Created in the constructor and refilled by each successful requestInputLables response, so
     * it is never null here.
     */
    public InputLableAdapter lableAdapter;

    /**
     * Null until setupListeners finds an "io_looper" looper. escape() does nothing while it is
     * null.
     */
    private Handler ioHandler;
    /**
     * Start offset of the latest edit, saved in beforeTextChanged so afterTextChanged can pass it
     * to SmileyUtil.adjustText.
     */
    private int textChangeStart;

    public PicInputLogic(PicCommentsView commentsView) {
        this.commentsView = commentsView;
        lableAdapter = new InputLableAdapter();
    }

    /**
     * Needs commentsView's widgets to exist already. Each call adds another TextWatcher and
     * replaces the touch listener, and it is the only place ioHandler is created.
     */
    public void setupListeners() {
        // The handler is built only if QTContext holds an "io_looper" entry, and the cast expects
        // that entry to be a Looper.
        Object objs = QTContext.getInstance().get("io_looper");
        if (objs != null) {
            Looper looper = (Looper) objs;
            ioHandler = new Handler(looper);
        }
        SystemFaces.init(0);
        commentsView.inputEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textChangeStart = start;
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Runs after every change, including the text that input inserts, with the start
                // offset of that change.
                SmileyUtil.adjustText(textChangeStart, commentsView.inputEdit);
            }
        });
        commentsView.smileSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP acts, but returning true consumes every event, so no click
                // listener on the switch gets one.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtil.i(logTag, "switchImageView onClick");
                    // A visible smileRoot means the face panel is open, so this touch goes back to
                    // the keyboard.
                    if (commentsView.smileRoot.getVisibility() == View.VISIBLE) {
                        UIUtil.showSoftInput(AppRuntime.getActivityMgr().getTopVisibleActivity(), commentsView.inputEdit.getWindowToken());
                        // The panel is removed 100 ms after the keyboard is requested rather than
                        // at once.
                        commentsView.smileSwitch.postDelayed(new Runnable() {
                            public void run() {
                                removeSystemFaces();
                            }
                        }, 100);
                        faceShown = false;
                    } else {
                        // Reverse order: the keyboard is hidden first and the panel is shown 100
                        // ms later.
                        UIUtil.hideSoftInput(AppRuntime.getActivityMgr().getTopVisibleActivity(), commentsView.inputEdit.getWindowToken());
                        faceShown = true;
                        commentsView.smileSwitch.postDelayed(new Runnable() {
                            public void run() {
                                showSystemFaces();
                            }
                        }, 100);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Only type 1 (a SystemFaces.SFItem) is handled; null data and other types do nothing. The
     * face is stored as text "[:" + name + ":]" (the form SmileyUtil parses back) with an ImageSpan
     * over it. For example, "smile" gives "[:smile:]", nine characters spanned from index on.
     */
    @Override public void input(int type, Object data) {
        if (data == null) {
            return;
        }

        // getSelectionStart gives -1 when the field has no cursor; that case falls to the append
        // branch below.
        int index = commentsView.inputEdit.getSelectionStart();
        final Editable etitable = commentsView.inputEdit.getEditableText();
        if (etitable != null && type == 1) {
            SystemFaces.SFItem item = (SystemFaces.SFItem) data;
            StringBuilder builder = new StringBuilder("[:");
            builder.append(item.name).append(":]");
            Drawable drawable =
                    AppRuntime.getActivityMgr().getTopVisibleActivity().getResources().getDrawable(item.resId);
            int height = DeviceManager.dip2px(AppRuntime.getActivityMgr().getTopVisibleActivity(), 20);
            drawable.setBounds(0, 0, height, height);
            ImageSpan it = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // A cursor strictly inside the text inserts there; a cursor at the very end or -1
            // appends instead.
            if (index >= 0 && index < etitable.length()) {
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text typed just before or just after the face
                // does not join the span.
                etitable.insert(index, builder);
                // 插在index的位置
                etitable.setSpan(it, index, index + builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // index is taken before appending, so the span starts where the new text begins;
                // with 5 existing characters, "[:smile:]" is spanned from 5 to 14.
                index = etitable.length();
                if (index < 0) {
                    index = 0;
                }
                etitable.append(builder);
                etitable.setSpan(it, index, index + builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Sends a DEL key press through Instrumentation, so it deletes in whichever view holds focus.
     * It is posted to the io looper because Instrumentation's synchronous key methods cannot be
     * called on the main thread.
     */
    @Override public void escape() {
        // escape键删除
        if (ioHandler == null) {
            return;
        }
        ioHandler.post(new Runnable() {
            @Override public void run() {
                new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
            }
        });
    }

    /**
     * Last fragment built by showSystemFaces; removeSystemFaces looks the fragment up by tag
     * instead of using this field.
     */
    SystemFacesFragment faceFragment;

    /**
     * Builds a new fragment on each call. If the top activity is not a StoryPlayVideoActivity,
     * nothing is shown and smileRoot stays as it was.
     */
    public void showSystemFaces() {
        LogUtil.i(logTag, "switchImageView createSystemFaceFragment");
        faceFragment = new SystemFacesFragment();
        faceFragment.setInputAction(this);
        faceFragment.setTachListener(new SystemFacesFragment.OnTachListener() {
            @Override public void onAttached() {
                LogUtil.i(logTag, "onSystemFacesAttached");
            }

            @Override public void onDetached() {
                LogUtil.i(logTag, "onSystemFacesAttached");
            }
        });
        Bundle bundle = new Bundle();
        // The fragment receives a "type" argument of 0.
        bundle.putInt("type", 0);
        faceFragment.setArguments(bundle);
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof StoryPlayVideoActivity) {
            android.support.v4.app.FragmentTransaction transaction =
                    ((android.support.v4.app.FragmentActivity) AppRuntime.getActivityMgr()
                            .getTopVisibleActivity()).getSupportFragmentManager().beginTransaction();
            // replace drops whatever sits in smileContainer. The tag is this object's hashCode,
            // and removeSystemFaces uses the same tag to find the fragment.
            transaction.replace(commentsView.smileContainer.getId(), faceFragment, hashCode() + "");
            // commitAllowingStateLoss does not throw if the activity has already saved its state;
            // the change may be lost on restore instead.
            transaction.commitAllowingStateLoss();
            commentsView.smileRoot.setVisibility(View.VISIBLE);
            // While the panel is open the switch shows the keyboard icon, and removeSystemFaces
            // sets the smile icon back.
            commentsView.smileSwitch.setBackgroundResource(R.drawable.ic_feed_keyboard);
            // 输入框弹出后，光标移动到最后
            if (!commentsView.inputEdit.isFocused()) {
                commentsView.inputEdit.setSelection(commentsView.inputEdit.getText().length());
            }
        }
    }

    /**
     * Hides smileRoot and resets the icon in every case. The fragment itself is removed only under
     * a StoryPlayVideoActivity, and only if one with this object's tag is found.
     */
    public void removeSystemFaces() {
        LogUtil.i(logTag, "switchImageView removeSystemFace");
        commentsView.smileRoot.setVisibility(View.GONE);
        commentsView.smileSwitch.setBackgroundResource(R.drawable.ic_feed_smile);
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof StoryPlayVideoActivity) {
            android.support.v4.app.FragmentManager fmgr =
                    ((FragmentActivity) AppRuntime.getActivityMgr().getTopVisibleActivity())
                            .getSupportFragmentManager();

            android.support.v4.app.FragmentTransaction transaction = fmgr.beginTransaction();
            Fragment fragment = fmgr.findFragmentByTag(hashCode() + "");

            if (fragment != null) {
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Fire-and-forget request. Only a response that parses and carries a comment_tips_list changes
     * lableAdapter; timeouts and errors are only logged.
     */
    public void requestInputLables() {
        ProtocolShortVideoComments.CommentTipsListReq req =
                new ProtocolShortVideoComments.CommentTipsListReq();
        req.key.set("comment_tips_content_list");
        // Command 857 with sub-command 6; the reply bytes arrive in onRecv.
        new CsTask().setCmd(857).setSubCmd(6).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.e(logTag, "getInputLableData onTimeout!!!!!");
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e(logTag, "getInputLableData onError!!!!!");
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override public void onRecv(byte[] bytes) {
                LogUtil.i(logTag, "getInputLableData onRecv!");
                ProtocolShortVideoComments.CommentTipsListRsp rsp =
                        new ProtocolShortVideoComments.CommentTipsListRsp();
                try {
                    rsp.mergeFrom(bytes);
                    // When the list field is absent, the adapter keeps its old data.
                    if (rsp.comment_tips_list.has()) {
                        ArrayList<InputLableData> lableDatas = new ArrayList<InputLableData>();
                        for (ProtocolShortVideoComments.CommentTips tips : rsp.comment_tips_list
                                .get()) {
                            // The byte fields are decoded as UTF-8 and passed in the order id,
                            // image url, name, msg; msg later becomes the edit field's hint.
                            InputLableData lableData =
                                    new InputLableData(tips.tips_id.get(),
                                            tips.image_url.get().toStringUtf8(),
                                            tips.tips_name.get().toStringUtf8(),
                                            tips.tips_msg.get().toStringUtf8());
                            lableDatas.add(lableData);
                        }
                        lableAdapter.setData(lableDatas);
                        // The adapter is set on inputLabelList again with each response, so the
                        // list shows it even if it was never attached before.
                        commentsView.inputLabelList.setAdapter(lableAdapter);
                        lableAdapter.notifyDataSetChanged();
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }
        }).sendMessage(req);
    }

    /**
     * Acts only if labels are enabled, data is not empty and the list is not already visible. Each
     * time it acts, the item click listener is replaced.
     */
    public void showInputLables() {
        if (!lableEnabled) {
            return;
        }
        if (lableAdapter.data.size() > 0 && commentsView.inputLabelList.getVisibility() != View.VISIBLE) {
            lableAdapter.setOnItemClickListener(new InputLableAdapter.OnItemClickListener() {
                @Override public void onItemClick(View v, int postion) {
                    // Stops the animation of every other label that is still running, so at most
                    // one label is selected.
                    Iterator<Integer> iterator = lableAdapter.holders.keySet().iterator();
                    Integer key = null;
                    InputLableAdapter.LableViewHolder holder = null;
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        holder = lableAdapter.holders.get(key);
                        // postion is unboxed-compared with each holder key, which means the
                        // holders map is keyed by adapter position.
                        if (key != postion && holder != null) {
                            if (holder.drawable != null && holder.drawable.isRunning()) {
                                View parent = (View) holder.icon.getParent();
                                parent.setBackgroundColor(Color.TRANSPARENT);
                                holder.drawable.stop();
                                commentsView.inputEdit.setHint("");
                                commentsView.inputEdit.setTag(null);
                            }
                        }
                    }
                    View view = v.findViewById(R.id.lable_icon);
                    // The holder comes from the tapped item's icon tag, not from the holders map;
                    // without it the tap does nothing.
                    holder = (InputLableAdapter.LableViewHolder) view.getTag(R.id.input_lable_holder);
                    if (holder == null || holder.drawable == null) {
                        return;
                    }
                    // Deselecting the tapped label restores commentsView.hintText. Clearing
                    // another label in the loop above leaves an empty hint.
                    if (holder.drawable.isRunning()) {
                        View parent = (View) holder.icon.getParent();
                        parent.setBackgroundColor(Color.TRANSPARENT);
                        holder.drawable.stop();
                        commentsView.inputEdit.setHint(commentsView.hintText);
                        commentsView.inputEdit.setTag(null);
                    } else {
                        View parent = (View) holder.icon.getParent();
                        parent.setBackgroundResource(R.drawable.bg_input_lable);
                        holder.drawable.start();

                        // postion indexes lableAdapter.data directly, so the holder positions and
                        // the data list must stay in step.
                        InputLableData lableData = lableAdapter.data.get(postion);
                        commentsView.inputEdit.setHintTextColor(Color.parseColor("#777777"));
                        commentsView.inputEdit.setHint(lableData.msg);
                        // The selected InputLableData is carried on the edit field's tag; a null
                        // tag means no label is selected.
                        commentsView.inputEdit.setTag(lableData);
                    }
                }
            });
            commentsView.inputLabelList.setVisibility(View.VISIBLE);
            lableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isShown needs the list and all its parents to be visible, so a list hidden through a parent
     * is left alone and its hints are not cleared.
     */
    public void hideInputLables() {
        if (commentsView.inputLabelList != null && commentsView.inputLabelList.isShown()) {
            commentsView.inputLabelList.setVisibility(View.GONE);
            clearLableHints();
        }
    }

    /**
     * Same reset as the loop in the click listener: each running label animation is stopped, its
     * background cleared, and the hint and tag emptied. An empty holders map changes nothing.
     */
    public void clearLableHints() {
        InputLableAdapter.LableViewHolder holder;
        if (lableAdapter != null && lableAdapter.holders != null &&
                lableAdapter.holders.keySet().size() > 0) {
            Iterator<Integer> iterator = lableAdapter.holders.keySet().iterator();
            Integer key = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                holder = lableAdapter.holders.get(key);
                if (holder.drawable != null && holder.drawable.isRunning()) {
                    View parent = (View) holder.icon.getParent();
                    parent.setBackgroundColor(Color.TRANSPARENT);
                    holder.drawable.stop();
                    commentsView.inputEdit.setHint("");
                    commentsView.inputEdit.setTag(null);
                }
            }
        }
    }
}
