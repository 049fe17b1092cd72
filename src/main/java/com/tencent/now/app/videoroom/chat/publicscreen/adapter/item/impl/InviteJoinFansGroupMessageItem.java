/*
 * Shows a "join the fans group" invite row and, on tap, opens the fans-group page for a room id.
 * The id is taken from the message id, or from the room's effective anchor id when that is 0.
 * Shielded rooms open a web view on the top activity. Other rooms build a URL with an orientation
 * flag and a room-type suffix, then show a portrait or landscape dialog. The landscape dialog
 * posts a hide event when dismissed. bindView registers the item itself as the click listener, so
 * setMessage must run before a tap.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.events.OnLandscapeFansGroupDialogEvent;
import com.tencent.now.app.videoroom.FansGroupDialog;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.PublicScreenItem;
import com.tencent.now.app.videoroom.logic.FansGroupController;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.LandscapeFansGroupDialog;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.room.R;

/**
 * 提示用户加入粉丝团
 */
public class InviteJoinFansGroupMessageItem extends PublicScreenItem implements View.OnClickListener {

    private static final String TAG = InviteJoinFansGroupMessageItem.class.getSimpleName();

    private ChatMessage message;

    public InviteJoinFansGroupMessageItem(RoomContext roomContext) {

        super(11, roomContext);
    }

    public void setMessage(ChatMessage message) {

        this.message = message;
    }

    /**
     * Equal only when both items carry non-null, equal messages; the same instance is always
     * equal.
     */
    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        } else {
            if (this == o) {
                return true;
            } else {
                if (o instanceof InviteJoinFansGroupMessageItem) {
                    InviteJoinFansGroupMessageItem item = (InviteJoinFansGroupMessageItem) o;
                    if (item.message != null && this.message != null) {
                        return item.message.equals(this.message);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public View bindView(Context context, View convertView, ViewGroup parent) {

        Integer tag;
        // A recycled view is reused only if its type tag matches; otherwise it is replaced by a
        // fresh inflate.
        if ((convertView != null) && ((tag = (Integer) convertView.getTag(R.id.tag_item_type)) != null) && tag == this.type) {
        } else {
            convertView = null;
        }

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_join_fans_group_invite, null);
            convertView
                    .setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setTag(R.id.tag_item_type, this.getType());
        }

        // The listener is reset on every bind, so a reused row always routes taps to this item's
        // message.
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {

        showFansGroup(v);
    }

    private void showFansGroup(View view) {

        if (roomContext != null) {
            LogUtil.i(TAG, "into showFansWebView");

            // A message id of 0 means no explicit room id, so the effective anchor id is used. Any
            // non-zero id is passed through as is.
            long roomId;
            if (message.getMsgId() == 0) {
                roomId = roomContext.getEffectiveAnchorId();
            } else {
                roomId = message.getMsgId();
            }
            // The shielded path opens a web page instead of a dialog, and it needs a live top
            // activity. When that activity is null nothing opens.
            if (roomContext.isShielded) {
                try {
                    Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
                    if (activity != null) {
                        // Room type 2001 uses the Kge intent builder, 10001 passes the room type
                        // on, and any other type uses the default builder.
                        if (roomContext.roomType == 2001) {
                            StartWebViewHelper.startWebView(activity, FansGroupController.makeIntentFromKge(activity,
                                    false,
                                    roomId,
                                    3,
                                    "fans_icon",
                                    1));
                        }else if (roomContext.roomType == 10001) {
                            StartWebViewHelper.startWebView(activity,
                                    FansGroupController.makeIntentWithRoomType(activity, false, roomId, 3,"fans_icon",roomContext.roomType));
                        } else {
                            StartWebViewHelper.startWebView(activity, FansGroupController.makeIntentFrom(activity,
                                    false,
                                    roomId,
                                    3,
                                    "fans_icon"));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "get top activity error.", e);
                }
            } else {

                FansGroupDialog fDailog;

                // The orientation decides the iHorizontal flag and the dialog class. In portrait,
                // room id 42 in type 2001 gives the resource string plus
                // "42&iHorizontal=0&from_kge=1".
                if (DeviceManager.isScreenPortrait(view.getContext())) {
                    String url = view.getContext().getString(R.string.room_user_open_fans) + roomId + "&iHorizontal=0";
                    if (roomContext.roomType == 2001) {
                        url = url + "&from_kge=1";
                    } else if (roomContext.roomType == 10001) {
                        url = url + "&roomtype=10001";
                    }
                    fDailog = FansGroupDialog.newInstance(url);
                } else {

                    String url = view.getContext().getString(R.string.room_user_open_fans) + roomId + "&iHorizontal=1";
                    if (roomContext.roomType == 2001) {
                        url = url + "&from_kge=1";
                    } else if (roomContext.roomType == 10001) {
                        url = url + "&roomtype=10001";
                    }
                    fDailog = LandscapeFansGroupDialog.newLandscapeInstance(url);

                    // Only the landscape dialog posts an event with showDialog false on dismiss,
                    // telling listeners the dialog is gone.
                    fDailog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            OnLandscapeFansGroupDialogEvent event = new OnLandscapeFansGroupDialogEvent();
                            event.showDialog = false;
                            NotificationCenter.getInstance().post(event);
                        }
                    });
                }

                // The dialog gets the room context before it is shown.
                fDailog.setRoomContext(this.roomContext);

                // get activity
                try {
                    Activity topActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
                    // The dialog is shown only when the top activity is a FragmentActivity;
                    // otherwise the tap does nothing. It uses the activity's framework fragment
                    // manager.
                    if (topActivity instanceof FragmentActivity) {
                        fDailog.show(topActivity.getFragmentManager(), "FansGroupDialog");
                    }
                } catch (Exception e) {
                    LogUtil.e("OpenRaffleWinnerImpl", "get top activity error.");
                }
            }
        }
    }
}
