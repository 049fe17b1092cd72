/*
 * Backs a list of room admins for one anchor and room, wrapping server AdminDetail records in
 * CachedData and binding each to a recycled row with avatar, name, gender icon, signature and a
 * cancel-admin button. A button click reads the row position from its tag and asks RoomAdminHelper
 * to revoke that admin, with the adapter itself as the SetAdminCallback. When the revoke returns
 * retcode 0, the matching entry is removed, the list is refreshed and the new size and the server
 * limit go to the owner's AdapterDataChangedCallback. clearList and addDetails change the list
 * only on the main thread, and after release() later revoke results are ignored.
 */
package com.tencent.now.app.userinfomation.logic;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.livechatcheck.LiveChatCheck;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

public class RoomAdminListAdapter extends BaseAdapter implements View.OnClickListener, RoomAdminHelper.SetAdminCallback {

    /**
     * Set by release(); once true, revoke results that arrive afterwards leave the list untouched.
     */
    private boolean released = false;
    private Activity activity = null;
    private ArrayList<CachedData> cachedList = new ArrayList<CachedData>(20);
    private long anchorUin = 0;
    private AdapterDataChangedCallback dataChangedCallback;
    private long roomId;
    /**
     * Static, so it is shared by all instances and recomputed by each constructor. For example, a
     * 1080px-wide screen at density 3 gives 1080 - 582 = 498px for the signature, and the name
     * gets a further 30dp less.
     */
    private static int itemMaxWidth;

    public RoomAdminListAdapter(Activity activity, long anchorUin, long roomId, AdapterDataChangedCallback callback) {
        this.activity = activity;
        this.anchorUin = anchorUin;
        this.dataChangedCallback = callback;
        this.roomId = roomId;

        itemMaxWidth = DeviceManager.getScreenWidth(AppRuntime.getContext()) - DeviceManager.dip2px(AppRuntime.getContext(), 194); // 计算名字和签名显示区域的最大宽度 194为头像和按钮占据的空间
    }

    @Override
    public int getCount() {
        return cachedList.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < cachedList.size()) {
            return cachedList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomAdminItemViewHolder holder;
        if (convertView == null) {
            // New rows are inflated once and their views kept in a holder stored as the row's tag;
            // recycled rows reuse that holder. The adapter is the click listener for every row's
            // action button.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_room_admin_list_item, parent, false);

            holder = new RoomAdminItemViewHolder((ColorfulAvatarView) convertView.findViewById(R.id.avatar),
                    (TextView) convertView.findViewById(R.id.sup),
                    (TextView) convertView.findViewById(R.id.sub),
                    convertView.findViewById(R.id.btn_action),
                    convertView.findViewById(R.id.btn_action_background),
                    (TextView) convertView.findViewById(R.id.btn_action_text));
            holder.actionButton.setOnClickListener(this);
            holder.nameView.setMaxWidth(itemMaxWidth - DeviceManager.dip2px(AppRuntime.getContext(), 30));
            holder.signView.setMaxWidth(itemMaxWidth);
            convertView.setTag(holder);
        } else {
            holder = (RoomAdminItemViewHolder) convertView.getTag();
        }

        CachedData info = cachedList.get(position);
        String faceUrl = info.getFaceUrl();
        if (!faceUrl.equals(holder.faceUrl)) {
            holder.faceUrl = faceUrl;
        }
        holder.avatar.setData(holder.faceUrl);
        holder.nameView.setText(info.getNickname());
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, info.isFemale() ? R.drawable.icon_female :
                R.drawable.icon_male, 0);
        holder.signView.setText(info.getSign());

        // Every row gets the same cancel-admin label, since the only action offered is revoking.
        holder.actionText.setText(R.string.cancel_room_admin);

