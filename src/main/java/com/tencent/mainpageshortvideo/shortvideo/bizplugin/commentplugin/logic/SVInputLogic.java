/*
 * Drives the comment input bar of a dialog: it wires the edit box, smiley toggle, send area and
 * label list found under the given root view. Sending checks the text and the selected label,
 * posts an OnSendCommentEvent with the feed id, then dismisses the dialog. The smiley panel is a
 * SystemFacesFragment placed in a container inflated into the smile root; it calls back input to
 * insert face text with an image span and escape to simulate a delete key. requestInputLabels
 * loads labels from the server, fills the adapter, then binds the click handler that puts a label
 * into the hint and the edit tag.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic;

import android.app.Instrumentation;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.service.QTContext;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.event.OnSendCommentEvent;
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
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.shortvideo.ProtocolShortVideoComments;
import com.tencent.shortvideoplayer.comments.adapter.InputLableAdapter;
import com.tencent.shortvideoplayer.comments.entity.InputLableData;

import java.util.ArrayList;

/**
 * 处理输入控件相关的功能
 */
public class SVInputLogic implements InputAction {
    private final String logTag = "InputLogic";

    private long feedId; //feedId，在下方输入框，点击发送后，产生事件，将该feedId发送出去

    /**
     * Dismissed right after a successful send; a failed check leaves it open.
     */
    private DialogFragment dialog;
    private View rootView;
    private FragmentManager fragmentManager;

    /**
     * Created empty here; requestInputLabels fills it and bindLabelClickListener reads its data
     * and holders.
     */
    public  InputLableAdapter labelAdapter;

    /**
     * Stays null when QTContext has no io_looper entry, and escape then does nothing.
     */
    private Handler ioHandler;

    private Button smileSwitch;
    private View smileRoot; // 表情区域
    private EditText inputEdit; // 输入框
    private LinearLayout rightLayout; // 发送控件区域
    private View smileContainer; // 表情布局容器
    private RecyclerView labelList; // 输入标签

    /**
     * Set by the smiley toggle as soon as the action runs, before the panel or keyboard change
     * that follows 100 ms later.
     */
    public volatile boolean faceShowing = false;

    public boolean pending = false;
    /**
     * Start offset of the latest edit, recorded before the change and handed to
     * SmileyUtil.adjustText after it.
     */
    private int cursorPos;

    /**
     * A new fragment is built on each showSystemFaces call; hiding finds it by tag, not through
     * this field.
     */
    SystemFacesFragment smileyFragment;

    /**
     * The root view must already contain every id looked up in initViews, since that runs here and
     * uses the views without null checks.
     */
    public SVInputLogic(DialogFragment dialog, View area, FragmentManager manager, long feedId) {
        this.dialog = dialog;
        this.rootView = area;
        this.fragmentManager = manager;
        this.labelAdapter = new InputLableAdapter();

        this.feedId = feedId;

        initViews();
    }

