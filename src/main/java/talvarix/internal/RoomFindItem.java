/*
 * Renders one live-room search result from a FindRoomInfo and opens the room on click. The
 * constructor inflates the row and caches its views. setParams fills the image, name and icon,
 * viewer count, optional location and user name, then sets a listener that starts RoomActivity and
 * sends two search reports.
 */
package talvarix.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.find.resultpage.BaseFindInfo;
import com.tencent.now.app.find.resultpage.BaseFindItem;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

class RoomFindItem extends BaseFindItem {
    /**
     * Shared by all instances: images are cached in memory and on disk and decoded as RGB_565.
     * home_anchor_default is shown for an empty URI or a failed load.
     */
    public static final DisplayImageOptions roomImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.home_anchor_default).showImageOnFail(R.drawable.home_anchor_default).build();
    ImageView roomImage;
    TextView roomName;
    TextView roomUserName;
    TextView location;
    TextView watchCount;

    public RoomFindItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View inflate = inflate(getContext(), R.layout.layout_litefind_room_item, this);
        this.roomImage = (ImageView) inflate.findViewById(R.id.lite_find_roomimg);
        this.roomName = (TextView) inflate.findViewById(R.id.lite_find_room_name);
        this.roomUserName = (TextView) inflate.findViewById(R.id.lite_find_room_user_name);
        this.watchCount = (TextView) inflate.findViewById(R.id.lite_find_watchcount);
        this.location = (TextView) inflate.findViewById(R.id.lite_find_location);
        this.placeholderView = inflate.findViewById(R.id.divider1);
        this.resultView = inflate.findViewById(R.id.divider2);
    }

    @Override
    public void setParams(BaseFindInfo baseFindInfo) {
        // Only FindRoomInfo is handled. The fields are used as they stand: title is the image URI,
        // tag the name, id the location, url the user name and cover the room id.
        if (baseFindInfo != null && (baseFindInfo instanceof FindRoomInfo)) {
            FindRoomInfo findRoomInfo = (FindRoomInfo) baseFindInfo;
            ImageLoader.getInstance().displayImage(findRoomInfo.title, this.roomImage, roomImageOptions);
            this.roomName.setText(Html.fromHtml(findRoomInfo.tag));
            // liveStatus 0 puts the icon_male drawable to the right of the name, and any other
            // value uses icon_female.
            if (findRoomInfo.liveStatus == 0) {
                this.roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.tencent.av.R.drawable.icon_male, 0);
            } else {
                this.roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.tencent.av.R.drawable.icon_female, 0);
            }
            this.watchCount.setText(findRoomInfo.viewerCount + "人观看");
            // A null or empty value hides its view, so a refilled row doesn't keep old location or
            // user-name text.
            if (!TextUtils.isEmpty(findRoomInfo.id)) {
                this.location.setVisibility(View.VISIBLE);
                this.location.setText(findRoomInfo.id);
                this.location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mini_card_icon_location_small, 0, 0, 0);
            } else {
                this.location.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(findRoomInfo.url)) {
                this.roomUserName.setVisibility(View.VISIBLE);
                this.roomUserName.setText(Html.fromHtml(findRoomInfo.url));
            } else {
                this.roomUserName.setVisibility(View.GONE);
            }
            // A null or non-numeric cover throws NumberFormatException here, before the listener
            // is set.
            long roomIdValue = Long.valueOf(findRoomInfo.cover);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomActivity.startRoomActivity(RoomFindItem.this.getContext(), roomIdValue, 0L, 4);
                    new ReportTask().setModule("search").setAction("view").put("roomid", roomIdValue).send();
                    // obj1 2 is the same number LoadMoreItem reports for the "room" category.
                    new ReportTask().setModule("search").setAction("result").put("obj1", 2).send();
                }
            });
        }
    }
}
