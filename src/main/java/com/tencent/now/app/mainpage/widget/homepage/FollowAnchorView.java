/*
 * Renders one followed anchor as a list card: avatar, name, medal, watch count, location, optional
 * description, anchor type, a square room image and a live-status icon. initOptions inflates the
 * layout once and sizes the room image to the screen width. setParams copies a FollowData through
 * the setters and stores it as the view's tag. onClick, shared by the avatar, name and room image,
 * reads that tag back to open the user page, or to dispatch a room URI and send topic reports.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.livetopic.livetopic;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.shortvideoplayer.SelectableLinkMovementMethod;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FollowData;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

public class FollowAnchorView  extends BaseHomepageListItem implements View.OnClickListener{
    private TextView nameView;
    private ImageView medalView;
    private TextView descriptionView;
    private View descriptionDivider;
    private TextView watchCountView;
    private TextView locationView;
    private ImageView roomImage;
    /**
     * Wraps roomImage for the image loader; created once, so repeated loads reuse the same target.
     */
    private ImageViewAware roomImageAware;
    private ImageView liveStatusIcon;
    private TextView anchorTypeView;
    private View anchorTypePoint;


    private ColorfulAvatarView avatarView;

    /**
     * Both equal the screen width after initOptions, which makes the room image square.
     */
    private int roomImageHeight = 0;
    private int screenWidth = 0;

    /**
     * Last URL given to the loader. It is used to skip reloads and to build the room URI in
     * onClick.
     */
    private String roomImageUrl = null;

    public FollowAnchorView(final Context context) {
        super(context);
        initOptions();
    }

    private void initOptions() {
        // Inflates into this view, so the lookups below search the new children.
        inflate(getContext(), R.layout.layout_lite_rcmd_list_item, this);
        nameView = (TextView) findViewById(R.id.llanchorname);
        medalView = (ImageView) findViewById(R.id.llanchormedal);
        descriptionView = (TextView) findViewById(R.id.llanchordescription);
        descriptionView.setMovementMethod(SelectableLinkMovementMethod.getInstance());
        descriptionDivider = findViewById(R.id.desc_divide);
        watchCountView = (TextView) findViewById(R.id.llwachcount);
        locationView = (TextView) findViewById(R.id.llanchorlocation);
        roomImage = (ImageView) findViewById(R.id.llanchorroom);
        roomImageAware = new ImageViewAware(roomImage);
        liveStatusIcon = (ImageView) findViewById(R.id.imageView10);
        anchorTypeView = (TextView)findViewById(R.id.llanchortype);
        anchorTypePoint = findViewById(R.id.anchortype_point);

        avatarView = (ColorfulAvatarView) findViewById(R.id.cav_avatar);

        screenWidth = DeviceManager.getScreenWidth(getContext());
        // Height equals width, e.g. a 1080px-wide screen gives a 1080x1080 container.
        roomImageHeight = screenWidth;
        View roomImgContainer = findViewById(R.id.room_img_container);
        ViewGroup.LayoutParams lp = roomImgContainer.getLayoutParams();
        lp.height = roomImageHeight;
        lp.width = screenWidth;
        roomImgContainer.setLayoutParams(lp);

        // Caps the name at the screen width minus 110dp, leaving that room for the rest of the
        // row.
        nameView.setMaxWidth(DeviceManager.getScreenWidth(getContext()) - DeviceManager.dip2px(getContext(), 110f));

        // This view handles all three clicks and tells them apart by id in onClick.
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        roomImgContainer.setOnClickListener(this);
    }

    @Override
    public void setParams(BaseHomepageData data) {
        // Null and non-FollowData data change nothing, including the tag.
        if( data == null)
            return;

        if( data instanceof FollowData){
            FollowData followData = (FollowData)data;
            // The setters run in this order before the tag is set; onClick only acts once this tag
            // holds a FollowData.
            setAvatar(followData.medalUrl, followData.vipInfo);
            this.setRoomImg(followData.nickname);
            this.setName(followData.showId);
            this.setMedalUrl(followData.subtitle);
            this.setWatchCount(followData.level);
            this.setDescription(followData.getContent());
            this.setLocation(followData.avatarUrl);
            this.setAnchorType(followData.sortIndex);

            // visible selects the live icon; otherwise the ended icon is shown.
            this.liveStatusIcon.setImageResource(followData.visible ? R.drawable.anchor_live_icon:R.drawable.lite_live_end);
            this.setTag(followData);
        }

    }

    public void setAnchorType(int sortIndex){
        // An empty title hides the label and its dot as INVISIBLE, so they keep their space and
        // the row does not shift.
        String title = BaseHomepageData.getShareTitle(getContext(), sortIndex);
        if( !TextUtils.isEmpty(title)) {
            this.anchorTypeView.setText(title);
            this.anchorTypeView.setVisibility(View.VISIBLE);
            this.anchorTypePoint.setVisibility(View.VISIBLE);
        }
        else {
            this.anchorTypeView.setVisibility(View.INVISIBLE);
            this.anchorTypePoint.setVisibility(View.INVISIBLE);
        }
    }

    public void setAvatar(String avatarUrl,  VipInfo vipInfo) {
        avatarView.setData(avatarUrl, vipInfo);
    }

    public void setRoomImg( String imageUrl) {
        // Null is treated as an empty string so the comparison below cannot throw.
        if (imageUrl == null) {
            imageUrl = "";
        }

        // Loads only when the URL changes, so rebinding the same item does not restart the image
        // load.
        if( !imageUrl.equals(roomImageUrl)) {
            roomImageUrl = imageUrl;
            ImageLoader.getInstance().displayImage(roomImageUrl, roomImageAware, liveRoomOptions);
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setMedalUrl(String medalUrl) {
        // Null becomes an empty string before loading. Unlike the room image, the medal loads on
        // every call.
        if( medalUrl ==  null) medalUrl = "";
        ImageLoader.getInstance().displayImage(medalUrl, medalView, plainOptions);
    }

    public void setWatchCount( int watchCount){
        // e.g. 12 becomes "12 人在看".
        String watch = String.valueOf(watchCount) + " 人在看";
        watchCountView.setText(watch);
    }

    public void setDescription( CharSequence description){
        // Null or empty hides the text and its divider together (GONE, no space); otherwise both
        // are shown.
        if( TextUtils.isEmpty(description)) {
            descriptionDivider.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
        }
        else {
            descriptionDivider.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        }
    }

    public void setLocation( String location){
        locationView.setText(location);
    }


    @Override
    public void onClick(View v) {
        Object userData = this.getTag();
        // Clicks before any FollowData bind find no tag and do nothing.
        if( userData != null && userData instanceof FollowData){
            FollowData followData = (FollowData)userData;
            switch (v.getId()){
                case R.id.cav_avatar:
                case R.id.llanchorname:
                    // Avatar and name both open the user page for the item's uid.
                    BaseUserCenterActivity.show(getContext(), followData.getUid());
                    break;

                case R.id.room_img_container:
                    Bundle options = new Bundle();
                    // Concatenates the parts: title T, uidString 42 and image u give
                    // "T&type=2&anchorId=42&url=u". The URL is the last one loaded by setRoomImg,
                    // or an empty string if that was given null.
                    String uri = followData.title + "&type=2&anchorId=" + followData.uidString + "&url=" + this.roomImageUrl;
                    // Dispatched with an empty options bundle.
                    AppRuntime.getNowHandler().dispatch(Uri.parse(uri), options);

                    // After dispatch, each rich-title element of type 2 sends one report carrying
                    // its text, so several such elements send several reports.
                    for(livetopic.RichTitleElement ele : followData.richTitles){
                        if(ele.uint32_type.get() == 2){
                            ReportTask reportTask = new ReportTask();
                            reportTask.setModule("topic_room").setAction("all_in").put("obj1", ele.string_text.get())
                            .send();
                        }
                    }

                    break;
            }
        }
    }
}
