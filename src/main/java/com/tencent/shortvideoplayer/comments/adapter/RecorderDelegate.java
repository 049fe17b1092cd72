/*
 * Renders the row at position 1 of the comments list: the video's title and topics, who the clip
 * comes from, how long ago it was made, and its location. isForViewType caches the VideoData found
 * at index 1 in the video field, and onBindViewHolder reads that field, so binding relies on
 * isForViewType having run on the same list first. Binding runs bindContent, which fills title,
 * topics, source name and time and makes the row visible, then bindLocation. parseContent splits
 * the caption at '#' into a title and distinct topic names.
 */
package com.tencent.shortvideoplayer.comments.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.misc.utils.SmileyUtil;
import com.tencent.now.app.start.location.LocationHelper;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.shortvideoplayer.AddAtNameUtil;
import com.tencent.shortvideoplayer.ShortVideoPlayerModule;
import com.tencent.now.app.mainpage.widget.homepage.TopicLabelListView;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class RecorderDelegate extends AdapterDelegate<List>
{
    private VideoData video;
    @Override
    protected boolean isForViewType(@NonNull List items, int position)
    {
        // Index 1 is read whatever position is asked about, so the list must hold at least two
        // items or this throws IndexOutOfBoundsException.
        Object object = items.get(1);
        if(object instanceof VideoData)
        {
            // Shared by all bindings; a non-VideoData item at index 1 leaves the previous value in
            // place.
            this.video = (VideoData)object;
        }
        return position == 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        RecorderViewHolder recorderViewHolder = new RecorderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_short_video_recorder_info, parent,
                        false));
        // Replaces the inflated params so the row spans the full width and wraps its height.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recorderViewHolder.itemView.setLayoutParams(layoutParams);
        return recorderViewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads)
    {
        RecorderViewHolder viewHolder = (RecorderViewHolder) holder;
        // A row hidden here is made visible again at the end of bindContent when a later bind has
        // a valid video.
        if(video!=null && !video.isInvalid())
        {
            bindContent(viewHolder);
            bindLocation(viewHolder);
        }
        else
        {
            viewHolder.itemView.setVisibility(View.GONE);
        }

    }

    private void bindContent(final RecorderViewHolder holder)
    {
        // With neither title nor caption there is nothing to show above the source line, so the
        // title, topics and divider are all hidden.
        if (TextUtils.isEmpty(video.title) && TextUtils.isEmpty(video.caption))
        {
            holder.titleView.setVisibility(View.GONE);
            holder.topicList.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
        }
        else
        {
            holder.topDivider.setVisibility(View.VISIBLE);
            RecorderContent content = new RecorderContent();

            if(!TextUtils.isEmpty(video.caption))
            {
                // parseContent returns non-null here because the caption was just checked to be
                // non-empty.
                content = parseContent(video.caption);
            }
            // An explicit title replaces the caption's title, while topics still come from the
            // caption: caption "hi#cats#dogs" with title "My clip" shows "My clip" and topics cats
            // and dogs.
            if(!TextUtils.isEmpty(video.title))
            {
                content.title = video.title;
            }

            if (TextUtils.isEmpty(content.title))
            {
                holder.titleView.setVisibility(View.GONE);
            }
            else
            {
                SmileyUtil.setText(holder.titleView, content.title);
                AddAtNameUtil.applyAtNameSpans(video.atNames, holder.titleView,
                        4, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                            }
                        });
                holder.titleView.setVisibility(View.VISIBLE);
            }

            // Topics are null when the caption had no '#', and empty when it had '#' but no usable
            // pieces.
            if (content.topics == null || content.topics.size() == 0)
            {
                holder.topicList.setVisibility(View.GONE);
            }
            else
            {
                holder.topicList.setData(content.topics);
                holder.topicList.setVisibility(View.VISIBLE);
            }
        }


        // When anchor and recorder are the same user, the whole source line is hidden.
        if (video.anchorUid == video.recorderUid)
        {
            holder.fromView.setVisibility(View.GONE);
            holder.endView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
        }
        else
        {
            // When the owner recorded the clip and roomStatus is not 4, the line reads as from the
            // anchor's live and links to the anchor; every other case names the recorder and links
            // to them.
            if (video.ownerUid == video.recorderUid && video.roomStatus != 4)
            {
                holder.fromView.setText("来自: ");
                holder.endView.setText(" 的直播");
                holder.endView.setVisibility(View.VISIBLE);
                String name = video.anchorName;
                // Names longer than six characters keep their first six plus "...": "abcdefgh"
                // becomes "abcdef...".
                if (name!=null && name.length() > 6)
                {
                    name = name.substring(0, 6) + "...";
                }
                holder.nameView.setText(name);
                holder.nameView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 跳主播资料页
                        String url = "tnow://openpage/personalcenter?uid=" + video.anchorUid;
                        RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().openUri(url);
                    }
                });
            }
            else
            {
                holder.fromView.setText("录制者: ");
                holder.endView.setVisibility(View.GONE);
                String name = video.recorderName;
                if (name!=null &&  name.length() > 6)
                {
                    name = name.substring(0, 6) + "...";
                }
                holder.nameView.setText(name);
                holder.nameView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 跳资料页
                        String url;
                        url = "tnow://openpage/personalcenter?uid=" + video.recorderUid;
                        RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().openUri(url);
                    }
                });
            }
        }


        //设置nameView的点击效果
        holder.nameView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Alpha 0x7f dims the name while pressed or moving; any other action restores
                // opaque black.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    holder.nameView.setTextColor(0x7f000000);
                }
                else
                {
                    holder.nameView.setTextColor(0xff000000);
                }
                // Returning false leaves the event to the view, so the click listener still opens
                // the profile page.
                return false;
            }
        });

        // createTime is in seconds; multiplying by 1000L keeps the product in long and gives the
        // age in milliseconds.
        long time = System.currentTimeMillis() - video.createTime * 1000L;
        String timeStamp;
        // A negative age, from a creation time ahead of the device clock, shows as just now.
        if (time < 0)
        {
            timeStamp = holder.itemView.getContext().getString(R.string.time_stamp_just_now);
        }
        else if (time < 60 * 60 * 1000)
        {
            // Minutes round up because the division runs first and 1 is added as a number before
            // the string is joined: 30 seconds shows 1, 59 minutes 59 seconds shows 60.
            timeStamp = time / 60 / 1000 + 1 + holder.itemView.getContext().getString(R.string.time_stamp_minutes);
        }
        else if (time < 24 * 60 * 60 * 1000)
        {
            // Hours truncate: 90 minutes shows 1.
            timeStamp = time / 60 / 60 / 1000 + holder.itemView.getContext().getString(R.string.time_stamp_hours);
        }
        else if (time < 365L * 24 * 60 * 60 * 1000)
        {
            // The 365L keeps the bound in long, since a year in milliseconds, 31,536,000,000, does
            // not fit in int; days truncate, so 47 hours shows 1.
            timeStamp = time / 24 / 60 / 60 / 1000 + holder.itemView.getContext().getString(R.string.time_stamp_days);
        }
        else
        {
            // Years truncate: 700 days shows 1.
            timeStamp = time / 365 / 24 / 60 / 60 / 1000 +
                    holder.itemView.getContext().getString(R.string.time_stamp_years);
        }
        holder.timeView.setText(timeStamp);
        holder.itemView.setVisibility(View.VISIBLE);
    }

    private void bindLocation(final RecorderViewHolder holder)
    {
        if (video.locationInfo == null)
        {
            LogUtil.w("RecorderDelegate", "initLocationView: lbsInfo null!");
            holder.locationView.setVisibility(View.GONE);
        }
        else
        {
            final LocationInfo info = video.locationInfo;
            LogUtil.i("RecorderDelegate", "initLocationView:" + info.toString());
            // When both parts are empty, the view is hidden.
            if (info.isCityEmpty() && info.isNameEmpty())
            {
                // 空字符串不显示
                holder.locationView.setVisibility(View.GONE);
            }
            else
            {
                holder.locationView.setVisibility(View.VISIBLE);
                // City comes first, then name, and the dot separator goes in only when both are
                // present: city "A" and name "B" give "A·B", while an empty city gives "B" alone.
                StringBuilder sb = new StringBuilder(info.getCity());
                if (!info.isNameEmpty())
                {
                    if (!info.isCityEmpty())
                    {
                        sb.append("·");
                    }
                    sb.append(info.getName());
                }
                ImageSpan textSpan = new ImageSpan(holder.itemView.getContext(), R.drawable.ic_detail_location);
                // 14dp converted to pixels and rounded to nearest: density 2.75 gives 38.5 + 0.5 =
                // 39.
                int lblId = (int) (14 * holder.itemView.getContext().getResources().getDisplayMetrics().density + 0.5f);
                Drawable lblDrawable = textSpan.getDrawable();
                lblDrawable.setBounds(0, 0, lblId, lblId);
                // The leading "P" is only a placeholder that the image span over [0,1) draws as
                // the location icon, followed by a space before the text.
                SpannableString spanString = new SpannableString("P " + sb.toString());
                spanString.setSpan(textSpan, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.locationView.setText(spanString);
                holder.locationView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // Every event is consumed by returning true. CANCEL only restores alpha,
                        // while UP also opens the page.
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                v.setAlpha(0.5f);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                v.setAlpha(1f);
                                break;
                            case MotionEvent.ACTION_UP:
                                v.setAlpha(1f);

                                // roomStatus 4 maps to 1, 3 to 2 and anything else to -1 before
                                // being passed to openLocationPage.
                                int staus = -1;
                                if (video.roomStatus == 4)
                                {
                                    staus = 1;
                                }
                                else if (video.roomStatus == 3)
                                {
                                    staus = 2;
                                }
                                LocationHelper.openLocationPage(info, staus, video.videoId,
                                        new LocationHelper.GetUrlCallBack()
                                        {
                                            @Override
                                            public void onUrlReady(String url)
                                            {
                                                // The returned url is appended as-is as the url
                                                // parameter of the app's web page link.
                                                String jumpUrl = "tnow://openpage/web?url=" + url;
                                                RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy()
                                                        .openUri(jumpUrl);
                                            }
                                        });
                                break;
                        }

                        return true;
                    }
                });
            }
        }
    }

    /**
     * Returns null only for an empty caption. Example: "hi#a##b#a" splits into hi, a, "", b, a,
     * giving title "hi" and topics a and b, with the empty piece and the repeat skipped.
     */
    private RecorderContent parseContent(String videoCaption)
    {
        RecorderContent recorderContent = null;
        if(!TextUtils.isEmpty(videoCaption) )
        {
            recorderContent = new RecorderContent();
            int index = videoCaption.indexOf("#");
            if(index == -1)
            {
                recorderContent.title = videoCaption;
            }
            else
            {
                String[] contents = videoCaption.split("#");
                if(contents!=null)
                {
                    // A caption starting with '#' has an empty first piece and no title:
                    // "#cats#dogs" gives title null and topics cats and dogs.
                    if(index > 0)
                    {
                        recorderContent.title = contents[0];
                    }
                    // String.split drops trailing empty pieces, so "hi#" splits to just "hi" and
                    // leaves this list empty, which bindContent treats the same as no topics.
                    recorderContent.topics = new ArrayList<>();

                    // The loop starts at 1 because piece 0 is the text before the first '#'.
                    for(int i=1; i<contents.length; i++)
                    {
                        if(!TextUtils.isEmpty(contents[i]) && !recorderContent.topics.contains(contents[i]))
                        {
                            recorderContent.topics.add(contents[i]);
                        }
                    }
                }
            }
        }

        return recorderContent;
    }


    /**
     * Looks up each child view once in the constructor and paints the row white.
     */
    class RecorderViewHolder extends RecyclerView.ViewHolder
    {
        View topDivider;
        TextView titleView;
        TopicLabelListView topicList;
        TextView timeView;
        TextView fromView;
        TextView nameView;
        TextView endView;
        TextView locationView;


        public RecorderViewHolder(View itemView)
        {
            super(itemView);
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            topDivider = itemView.findViewById(R.id.recorder_top_divider);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            topicList = (TopicLabelListView)itemView.findViewById(R.id.tv_topic_list);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
            fromView = (TextView) itemView.findViewById(R.id.tv_from);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            endView = (TextView) itemView.findViewById(R.id.tv_end);
            locationView = (TextView) itemView.findViewById(R.id.tv_detail_location);
        }
    }

    /**
     * Holds one parse result; title stays null when the caption starts with '#', and topics stays
     * null when the caption has no '#'.
     */
    class RecorderContent
    {
        public String title;
        public List<String> topics;

        private RecorderContent()
        {
        }
    }
}