    private void initViews() {
        inputEdit = (EditText) rootView.findViewById(R.id.et_chat_input);

        smileSwitch = (Button) rootView.findViewById(R.id.simle_switch);
        smileRoot = rootView.findViewById(com.tencent.videoplayer.R.id.short_video_view_smile_root);
        // Inflated with attachToRoot false, so it is added by hand to the smile root below rather
        // than to rootView.
        smileContainer = (FrameLayout) LayoutInflater.from(rootView.getContext()).inflate(R.layout.smile_container, (ViewGroup) rootView, false);

        rightLayout = (LinearLayout) rootView.findViewById(com.tencent.videoplayer.R.id.ll_right);

        labelList = (RecyclerView) rootView.findViewById(com.tencent.videoplayer.R.id.input_lable);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        smileContainer.setLayoutParams(lp);
        // A fragment transaction needs a container id; using the hash code gives this container
        // one that showSystemFaces can target.
        smileContainer.setId(smileContainer.hashCode());
        ((ViewGroup) smileRoot).addView(smileContainer);

        Looper ioLooper = (Looper) QTContext.getInstance().get("io_looper");
        if (ioLooper != null) {
            ioHandler = new Handler(ioLooper);
        }

        SystemFaces.init(0);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only the start of the pending change is kept; the other counts are ignored.
                cursorPos = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the face text that input inserts.
                SmileyUtil.adjustText(cursorPos, inputEdit);
            }
        });

        // Acts only on ACTION_UP and returns true for every event, so the button consumes all
        // touches and never gets a normal click.
        smileSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtil.i(logTag, "switchImageView onClick");
                    // Visible panel: hide it and bring the keyboard back after 100 ms. Hidden
                    // panel: drop the keyboard first, then show the panel 100 ms later. Either way
                    // the keyboard and panel are changed one after the other, not at once.
                    if (smileRoot.getVisibility() == View.VISIBLE) {
                        hideSystemFaces();
                        smileSwitch.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        UIUtil.showSoftInput(AppRuntime.getActivityMgr().getTopVisibleActivity(), inputEdit.getWindowToken());
                                    }
                                }, 100);
                        faceShowing = false;
                    } else {
                        UIUtil.hideSoftInput(AppRuntime.getActivityMgr().getTopVisibleActivity(), inputEdit.getWindowToken());
                        faceShowing = true;
                        smileSwitch.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        showSystemFaces();
                                    }
                                }, 100);
                    }
                }
                return true;
            }
        });

        // A tap anywhere in the right area sends.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // Returns false, so the edit box still handles the touch for focus, cursor and keyboard
        // after the panel is hidden.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSystemFaces();
                    smileSwitch.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    /**
     * 发送评论
     */
    void sendComment() {
        // Guests are sent to the login page and nothing is posted; the dialog stays open.
        if (AppRuntime.getLoginManager().isGuest()) { // 尚未登陆
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else if (inputEdit == null || inputEdit.getText() == null) {

        } else {
            String editContent = inputEdit.getText().toString();
            InputLableData labelData = null;
            String hint = null;

            // A label counts only when the hint is non-blank and the tag holds InputLableData;
            // bindLabelClickListener sets both when a label is picked.
            if (inputEdit.getHint() != null) {
                hint = inputEdit.getHint().toString();

                if (!StringUtil.isBlank(hint) && inputEdit.getTag() instanceof InputLableData) {
                    labelData = (InputLableData) inputEdit.getTag();
                }
            }

            // Empty text is accepted when a label is selected. Example: a label picked and nothing
            // typed posts content "" with that label.
            if (editContent.equals("") && labelData == null) {
                UIUtil.showToast("评论不能为空", false, Toast.LENGTH_SHORT);
            } else if (inputEdit.getText().toString().length() > 140) {
                UIUtil.showToast("已超过字数限制", false, Toast.LENGTH_SHORT);
            } else {
                // The event is posted before the dismiss, so listeners get it while the dialog is
                // still showing.
                OnSendCommentEvent e = new OnSendCommentEvent();
                e.videoId = feedId;
                e.content = editContent;
                e.inputLabel = labelData;
                e.hint = hint;
                EventCenter.post(e);
                dialog.dismiss();
            }
        }
    }

    @Override
    public void input(int tp, Object data) {
        if (data != null) {
            int start = inputEdit.getSelectionStart();
            Editable editable = inputEdit.getEditableText();

            // 1: 系统表情
            if (editable != null && tp == 1) {
                ImageSpan imageSpan = null;
                CharSequence tmpChar = null;
                SystemFaces.SFItem tmpFace = (SystemFaces.SFItem) data;
                // The stored text is "[:" + name + ":]", and the image span drawn over it shows
                // the face.
                StringBuilder emotionTxt = new StringBuilder("[:");
                emotionTxt.append(tmpFace.name);
                emotionTxt.append(":]");
                tmpChar = emotionTxt;
                Drawable drawable = AppRuntime.getActivityMgr().getTopVisibleActivity().getResources().getDrawable(tmpFace.resId);

                // The face drawable is sized to a 20 dp square in the top visible activity's
                // density.
                int size = DeviceManager.dip2px(AppRuntime.getActivityMgr().getTopVisibleActivity(), 20);
                drawable.setBounds(0,
                                0,
                                size,
                                size);
                imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

                // A negative selection, or one at or past the end, appends at the end; otherwise
                // the face goes in at the cursor. Example: text length 5 with the cursor at 5
                // appends a face "a" as chars 5 to 10.
                if (start < 0 || start >= editable.length()) {
                    // An Editable's length is never negative, so oldStart is just the length
                    // before the append.
                    int oldStart = editable.length() < 0 ? 0 : editable.length();
                    editable.append(tmpChar);
                    // INCLUSIVE_EXCLUSIVE makes text typed right at the span start join the span,
                    // while text typed at its end stays outside.
                    editable.setSpan(imageSpan, oldStart, oldStart + emotionTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    editable.insert(start, tmpChar);
                    editable.setSpan(imageSpan, start, start + emotionTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    @Override
    public void escape() {
        if (ioHandler == null) {
            return;
        }
        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
            }
        });
    }

    public void showSystemFaces() {
        LogUtil.i(logTag, "switchImageView createSystemFaceFragment");
        // A new fragment per call; the replace below drops any face fragment already in the
        // container.
        smileyFragment = new SystemFacesFragment();
        smileyFragment.setInputAction(this);
        smileyFragment.setTachListener(new SystemFacesFragment.OnTachListener() {
            @Override
            public void onAttached() {
                LogUtil.i(logTag, "onSystemFacesAttached");
            }

            @Override
            public void onDetached() {
                LogUtil.i(logTag, "onSystemFacesAttached");
            }
        });

        Bundle args = new Bundle();
        args.putInt("type", 0);

        smileyFragment.setArguments(args);
        // Nothing is shown unless the top visible activity is a LiveMainActivity; the fragment is
        // still built, but the panel and icon stay as they were.
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof LiveMainActivity) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag is this object's hash code as a string, the same key hideSystemFaces uses to
            // find the fragment.
            transaction.replace(smileContainer.getId(), smileyFragment, hashCode() + "");
            // Allows the commit after the activity has saved state, at the cost of the change
            // being lost if state is restored.
            transaction.commitAllowingStateLoss();
            smileRoot.setVisibility(View.VISIBLE);
            smileSwitch.setBackgroundResource(R.drawable.ic_feed_keyboard);
            // Without focus the cursor is moved to the end, so faces picked next are appended.
            if (!inputEdit.isFocused()) {
                inputEdit.setSelection(inputEdit.getText().length());
            }
        }
    }

    public void hideSystemFaces() {
        LogUtil.i(logTag, "switchImageView removeSystemFace");
        // The panel is hidden and the icon reset on every call; only the fragment removal depends
        // on the activity check.
        smileRoot.setVisibility(View.GONE);
        smileSwitch.setBackgroundResource(R.drawable.ic_feed_smile);
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof LiveMainActivity) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(hashCode() + "");
            // Nothing is committed when no fragment with this tag exists, for example when the
            // panel was never shown.
            if (fragment != null) {
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Sends a CommentTipsListReq by CsTask; timeouts and errors are only logged and leave the
     * adapter as it was.
     */
    public void requestInputLabels() {
        ProtocolShortVideoComments.CommentTipsListReq req = new ProtocolShortVideoComments.CommentTipsListReq();
        req.key.set("comment_tips_content_list");

        new CsTask()
                .setCmd(857).setSubCmd(6)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e(logTag, "getInputLableData onTimeout!!!!!");
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtil.e(logTag, "getInputLableData onError!!!!!");
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] reply) {
                        LogUtil.i(logTag, "getInputLableData onRecv!");
                        ProtocolShortVideoComments.CommentTipsListRsp rsp = new ProtocolShortVideoComments.CommentTipsListRsp();
                        try {
                            rsp.mergeFrom(reply);
                            ArrayList<InputLableData> data = new ArrayList<>();
                            // Labels are only replaced when the reply has the list field;
                            // otherwise the previous data stays.
                            if (rsp.comment_tips_list.has()) {
                                for (ProtocolShortVideoComments.CommentTips tips : rsp.comment_tips_list.get()) {
                                    InputLableData e = new InputLableData(tips.tips_id.get(),
                                            tips.image_url.get().toStringUtf8(),
                                            tips.tips_name.get().toStringUtf8(),
                                            tips.tips_msg.get().toStringUtf8());
                                    data.add(e);
                                }

                                labelAdapter.setData(data);
                                labelList.setAdapter(labelAdapter);
                                labelAdapter.notifyDataSetChanged();
                                // Bound after setData because bindLabelClickListener only attaches
                                // the listener when data is non-empty.
                                bindLabelClickListener();
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            // A reply that fails to parse is only printed; adapter and listener
                            // are left untouched.
                            e.printStackTrace();
                        }
                    }
                })
                .sendMessage(req);
    }

    /**
     * With no label data the adapter gets no listener, so taps on labels do nothing.
     */
    public void bindLabelClickListener() {
        if (labelAdapter.data.size() > 0) {
            labelAdapter.setOnItemClickListener(new InputLableAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    InputLableAdapter.LableViewHolder holder;
                    // Any other label whose animation is running is stopped, its background
                    // cleared, and hint and tag reset, so at most one label stays selected.
                    for (Integer key : labelAdapter.holders.keySet()) {
                        holder = labelAdapter.holders.get(key);
                        if (key != position && holder != null && holder.drawable != null && holder.drawable.isRunning()) {
                            ((View) holder.icon.getParent()).setBackgroundColor(Color.TRANSPARENT);
                            holder.drawable.stop();
                            inputEdit.setHint("");
                            inputEdit.setTag(null);
                        }
                    }
                    view = view.findViewById(com.tencent.videoplayer.R.id.lable_icon);
                    // The holder is read from a tag on the tapped item's icon view, not looked up
                    // by position.
                    holder = (InputLableAdapter.LableViewHolder) view.getTag(com.tencent.videoplayer.R.id.input_lable_holder);

                    if (holder != null && holder.drawable != null) {
                        // Tapping the running label deselects it: the tag is cleared but the hint
                        // text stays, and sendComment then sends without a label.
                        if (holder.drawable.isRunning()) {
                            ((View) holder.icon.getParent()).setBackgroundColor(Color.TRANSPARENT);
                            holder.drawable.stop();
                            inputEdit.setTag(null);
                        } else {
                            ((View) holder.icon.getParent()).setBackgroundResource(com.tencent.videoplayer.R.drawable.bg_input_lable);
                            holder.drawable.start();

                            InputLableData labelData = labelAdapter.data.get(position);
                            inputEdit.setHintTextColor(Color.parseColor("#777777"));
                            inputEdit.setHint(labelData.msg);
                            inputEdit.setText("");
                            inputEdit.setTag(labelData);
                        }
                    }
                }
            });
        }
    }

}
