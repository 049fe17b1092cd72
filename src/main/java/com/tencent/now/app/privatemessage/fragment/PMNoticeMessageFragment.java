/*
 * Shows the notice conversation for one friend uid, either as a half-screen dialog at the bottom
 * or inside an activity. onCreate reads the uid and origin from the arguments and fetches the
 * message provider. onCreateView builds the list and adapter through initViews. For the one
 * accepted uid it also subscribes the adapter to chat events and asks the IM manager for the
 * unread count, which sizes the first message request and is followed by marking the conversation
 * read. onDestroyView removes that subscription. Tapping a row dispatches its footer as a URI, and
 * the title's right button clears all messages after the user confirms.
 */
package com.tencent.now.app.privatemessage.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.LongSparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.lcs.module.im.OnIMListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.privatemessage.adapter.PMNoticeMessageAdapter;
import com.tencent.now.app.privatemessage.data.PMNoticeSystemMessage;
import com.tencent.now.app.privatemessage.event.PMChatData;
import com.tencent.now.app.privatemessage.logic.PrivateMessageCenter;
import com.tencent.now.app.privatemessage.logic.PrivateMessageProvider;
import com.tencent.now.framework.im.IMManager;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

public class PMNoticeMessageFragment extends PMBaseFragment implements
    AdapterView.OnItemClickListener {

    private final String TAG = "PMNoticeMessageFragment";
    private ImageView backButton;
    private TextView titleName;
    private TextView rightButton;
    private PrivateMessageProvider messageProvider;
    LiteLiveListView listView;

    PMNoticeMessageAdapter adapter;
    /**
     * Origin of the screen; 1 is the default, and 2 hides the clear button in initViews.
     */
    private int comeFrom = 1;
    /**
     * Stays -1 until onCreate overwrites it from the arguments.
     */
    private long friendId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageProvider = AppRuntime.getComponent(PrivateMessageCenter.class)
            .getMessageProvider();
        // Bundle.getLong returns 0 when the key is absent, so a missing argument fails the uid
        // check in onCreateView.
        friendId = getArguments().getLong("friend_id");
        comeFrom = getArguments().getInt("come_from", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's layout params, so match-parent params are
        // set on the next line.
        View view = inflater.inflate(R.layout.private_message_notice_view, null);

        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Only in dialog mode: no title bar, a custom animation, and a tap outside the window
        // dismisses it.
        if (getShowsDialog()) {
            view.setAlpha(0.97f);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setWindowAnimations(
                com.tencent.av.R.style.DialogAnimationStyle);
            getDialog().setCanceledOnTouchOutside(true);
        }

        initViews(view);
        // Only this fixed uid is accepted; any other value just logs an error, so no subscription
        // is made and no messages are loaded.
        if (friendId != 3247446671L) {
            LogUtil.e(TAG, "uid is illegal");
        } else {
            // The adapter gets chat events from here on; this is paired with the unsubscribe in
            // onDestroyView.
            NotificationCenter.getInstance().subscribe(PMChatData.class, adapter);
            AppRuntime.getComponent(IMManager.class).queryUnreadCount(
                new long[]{
                    friendId
                }, new OnIMListener.OnQueryUnreadCount() {
                    @Override
                    public void onResult(LongSparseArray<Long> unreadArray) {
                        long num = 0;
                        if (unreadArray != null && unreadArray.size() > 0) {
                            num = unreadArray.get(friendId);
                        }
                        // A zero count falls back to 20, so an unread count of 5 requests 5
                        // messages, while 0 requests 20.
                        if (num == 0) {
                            num = 20;
                        }
                        adapter.requestMessages((int) num, true);
                        // Marking read runs after the request is issued, so the count used above
                        // is the one taken before clearing.
                        messageProvider.markConversationRead(friendId);
                    }
                }
            );
        }
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        if (getShowsDialog()) {
            Window dialogWindow = getDialog().getWindow();
            // A transparent background leaves only the inflated layout visible, which is drawn at
            // 0.97 alpha.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

            // 让图层显示适应屏幕尺寸
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay();

            // Full display width and half its height, anchored at the bottom; a 1080x1920 display
            // gives a 1080x960 window.
            dialogWindow.setLayout(d.getWidth(), d.getHeight() / 2);
            dialogWindow.setGravity(Gravity.BOTTOM);

            // Resizes the window rather than covering it when the soft keyboard opens.
            dialogWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onDestroyView() {
        NotificationCenter.getInstance().unsubscribe(PMChatData.class, adapter);
        super.onDestroyView();
    }

    /**
     * Repeats the initial load from onCreateView: the unread count (or 20 when it is zero) sets
     * the request size, then the conversation is marked read. Unlike onCreateView it does not
     * check the uid.
     */
    public void loadUnreadMessages() {
        AppRuntime.getComponent(IMManager.class).queryUnreadCount(
            new long[]{
                friendId
            }, new OnIMListener.OnQueryUnreadCount() {
                @Override
                public void onResult(LongSparseArray<Long> unreadArray) {
                    long num = 0;
                    if (unreadArray != null && unreadArray.size() > 0) {
                        num = unreadArray.get(friendId);
                    }
                    if (num == 0) {
                        num = 20;
                    }
                    adapter.requestMessages((int) num, true);
                    messageProvider.markConversationRead(friendId);
                }
            }
        );

    }

    public void initViews(View view) {
        listView = (LiteLiveListView) view.findViewById(R.id.listview);
        backButton = (ImageView) view.findViewById(R.id.pm_back);
        titleName = (TextView) view.findViewById(R.id.message_title_name);
        // The title text is only replaced for the notice uid; for other uids the layout's own text
        // stays.
        if (friendId == 3247446671L) {
            titleName.setText("通知");
        }
        rightButton = (TextView) view.findViewById(R.id.message_title_right);

        // The adapter must exist before onCreateView subscribes it and before the unread callback
        // uses it.
        adapter = new PMNoticeMessageAdapter(getContext(), listView, this);

        listView.setFooterViewEnable(false);
        listView.setDividerHeight(0);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);
        // The no-more-data state is reset before the adapter is attached, and again after every
        // clear, so that loading can resume.
        listView.resetNoMoreData();
        listView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (getShowsDialog()) {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    // In dialog mode the fragment removes itself, and commitAllowingStateLoss lets
                    // this run even after state has been saved. In activity mode the host activity
                    // is finished instead.
                    fragmentTransaction.remove(PMNoticeMessageFragment.this);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    getActivity().finish();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NowDialogUtil.createDialog(getActivity(), null, "是否清空所有消息", "取消", "确定", null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, the provider is called for this uid, the list's
                            // no-more-data flag is reset, the adapter is emptied, and the button
                            // is disabled until setRightButtonEnabled(true) is called again.
                            messageProvider.loadChatMessages(friendId);
                            listView.resetNoMoreData();
                            adapter.clearData();
                            setRightButtonEnabled(false);
                            dialog.dismiss();
                        }
                    }, 1).show();
            }
        });
        if (comeFrom == 2) {
            // INVISIBLE hides the button but keeps its space in the title bar.
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightButtonEnabled(boolean isEnable) {
        // Colour and enabled state change together: black when it can be clicked, gray when it
        // cannot.
        rightButton.setTextColor(isEnable ? Color.BLACK : Color.GRAY);
        rightButton.setEnabled(isEnable);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Header rows and rows past the adapter's end are ignored. With 1 header and 10 items,
        // positions 0 and 11 or more return here.
        if (i < listView.getHeaderViewsCount() ||
            i >= listView.getHeaderViewsCount() + adapter.getCount()) {
            return;
        }
        // Continuing that example, list position 5 maps to adapter item 4.
        int realPosition = i - listView.getHeaderViewsCount();
        Object obj = adapter.getItem(realPosition);
        if (obj instanceof PMNoticeMessageAdapter.CachedData) {
            PMNoticeMessageAdapter.CachedData cachedData = (PMNoticeMessageAdapter.CachedData) obj;
            PMNoticeSystemMessage noticeMessage = cachedData.getMessage();
            Bundle bundle = new Bundle();
            // The message priority travels as system_msg_type alongside the footer URI, and the
            // same footer string is reported as obj1.
            bundle.putInt("system_msg_type", noticeMessage.getPriority());
            AppRuntime.getNowHandler().dispatch(Uri.parse(noticeMessage.getFooter()), bundle);
            new ReportTask()
                .setModule("c2c")
                .setAction("click")
                .put("obj1", String.valueOf(noticeMessage.getFooter()))
                .send();
        }

    }

    public long getFriendId() {
        return friendId;
    }

}
