/*
 * Lets the user pick or type a topic: an edit box sits above a list, and the list's adapter merges
 * the typed text, recently used topics read locally, and official and hot topics fetched with a CS
 * request. loadData fills the local section at once and sends the request. onRecv later replaces
 * the remote sections, but only if the response parses and reports a zero result. Each edit sets
 * the adapter's filter, which adds the typed text as the first row. Tapping a row, pressing done
 * or enter, and cancelling all go through selectTopic, which hands the result to a listener or to
 * the host activity.
 */
package com.tencent.now.app.start;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.tencent.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.livetopic.livetopic;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.TopicUtil;
import com.tencent.now.app.userinfomation.logic.EditorUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectorFragment extends Fragment
    implements TextWatcher, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
               TextView.OnEditorActionListener, OnCsError, OnCsRecv, OnCsTimeout
{
    public static final String TAG = TopicSelectorFragment.class.getSimpleName();
    /**
     * Created only when null, so it keeps its loaded topics when the view is destroyed and
     * recreated on the same fragment instance.
     */
    protected TopicSelectorAdapter adapter;
    protected ListView listView;
    protected EditText topicEdit;
    /**
     * Read from the "topic" argument. When non-empty it is placed in the edit box with "#"
     * appended.
     */
    private CharSequence initialTopic;
    /**
     * When non-null, takes precedence over the host activity in selectTopic.
     */
    private TopicSelectorFragment.OnTopicSelectListener listener;
    /**
     * Read from the "topic_type" argument. A value of 1 selects the custom layouts and the other
     * request command, and drops hot topics from the response; any other value takes the default
     * path.
     */
    private int topicType = 0;

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.cancel_action:
                // Cancel passes a null topic with kind -1, so the receiver gets null and no report
                // is sent.
                selectTopic(null, -1);
                break;
            default:
                break;
        }
    }

    public void onCreate(@Nullable Bundle bundle)
    {
        super.onCreate(bundle);
        // Without arguments, topicType stays 0 and initialTopic stays null, giving the default
        // layouts and an empty edit box.
        if (getArguments() != null)
        {
            this.topicType = getArguments().getInt("topic_type");
            this.initialTopic = getArguments().getCharSequence("topic");
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle)
    {
        int layout;
        if (this.topicType == 1)
            layout = com.tencent.nowod.R.layout.custom_fragment_topic_selector;
        else
            layout = com.tencent.nowod.R.layout.fragment_topic_selector;
        View view = inflater.inflate(layout, container, false);
        view.findViewById(R.id.cancel_action).setOnClickListener(this);
        // Only the first onCreateView on an instance builds the adapter and starts loading; later
        // recreations reuse both.
        if (this.adapter == null)
        {
            this.adapter = new TopicSelectorAdapter(this.topicType);
            loadData();
        }
        this.topicEdit = ((EditText)view.findViewById(com.tencent.nowod.R.id.topic_text));
        // The watcher is registered before the prefill below, so that setText triggers
        // afterTextChanged and the initial topic becomes the filter and first row right away.
        this.topicEdit.addTextChangedListener(this);
        this.topicEdit.setFilters(new InputFilter[] { new EditorUtil.MyLengthFilter(30) });
        this.topicEdit.setOnEditorActionListener(this);
        this.listView = ((ListView)view.findViewById(com.tencent.nowod.R.id.topic_list));
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // The touch listener hides the keyboard whenever the list is touched.
        this.listView.setOnTouchListener(this);
        // Focus the input and show the keyboard once the layout is ready
        this.topicEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                // Removing the listener first makes the focus and keyboard request happen once, on
                // the first layout pass, rather than on every later relayout.
                TopicSelectorFragment.this.topicEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TopicSelectorFragment.this.topicEdit.requestFocus();
                // The fragment can be detached by the time layout runs.
                if (TopicSelectorFragment.this.getActivity() != null)
                {
                    InputMethodManager inputMethodManager = (InputMethodManager)TopicSelectorFragment.this.getActivity().getSystemService("input_method");
                    inputMethodManager.showSoftInput(TopicSelectorFragment.this.topicEdit, 0);
                }
            }
        });
        if (!TextUtils.isEmpty(this.initialTopic))
        {
            this.topicEdit.setText(this.initialTopic + "#");
            // Puts the cursor at the end so further typing goes after the appended "#".
            this.topicEdit.setSelection(this.topicEdit.length());
        }
        return view;
    }

    public void onDestroyView()
    {
        // Clearing the filter on the retained adapter drops the typed-text row, so a recreated
        // view shows only loaded topics until its edit box sets a filter again.
        this.adapter.setFilter(null);
        super.onDestroyView();
    }

    protected void loadData()
    {
        LogUtil.i(TAG, "loadData local", new Object[0]);
        // Local topics are shown before the network request is sent, so the list has content even
        // if the request fails or times out.
        List<String> localTopics = TopicUtil.getRecentTopics(this.topicType);
        LogUtil.i(TAG, "got localData: %s", new Object[] { localTopics });
        this.adapter.setLocalTopics(localTopics);
        LogUtil.i(TAG, "loadData remote", new Object[0]);
        // Both branches send the same empty request and differ only in the command number.
        // Responses, errors and timeouts all come back to this fragment's callbacks.
        if (this.topicType == 1)
        {
            new CsTask().setCmd(20738).setSubCmd(1).setErrorCallback(this).setTimeoutCallback(this).setRecvCallback(this).sendMessage(new livetopic.TopicRcmdReq());
        }
        else
        {
            new CsTask().setCmd(20737).setSubCmd(1).setErrorCallback(this).setTimeoutCallback(this).setRecvCallback(this).sendMessage(new livetopic.TopicRcmdReq());
        }
    }

    /**
     * Errors are only logged. The list keeps the local topics and any remote topics it already
     * had.
     */
    public void onError(int code, String message)
    {
        LogUtil.i(TAG, "loadData error code:%d, %s", new Object[] { Integer.valueOf(code), message });
    }

    public void onRecv(byte[] data)
    {
        LogUtil.i(TAG, "loadData recv", new Object[0]);
        Activity activity = getActivity();
        // The response can arrive after the screen is gone; in that case it is ignored.
        if ((activity == null) || (activity.isFinishing()) || (this.adapter == null))
            return;
        if (this.topicType == 1)
        {
            try
            {
                livetopic.TopicRcmdRsp rsp = new livetopic.TopicRcmdRsp();
                rsp.mergeFrom(data);
                int ret = rsp.uint32_ret.get();
                LogUtil.i(TAG, "ret:%d, official:%d, hot:%d", new Object[] { Integer.valueOf(ret), Integer.valueOf(rsp.string_offical_topics.size()), Integer.valueOf(0) });
                // Only a zero ret updates the lists; any other value leaves the previous remote
                // topics in place.
                if (rsp.uint32_ret.get() == 0)
                {
                    // Passing null for hot clears the hot section, so in this mode only official
                    // topics follow the local ones; the log line above reports the hot count as 0
                    // to match.
                    this.adapter.setRemoteTopics(rsp.string_offical_topics.get(), null);
                }
            }
            catch (InvalidProtocolBufferMicroException exception)
            {
                // On a malformed payload the exception is logged and the lists stay as they were.
                LogUtil.logException(exception);
            }
        }
        else
        {
            try
            {
                livetopic.TopicRcmdRsp rsp = new livetopic.TopicRcmdRsp();
                rsp.mergeFrom(data);
                int ret = rsp.uint32_ret.get();
                LogUtil.i(TAG, "ret:%d, official:%d, hot:%d", new Object[] { Integer.valueOf(ret), Integer.valueOf(rsp.string_offical_topics.size()), Integer.valueOf(rsp.string_hot_topics.size()) });
                if (rsp.uint32_ret.get() == 0)
                {
                    this.adapter.setRemoteTopics(rsp.string_offical_topics.get(), rsp.string_hot_topics.get());
                }
            }
            catch (InvalidProtocolBufferMicroException exception)
            {
                LogUtil.logException(exception);
            }
        }
    }

    public void onTimeout()
    {
        LogUtil.i(TAG, "loadData timeout", new Object[0]);
    }

    /**
     * kind is one of the adapter's item kinds, or -1 for cancel. The topic goes to the explicit
     * listener if one is set, otherwise to the activity if it implements the interface, otherwise
     * nowhere. A report carrying the topic and kind is sent only when kind is not -1 and the topic
     * is non-empty.
     */
    protected void selectTopic(String topic, int kind)
    {
        FragmentActivity activity = getActivity();
        if (this.listener != null)
            this.listener.onTopicSelect(topic);
        else if (activity instanceof TopicSelectorFragment.OnTopicSelectListener)
            ((TopicSelectorFragment.OnTopicSelectListener)activity).onTopicSelect(topic);
        if ((kind != -1) && (!TextUtils.isEmpty(topic)))
            new ReportTask().setModule("topic").setAction("select").put("obj2", topic).put("obj3", kind).send();
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    /**
     * Each edit replaces the filter. The adapter adds a typed-text row only for non-empty text, so
     * clearing the box removes that row.
     */
    public void afterTextChanged(Editable editable)
    {
        this.adapter.setFilter(editable.toString());
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        // Masking with 0xFF keeps the action code and drops the pointer-index bits; 0 is a down
        // event, so the keyboard hides at the start of each touch on the list.
        int action = event.getAction() & 0xFF;
        if (action == 0)
        {
            Activity activity = getActivity();
            if (activity != null)
            {
                InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService("input_method");
                inputMethodManager.hideSoftInputFromWindow(this.topicEdit.getWindowToken(), 0);
            }
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and delivers item
        // clicks.
        return false;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        boolean handled = false;
        // IME "done" action or an Enter key press
        if ((actionId == 6) || ((event != null) && (event.getKeyCode() == 66) && (event.getAction() == 0)))
        {
            // The whole box text is used, including any "#" from the prefill, and sent with kind
            // 2, the typed-text kind. Empty text still reaches the receiver, but no report is
            // sent.
            String text = this.topicEdit.getText().toString();
            selectTopic(text, 2);
            handled = true;
        }
        return handled;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Kind and topic are resolved with the same offset rules, including the typed-row shift,
        // so both refer to the same row.
        int kind = this.adapter.getItemKind(position);
        String topic = this.adapter.getTopic(position);
        LogUtil.i(TAG, "onItemClick: %d %s", new Object[] { Integer.valueOf(position), topic });
        selectTopic(topic, kind);
    }

    /**
     * Receives the chosen topic, or null on cancel.
     */
    public static abstract interface OnTopicSelectListener
    {
        public abstract void onTopicSelect(String topic);
    }

    /**
     * Rows come in this order: typed filter (when non-empty), local, official, hot. Each section
     * keeps two parallel lists: raw topics, returned by getTopic and getItem, and their
     * TopicUtil.wrapTopic forms, which getView displays.
     */
    public static class TopicSelectorAdapter extends BaseAdapter
    {
        /**
         * Computed once, at class load, as the screen width minus 50dp; the official-row text cap
         * is a further 22dp narrower. For a 1080px screen at density 3: 1080-150=930, then
         * 930-66=864px.
         */
        static final int CONTENT_WIDTH = DeviceManager.getScreenWidth(AppRuntime.getContext()) - DeviceManager.dip2px(AppRuntime.getContext(), 50.0F);
        static final int OFFICIAL_TEXT_MAX_WIDTH = CONTENT_WIDTH - DeviceManager.dip2px(AppRuntime.getContext(), 22.0F);
        /**
         * Null or empty means there is no typed-text row.
         */
        String filter;
        ArrayList<String> localTopics = new ArrayList<>();
        ArrayList<String> localTopicKeys = new ArrayList<>();
        ArrayList<String> officialTopics = new ArrayList<>();
        ArrayList<String> officialTopicKeys = new ArrayList<>();
        ArrayList<String> hotTopics = new ArrayList<>();
        ArrayList<String> hotTopicKeys = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(AppRuntime.getContext());
        private int topicType = 0;

        public TopicSelectorAdapter(int topicType)
        {
            this.topicType = topicType;
        }

        public void setFilter(String filter)
        {
            this.filter = filter;
            notifyDataSetChanged();
        }

        public void setLocalTopics(List<String> topics)
        {
            // Both lists are cleared and refilled together, so key i always belongs to topic i. A
            // null input leaves the section empty.
            this.localTopics.clear();
            this.localTopicKeys.clear();
            if (topics != null)
            {
                for (String topic : topics)
                {
                    this.localTopics.add(topic);
                    this.localTopicKeys.add(TopicUtil.wrapTopic(topic));
                }
            }
            notifyDataSetChanged();
        }

        public void setRemoteTopics(List<String> official, List<String> hot)
        {
            // Official and hot sections are replaced together; a null argument empties that
            // section.
            this.officialTopics.clear();
            this.officialTopicKeys.clear();
            if (official != null)
            {
                for (String topic : official)
                {
                    this.officialTopics.add(topic);
                    this.officialTopicKeys.add(TopicUtil.wrapTopic(topic));
                }
            }
            this.hotTopics.clear();
            this.hotTopicKeys.clear();
            if (hot != null)
            {
                for (String topic : hot)
                {
                    this.hotTopics.add(topic);
                    this.hotTopicKeys.add(TopicUtil.wrapTopic(topic));
                }
            }
            notifyDataSetChanged();
        }

        // 2: typed text, 3: local topic, 0: official topic, 1: hot topic
        public int getItemKind(int position)
        {
            // Example: filter "ab", 2 local, 3 official, 4 hot. Position 0 is typed; position 4
            // becomes 3, which is past the local section, and 3-2=1<3, so official; position 7
            // becomes 6, and 6-2=4 is not below 3, so hot.
            if (!TextUtils.isEmpty(this.filter))
            {
                if (position == 0)
                    return 2;
                position--;
            }
            if (position < this.localTopics.size())
                return 3;
            if (position - this.localTopics.size() < this.officialTopics.size())
                return 0;
            return 1;
        }

        public int getItemViewType(int position)
        {
            // Typed and hot rows share view type 0, official rows use 1 and local rows use 2. All
            // three must stay below getViewTypeCount.
            int kind = getItemKind(position);
            if (kind == 3)
                return 2;
            return kind == 0 ? 1 : 0;
        }

        public int getViewTypeCount()
        {
            // ListView expects every value from getItemViewType to lie between 0 and this count
            // minus one, so this must cover all three types.
            return 3;
        }

        public int getCount()
        {
            // The extra 1 counts the typed-text row when a filter is set.
            int extra = TextUtils.isEmpty(this.filter) ? 0 : 1;
            return extra + this.localTopics.size() + this.officialTopics.size() + this.hotTopics.size();
        }

        public Object getItem(int position)
        {
            return getTopic(position);
        }

        public String getTopic(int position)
        {
            if (!TextUtils.isEmpty(this.filter))
            {
                if (position == 0)
                    return this.filter;
                position--;
            }
            // Each section is reached by subtracting the sizes of the sections before it; a
            // position past the hot section returns null.
            if (position < this.localTopics.size())
                return this.localTopics.get(position);
            position -= this.localTopics.size();
            if (position < this.officialTopics.size())
                return this.officialTopics.get(position);
            position -= this.officialTopics.size();
            if (position < this.hotTopics.size())
                return this.hotTopics.get(position);
            return null;
        }

        public String getTopicKey(int position)
        {
            // Mirrors getTopic but reads the wrapped lists, and wraps the typed text on each call.
            if (!TextUtils.isEmpty(this.filter))
            {
                if (position == 0)
                    return TopicUtil.wrapTopic(this.filter);
                position--;
            }
            if (position < this.localTopicKeys.size())
                return this.localTopicKeys.get(position);
            position -= this.localTopicKeys.size();
            if (position < this.officialTopicKeys.size())
                return this.officialTopicKeys.get(position);
            position -= this.officialTopicKeys.size();
            if (position < this.hotTopicKeys.size())
                return this.hotTopicKeys.get(position);
            return null;
        }

        public long getItemId(int position)
        {
            // Uses the position as the id, so ids change whenever the data changes.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            View itemView;
            TextView textView;
            if (convertView == null)
            {
                // Official rows get the mark layout with a capped text width, type 2 gets the
                // recent-mark layout, and type 0 gets the plain item. The custom variants are used
                // when topicType is 1.
                int viewType = getItemViewType(position);
                if (viewType == 1)
                {
                    int layout = com.tencent.nowod.R.layout.topic_list_item_official_mark;
                    if (this.topicType == 1)
                        layout = com.tencent.nowod.R.layout.custom_topic_list_item_official_mark;
                    itemView = this.inflater.inflate(layout, parent, false);
                    textView = (TextView)itemView.findViewById(R.id.text);
                    textView.setMaxWidth(OFFICIAL_TEXT_MAX_WIDTH);
                }
                else
                {
                    int layout;
                    if (this.topicType == 1)
                        layout = viewType == 2 ? com.tencent.nowod.R.layout.custom_topic_list_item_recent_mark : com.tencent.nowod.R.layout.custom_topic_list_item;
                    else
                        layout = viewType == 2 ? com.tencent.nowod.R.layout.topic_list_item_recent_mark : com.tencent.nowod.R.layout.topic_list_item;
                    itemView = this.inflater.inflate(layout, parent, false);
                    textView = (TextView)itemView.findViewById(R.id.text);
                }
                // Caches the TextView in the tag under R.id.text so recycled rows skip
                // findViewById.
                itemView.setTag(R.id.text, textView);
            }
            else
            {
                // ListView only hands back a convertView of the same view type, so the cached
                // TextView matches the layout.
                textView = (TextView)convertView.getTag(R.id.text);
                itemView = convertView;
            }
            // Shows the wrapped key, not the raw topic returned by getTopic.
            textView.setText(getTopicKey(position));
            return itemView;
        }
    }
}
