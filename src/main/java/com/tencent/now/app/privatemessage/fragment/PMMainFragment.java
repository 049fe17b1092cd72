/*
 * Fills a list of recent conversations through a PMRecentAdapter whose four subscribers listen on
 * NotificationCenter only while the view exists: subscribed in onCreateView, unsubscribed in
 * onDestroyView. After subscribing, onCreateView asks the message provider to refresh, and the
 * adapter picks up the events that are posted later. Taps are routed by the row's user id, either
 * to a chat or to the unfollowed list.
 */
package com.tencent.now.app.privatemessage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.module.MainPageContentProxy.NativePageContentProxy;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.activity.PMChatActivity;
import com.tencent.now.app.privatemessage.activity.PMMainActivity;
import com.tencent.now.app.privatemessage.adapter.PMRecentAdapter;
import com.tencent.now.app.privatemessage.data.PMRecentContent;
import com.tencent.now.app.privatemessage.data.PMRecentMessage;
import com.tencent.now.app.privatemessage.data.PMUserInfo;
import com.tencent.now.app.privatemessage.event.PMRecentData;
import com.tencent.now.app.privatemessage.logic.PrivateMessageCenter;
import com.tencent.now.framework.im.event.PMSingleReadData;
import com.tencent.nowod.R;

/**
 * 最近聊天列表: the conversations (followed ones, or the unfollowed ones when "isFocused" is false)
 * from the message provider; a row opens its chat, the unfollowed summary row opens their list.
 * Arguments: isFocused, showTitle, padding_top, padding_bottom.
 */
public class PMMainFragment extends PMBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Stays true unless arguments are set, because onCreate only reads isFocused when
     * getArguments() is non-null.
     */
    private boolean focused = true;

    private PMRecentAdapter adapter;

    private NativePageContentProxy pageContentProxy;

    public void setPageContentProxy(NativePageContentProxy proxy) {
        this.pageContentProxy = proxy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing isFocused key also yields true, so only an explicit false shows the
            // unfollowed conversations.
            focused = getArguments().getBoolean("isFocused", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.private_message_recent_view, container, false);
        // Without arguments the view gets zero top and bottom padding and a visible title.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        view.setPadding(0, args.getInt("padding_top", 0), 0, args.getInt("padding_bottom", 0));
        view.findViewById(R.id.pm_recent_title)
                .setVisibility(args.getBoolean("showTitle", true) ? View.VISIBLE : View.GONE);

        ListView listView = (ListView) view.findViewById(R.id.pm_recent_list);
        // The adapter is told which set to show through focused, so this fragment's instance shows
        // one list only.
        adapter = new PMRecentAdapter(getActivity(), focused);
        adapter.setErrorView((TextView) view.findViewById(R.id.pm_recent_error));
        adapter.setEmptyView(view.findViewById(R.id.pm_recent_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The subscriptions are made before the refresh below is requested, so the PMRecentData
        // posted when it completes reaches this adapter. Each subscriber object must be the same
        // one passed to unsubscribe later.
        NotificationCenter.getInstance().subscribe(PMRecentData.class, adapter.recentDataSubscriber);
        NotificationCenter.getInstance().subscribe(PMRecentMessage.class, adapter.recentMessageSubscriber);
        NotificationCenter.getInstance().subscribe(PMUserInfo.class, adapter.userInfoSubscriber);
        NotificationCenter.getInstance().subscribe(PMSingleReadData.class, adapter.singleReadSubscriber);

        // Asynchronous: the result arrives as events to the subscribers above, not as a return
        // value.
        AppRuntime.getComponent(PrivateMessageCenter.class).getMessageProvider().refreshRecentList();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Uses the adapter created in onCreateView, so this relies on that method having run for
        // this view. A new view gets a new adapter whose subscribers are registered again.
        NotificationCenter.getInstance().unsubscribe(PMRecentData.class, adapter.recentDataSubscriber);
        NotificationCenter.getInstance().unsubscribe(PMRecentMessage.class, adapter.recentMessageSubscriber);
        NotificationCenter.getInstance().unsubscribe(PMUserInfo.class, adapter.userInfoSubscriber);
        NotificationCenter.getInstance().unsubscribe(PMSingleReadData.class, adapter.singleReadSubscriber);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are PMRecentContent items, so the cast holds for every position the adapter
        // returns.
        PMRecentContent content = (PMRecentContent) adapter.getItem(position);
        Intent intent;
        // A user id of -1 marks the unfollowed-chats summary row, which opens PMMainActivity with
        // isFocused=false. Any other row, for example user id 10001, opens PMChatActivity with
        // friend_id=10001.
        if (content.getUserId() == -1L) {
            intent = new Intent(getActivity(), PMMainActivity.class);
            intent.putExtra("isFocused", false);
        } else {
            intent = new Intent(getActivity(), PMChatActivity.class);
            intent.putExtra("friend_id", content.getUserId());
        }
        startActivity(intent);
    }
}
