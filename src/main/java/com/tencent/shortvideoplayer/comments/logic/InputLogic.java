/*
 * Drives the comment input bar of a ShortVideoCommentsView. It inserts face images into the input
 * box, switches between the soft keyboard and a faces fragment, and loads and toggles the label
 * strip above the input. initListeners must run first: it wires the text watcher and the switch
 * button, and it creates the handler that escape needs. Faces reach the box through input, which
 * the faces fragment calls back because this object registers itself there. Labels come from a
 * server request whose reply fills lableAdapter. A chosen label lives in the input box's tag and
 * hint, and the other label methods clear it again.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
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
import com.tencent.shortvideoplayer.comments.ShortVideoCommentsView;
import com.tencent.shortvideoplayer.comments.adapter.InputLableAdapter;
import com.tencent.shortvideoplayer.comments.entity.InputLableData;
import com.tencent.videoplayer.R;

import java.util.ArrayList;
import java.util.Set;

public class InputLogic implements InputAction {
    private final String logTag = "InputLogic";
    private ShortVideoCommentsView commentsView;
    /**
     * 表情、标签栏显现
     */
    public volatile boolean faceViewVisible = false;
    /**
     * EditText光标移位
     */
    private int beforeChangeStart;
    /**
     * Recreated on every showSystemFaces call. It is committed under the tag built from this
     * object's hashCode.
     */
    SystemFacesFragment systemFacesFragment;
    /**
     * 是否可以显示输入框标签栏
     */
    public boolean canShowLables = false;
    /**
     * Holds the labels from the last successful requestInputLables reply. It also keeps a map from
     * position to view holder, which the label click handler and clearLableStates walk.
     */
    public InputLableAdapter lableAdapter;
    /**
     * Bound to the shared io looper in initListeners. It stays null if no such looper is
     * registered.
     */
    private Handler handler;

    public InputLogic(ShortVideoCommentsView commentsView1) {
        commentsView = commentsView1;
        lableAdapter = new InputLableAdapter();
    }

    public void initListeners() {
        // Key input is injected off the main thread, so escape needs a handler on the io looper.
        // If the looper is absent, handler stays null and escape does nothing.
        Looper ioLooper = (Looper) QTContext.getInstance().get("io_looper");
        if (ioLooper != null) {
            handler = new Handler(ioLooper);
        }
        SystemFaces.init(0);
        commentsView.inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeChangeStart = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SmileyUtil.adjustText(beforeChangeStart, commentsView.inputEdit);
            }
        });
        // A touch listener is used instead of a click listener. Only ACTION_UP toggles the panel,
        // and returning true consumes every event for the button.
        commentsView.switchImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtil.i(logTag, "switchImageView onClick");
                    // A visible faces panel means the user wants the keyboard back. The keyboard
                    // is opened first, and the panel is removed 100 ms later so the two do not
                    // fight over the space.
                    if (commentsView.facesLayout.getVisibility() == View.VISIBLE) {
                        UIUtil.showSoftInput(AppRuntime.getActivityMgr().getTopVisibleActivity(),
                                commentsView.inputEdit.getWindowToken());
                        commentsView.switchImageView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideSystemFaces();
                            }
                        }, 100L);
                        faceViewVisible = false;
                    } else {
                        // Opposite order when opening faces: the keyboard is hidden first and the
                        // fragment is shown after the same 100 ms delay.
                        UIUtil.hideSoftInput(AppRuntime.getActivityMgr().getTopVisibleActivity(),
                                commentsView.inputEdit.getWindowToken());
                        faceViewVisible = true;
                        commentsView.switchImageView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showSystemFaces();
                            }
                        }, 100L);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void input(int what, Object obj) {
        if (obj == null) {
            return;
        }
        int curPos = commentsView.inputEdit.getSelectionStart();
        Editable editable = commentsView.inputEdit.getEditableText();
        // 符号输入
        if (null != editable && what == 1) {
            // 表情输入
            SystemFaces.SFItem item = (SystemFaces.SFItem) obj;
            // The face is stored as plain text "[:" + name + ":]". An ImageSpan over exactly that
            // text draws the icon, so the text can be sent as a string.
            StringBuilder stringBuilder = new StringBuilder("[:")
                    .append(item.name).append(":]");
            Drawable drawable = AppRuntime.getActivityMgr()
                    .getTopVisibleActivity().getResources()
                    .getDrawable(item.resId);
            // Icons are scaled to a 20 dp square for the current screen density.
            int dim = DeviceManager.dip2px(AppRuntime.getActivityMgr()
                    .getTopVisibleActivity(), 20f);
            drawable.setBounds(0, 0, dim, dim);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // Insert at the cursor only when it lies strictly inside the text; otherwise append.
            // Example: text "ab", cursor 1, name "x" gives "a[:x:]b" with the span on 1..6. A
            // cursor at 2 (the end) or at -1 appends, giving "ab[:x:]" with the span on 2..7.
            if (curPos >= 0 && curPos < editable.length()) {
                editable.insert(curPos, stringBuilder);
                editable.setSpan(span, curPos, curPos + stringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                int len = editable.length();
                if (len < 0) {
                    len = 0;
                }
                editable.append(stringBuilder);
                editable.setSpan(span, len, len + stringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 模拟退格事件
     */
    @Override
    public void escape() {
        // Without the io handler, nothing is sent.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                // sendKeyDownUpSync injects a DEL key press and release into the focused window
                // and waits for it. Instrumentation does not allow that on the main thread, which
                // is why this runs on the io looper.
                Instrumentation inst = new Instrumentation();
                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
            }
        });
    }

    public void showSystemFaces() {
        LogUtil.i(logTag, "switchImageView createSystemFaceFragment");
        // A fresh fragment is built on every call. Registering this object as its input action
        // routes selected faces to input.
        systemFacesFragment = new SystemFacesFragment();
        systemFacesFragment.setInputAction(this);
        systemFacesFragment
                .setTachListener(new SystemFacesFragment.OnTachListener() {

                    @Override
                    public void onAttached() {
                        LogUtil.i(logTag, "onSystemFacesAttached");
                    }

                    @Override
                    public void onDetached() {
                        LogUtil.i(logTag, "onSystemFacesAttached");
                    }
                });
        Bundle bundle = new Bundle();
        // Type 0 matches the SystemFaces.init(0) call made in initListeners.
        bundle.putInt("type", 0);
        systemFacesFragment.setArguments(bundle);
        // The fragment is only attached, and the panel only shown, when the top visible activity
        // is a StoryPlayVideoActivity. In any other activity this call only creates and configures
        // the fragment.
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof StoryPlayVideoActivity) {
            FragmentActivity activity = (FragmentActivity) AppRuntime.getActivityMgr()
                    .getTopVisibleActivity();
            FragmentManager fragmentManager = activity
                    .getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            // The tag is this object's hashCode, so hideSystemFaces can find the same fragment
            // later. replace swaps out whatever the container held before.
            transaction.replace(commentsView.facesContainer.getId(),
                    systemFacesFragment, "" + hashCode());
            // commitAllowingStateLoss lets the commit go ahead even after the activity has saved
            // its state. Such a change may be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
            commentsView.facesLayout.setVisibility(View.VISIBLE);
            commentsView.liftOperationBar();
            commentsView.switchImageView
                    .setBackgroundResource(R.drawable.ic_feed_keyboard);
            // 将光标移至末尾
            if (!commentsView.inputEdit.isFocused())
                commentsView.inputEdit.setSelection(commentsView.inputEdit.getText().length());
        }
    }

    /**
     * The panel is hidden and the icon reset in any activity. The fragment is only removed when it
     * is found under this object's tag in a StoryPlayVideoActivity.
     */
    public void hideSystemFaces() {
        LogUtil.i(logTag, "switchImageView removeSystemFace");
        commentsView.facesLayout.setVisibility(View.GONE);
        commentsView.liftOperationBar();
        commentsView.switchImageView.setBackgroundResource(R.drawable.ic_feed_smile);
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof StoryPlayVideoActivity) {
            FragmentActivity activity = (FragmentActivity) AppRuntime.getActivityMgr()
                    .getTopVisibleActivity();
            FragmentManager fragmentManager = activity
                    .getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(""
                    + hashCode());
            if (fragment != null) {
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Fetches the label list with command 857, sub command 6. Timeouts and errors are only logged,
     * so the adapter keeps its previous data.
     */
    public void requestInputLables() {
        ProtocolShortVideoComments.CommentTipsListReq req = new ProtocolShortVideoComments.CommentTipsListReq();
        req.key.set("comment_tips_content_list");
        new CsTask()
                .setCmd(857)
                .setSubCmd(6)
                .setTimeoutCallback(new OnCsTimeout() {

                    @Override
                    public void onTimeout() {
                        LogUtil.e(logTag, "getInputLableData onTimeout!!!!!");
                    }
                })
                .setErrorCallback(new OnCsError() {

                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.e(logTag, "getInputLableData onError!!!!!");
                    }
                })
                .setRecvCallback(new OnCsRecv() {

                    @Override
                    public void onRecv(byte[] data) {
                        LogUtil.i(logTag, "getInputLableData onRecv!");
                        ProtocolShortVideoComments.CommentTipsListRsp rsp = new ProtocolShortVideoComments.CommentTipsListRsp();
                        try {
                            rsp.mergeFrom(data);
                            // Only a reply that has the list field replaces the adapter data. A
                            // parse failure is printed and changes nothing.
                            if (rsp.comment_tips_list.has()) {
                                ArrayList<InputLableData> datas = new ArrayList<InputLableData>();
                                for (ProtocolShortVideoComments.CommentTips tips : rsp.comment_tips_list
                                        .get()) {
                                    InputLableData inputLableData = new InputLableData(
                                            tips.tips_id.get(),
                                            tips.image_url.get()
                                                    .toStringUtf8(),
                                            tips.tips_name.get()
                                                    .toStringUtf8(),
                                            tips.tips_msg.get()
                                                    .toStringUtf8());
                                    datas.add(inputLableData);
                                }
                                // The adapter is set on the list again each time, so the list
                                // shows the new data even if it had no adapter yet.
                                lableAdapter.setData(datas);
                                commentsView.lableListView.setAdapter(lableAdapter);
                                lableAdapter.notifyDataSetChanged();
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                }).sendMessage(req);
    }

    /**
     * Shows the strip only when it is enabled, has data and is not already visible. The click
     * listener is attached at that moment, just before the strip becomes visible.
     */
    public void showInputLables() {
        if (canShowLables) {
            if (lableAdapter.data.size() > 0) {
                if (commentsView.lableListView.getVisibility() != View.VISIBLE) {
                    lableAdapter
                            .setOnItemClickListener(new InputLableAdapter.OnItemClickListener() {

                                @Override
                                public void onItemClick(View view, int position) {
                                    // 回收之前的item
                                    Set<Integer> keySet = lableAdapter.holders
                                            .keySet();
                                    for (Integer key : keySet) {
                                        InputLableAdapter.LableViewHolder holder = lableAdapter.holders
                                                .get(key);
                                        // The Integer key is unboxed here, so keys are compared
                                        // with the clicked position by value.
                                        if (key != position) {
                                            if (holder != null
                                                    && holder.drawable != null) {
                                                if (holder.drawable.isRunning()) {
                                                    ((View) holder.icon
                                                            .getParent())
                                                            .setBackgroundColor(Color.TRANSPARENT);
                                                    holder.drawable.stop();
                                                    commentsView.inputEdit
                                                            .setHint("");
                                                    commentsView.inputEdit
                                                            .setTag(null);
                                                }
                                            }
                                        }
                                    }
                                    // The clicked row's holder is read from the tag on its icon
                                    // view, not from the holders map.
                                    View icon = view
                                            .findViewById(R.id.lable_icon);
                                    InputLableAdapter.LableViewHolder holder = (InputLableAdapter.LableViewHolder) icon
                                            .getTag(R.id.input_lable_holder);
                                    if (holder != null && holder.drawable != null) {
                                        // A second click on the selected label deselects it and
                                        // restores the view's default hint.
                                        if (holder.drawable.isRunning()) {
                                            ((View) holder.icon.getParent())
                                                    .setBackgroundColor(Color.TRANSPARENT);
                                            holder.drawable.stop();
                                            commentsView.inputEdit
                                                    .setHint(commentsView.inputHint);
                                            commentsView.inputEdit.setTag(null);
                                        } else {
                                            ((View) holder.icon.getParent())
                                                    .setBackgroundResource(R.drawable.bg_input_lable);
                                            holder.drawable.start();
                                            InputLableData data = lableAdapter.data.get(position);
                                            commentsView.inputEdit.setHintTextColor(Color.parseColor("#777777"));
                                            // The label's message becomes the hint. The whole
                                            // label object is kept as the input box's tag, so
                                            // whoever sends the comment can read the selected
                                            // label from there.
                                            commentsView.inputEdit.setHint(data.msg);
                                            //传递 id
                                            commentsView.inputEdit.setTag(data);
                                        }
                                    }
                                }
                            });
                    commentsView.lableListView.setVisibility(View.VISIBLE);
                    lableAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void hideInputLables() {
        // The strip is only hidden and reset when it is actually on screen.
        if (commentsView.lableListView != null && commentsView.lableListView.isShown()) {
            commentsView.lableListView.setVisibility(View.GONE);
            clearLableStates();
        }
    }

    /**
     * Deselects every running label: it stops the animation, clears the row background, and
     * empties the hint and tag. An adapter or holder map that is null or empty is left alone.
     */
    public void clearLableStates() {
        if (lableAdapter == null || lableAdapter.holders == null
                || lableAdapter.holders.keySet().size() <= 0)
            return;
        Set<Integer> keySet = lableAdapter.holders.keySet();
        for (Integer key : keySet) {
            InputLableAdapter.LableViewHolder holder = lableAdapter.holders.get(key);
            if (holder.drawable != null) {
                if (holder.drawable.isRunning()) {
                    ((View) holder.icon.getParent())
                            .setBackgroundColor(Color.TRANSPARENT);
                    holder.drawable.stop();
                    commentsView.inputEdit.setHint("");
                    commentsView.inputEdit.setTag(null);
                }
            }
        }
    }
}