        // The tag is reset on every bind because recycled rows move between positions; onClick
        // reads it back as an Integer.
        holder.actionButton.setTag(position);
        return convertView;
    }

    /**
     * 清除列表
     */
    public void clearList() {
        // Off the main thread this only logs an error with a stack trace and leaves the list
        // unchanged.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.e("RoomAdminListAdapter", "must call on ui thread", new Throwable());
        } else {
            cachedList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 添加详细信息
     */
    public void addDetails(List<LiveChatCheck.AdminDetail> listInfo) {
        // Appends after existing entries without checking for duplicates, so a reload needs
        // clearList first. The same main-thread rule as clearList applies.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.e("RoomAdminListAdapter", "must call on ui thread", new Throwable());
        } else {
            for (LiveChatCheck.AdminDetail info : listInfo) {
                cachedList.add(new CachedData(info));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 释放
     */
    public void release() {
        released = true;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_action) {
            LogUtil.v("RoomAdminListAdapter", "remove_room_admin clicked");
        }

        // An out-of-range position makes getItem return null, which removeRoomAdmin logs and
        // ignores.
        Object obj = v.getTag();
        if (obj instanceof Integer) {
            int position = (Integer) obj;

            CachedData info = (CachedData) getItem(position);

            removeRoomAdmin(info);
        }
    }

    protected void removeRoomAdmin(CachedData info) {
        LogUtil.i("RoomAdminListAdapter", "removeRoomAdmin ---- room id is " + roomId);
        if (null == info) {
            LogUtil.e("RoomAdminListAdapter", "removeRoomAdmin ---- CachedData is null, just return");
            return;
        }
        // Always sends a revoke (false) with source 0; the outcome comes back through
        // onSetAdminResult.
        RoomAdminHelper.setRoomAdmin(activity, false, anchorUin, info.getAdminUin(), roomId, this, 0);
    }

    @Override
    public void onSetAdminResult(boolean setAdmin, long anchorUin, long uin, int retcode,
                                 int maxAllowAdmin, String msg) {
        LogUtil.i("RoomAdminListAdapter", "setAdminCallback setAdmin = " + setAdmin + " anchorUin = " + anchorUin + " uin = " + uin);
        if (released) {
            LogUtil.i("RoomAdminListAdapter", "setAdminCallback adpter has released");
            return;
        }
        // Only a zero retcode removes a row. The loop breaks right after remove, because
        // continuing a for-each after a structural change would throw
        // ConcurrentModificationException. The callback then receives the reduced size (5 entries
        // become 4) along with the server's maxAllowAdmin.
        if (retcode == 0) {
            for (CachedData item : cachedList) {
                if (item.getAdminUin() == uin) {
                    cachedList.remove(item);
                    notifyDataSetChanged();
                    if (dataChangedCallback != null) {
                        dataChangedCallback.onAdapterDataChanged(cachedList.size(), maxAllowAdmin);
                    }
                    break;
                }
            }
        }
    }

    public static class RoomAdminItemViewHolder {

        public RoomAdminItemViewHolder(ColorfulAvatarView avatar, TextView nameView, TextView signView,
                                       View button, View actionBackground, TextView actionText) {
            this.avatar = avatar;
            this.nameView = nameView;
            this.signView = signView;
            actionButton = button;
            this.actionBackground = actionBackground;
            this.actionText = actionText;
        }

        public ColorfulAvatarView avatar;
        public TextView nameView;
        public TextView signView;
        public View actionButton;
        public View actionBackground;
        public TextView actionText;
        public String faceUrl;
    }

    /**
     * 获得特定成员的信息
     */
    public static class CachedData {
        /**
         * Wraps one AdminDetail and keeps each decoded string after first access, so repeated
         * binds do not decode the bytes again.
         */
        LiveChatCheck.AdminDetail detail;

        String faceUrl;
        String nickname;
        String sign;

        public CachedData(LiveChatCheck.AdminDetail detail) {
            this.detail = detail;
        }

        public long getUin() {
            return detail.admin_uin.get();
        }

        public String getFaceUrl() {
            // Prefers face_url when it is non-empty; otherwise builds a head URL from the face
            // field at size 80 through UrlConfig.getHeadUrl.
            if (null == faceUrl) {
                String faceUrl2 = detail.face_url.get().toStringUtf8();
                final String faceUrl1 = detail.face.get().toStringUtf8();
                if (!TextUtils.isEmpty(faceUrl2)) {
                    faceUrl = faceUrl2;
                } else {
                    faceUrl = UrlConfig.getHeadUrl(faceUrl1, 80);
                }
            }
            return faceUrl;
        }

        public String getNickname() {
            if (null == nickname) {
                nickname = detail.nickname.get().toStringUtf8();
            }

            return nickname;
        }

        public String getSign() {
            if (null == sign) {
                sign = detail.sign.get().toStringUtf8();
            }

            return sign;
        }

        /**
         * A true gender flag is read as female; getView shows the female icon for true and the
         * male icon otherwise.
         */
        public boolean isFemale() {
            return detail.gender.get();
        }

        public long getAdminUin() {
            return detail.admin_uin.get();
        }
    }

    /**
     * Called after a revoke removes an entry, with the remaining count and the server's admin
     * limit.
     */
    public interface AdapterDataChangedCallback {
        void onAdapterDataChanged(int dataSize, int maxAllowAdmin);
    }

}
