/*
 * Renders one dating-room search result. The constructor inflates the row into this view and
 * caches its children. setParams then fills them from a LiteFindRoomInfo and sets a click listener
 * that opens the room through a URI. Each call shows or hides the cover, name, id, game name, live
 * state and avatars, so the same view can be filled again with other data.
 */
package talvarix.internal;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.FrameAnimationView;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.find.resultpage.BaseFindInfo;
import com.tencent.now.app.find.resultpage.BaseFindItem;
import com.tencent.nowod.R;

class DatingRoomItem extends BaseFindItem {
    FrameAnimationView livingAnim;
    View livingLayout;
    View avatarLayout;
    /**
     * There are three fixed slots, so setParams shows at most three avatar URLs and ignores the
     * rest.
     */
    ColorfulAvatarView[] avatars = new ColorfulAvatarView[3];
    TextView gameName;
    ImageView roomImage;
    TextView roomName;
    TextView roomId;
    TextView watchCount;

    public DatingRoomItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to the item itself, so the lookups below
        // find the new children. placeholderView and resultView are inherited fields and point at
        // the two dividers.
        View inflate = inflate(getContext(), R.layout.layout_litefind_dating_room_item, this);
        this.roomImage = (ImageView) inflate.findViewById(R.id.roomImage);
        this.roomName = (TextView) inflate.findViewById(R.id.roomName);
        this.roomId = (TextView) inflate.findViewById(R.id.roomId);
        this.watchCount = (TextView) inflate.findViewById(R.id.watchCount);
        this.gameName = (TextView) inflate.findViewById(R.id.gameName);
        this.livingLayout = inflate.findViewById(R.id.livingLayout);
        this.livingAnim = (FrameAnimationView) inflate.findViewById(R.id.livingAnim);
        this.avatarLayout = inflate.findViewById(R.id.avatarLayout);
        this.avatars[0] = (ColorfulAvatarView) inflate.findViewById(R.id.avatar1);
        this.avatars[1] = (ColorfulAvatarView) inflate.findViewById(R.id.avatar2);
        this.avatars[2] = (ColorfulAvatarView) inflate.findViewById(R.id.avatar3);
        this.placeholderView = inflate.findViewById(R.id.divider1);
        this.resultView = inflate.findViewById(R.id.divider2);
    }

    @Override
    public void setParams(BaseFindInfo info) {
        // Any other info type, and null, is ignored and leaves the views unchanged.
        if (info instanceof LiteFindRoomInfo) {
            LiteFindRoomInfo roomInfo = (LiteFindRoomInfo) info;
            ImageLoader.getInstance().displayImage(roomInfo.imageUrl, this.roomImage, this.displayOptions);
            // Html.fromHtml renders any markup inside roomName or displayRoomId instead of showing
            // it literally.
            this.roomName.setText(Html.fromHtml(roomInfo.roomName));
            this.roomId.setText(Html.fromHtml(roomInfo.displayRoomId));
            if (!TextUtils.isEmpty(roomInfo.gameName)) {
                this.gameName.setVisibility(View.VISIBLE);
                this.gameName.setText(roomInfo.gameName);
            } else {
                this.gameName.setVisibility(View.GONE);
            }
            // A live room shows the animated indicator and the count, e.g. watchCount 120 gives
            // "120人观看". Otherwise the indicator is hidden, its animation is stopped and a fixed
            // label is shown.
            if (roomInfo.living) {
                this.livingLayout.setVisibility(View.VISIBLE);
                this.livingAnim.setAnimationRes(R.anim.follow_living_ani);
                this.livingAnim.startAnimation();
                this.watchCount.setText(roomInfo.watchCount + "人观看");
            } else {
                this.livingLayout.setVisibility(View.GONE);
                this.livingAnim.stopAnimation();
                this.watchCount.setText("暂未开播");
            }
            if (!roomInfo.avatarUrls.isEmpty()) {
                this.avatarLayout.setVisibility(View.VISIBLE);
                // All three slots are hidden first so avatars from an earlier call don't stay
                // visible. The loop then shows one slot per URL in list order: five URLs fill
                // slots 0 to 2, and one URL leaves slots 1 and 2 hidden.
                for (int i = 0; i < this.avatars.length; i++) {
                    this.avatars[i].setVisibility(View.GONE);
                }
                int index = 0;
                for (String data : roomInfo.avatarUrls) {
                    if (index >= this.avatars.length) {
                        break;
                    }
                    this.avatars[index].setVisibility(View.VISIBLE);
                    this.avatars[index].setData(data);
                    index++;
                }
            } else {
                this.avatarLayout.setVisibility(View.GONE);
            }
            // roomId is parsed here, not on click. A null or non-numeric roomId throws
            // NumberFormatException after the other views are already updated, and no new listener
            // is set.
            long roomIdValue = Long.valueOf(roomInfo.roomId);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppRuntime.getNowHandler().dispatchUri("tnow://openpage/enterroom?roomtype=10001&roomid=" + roomIdValue + "&source=4", null);
                }
            });
        }
    }
}
