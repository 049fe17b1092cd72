/*
 * Shows a bottom sheet dialog that lists audience menu entries in a horizontal list and reports
 * the chosen entry's action string to a listener. newInstance packs three flags into arguments,
 * and onCreate reads them back and picks a landscape or a normal config. onCreateDialog then
 * builds the window, inflates the layout and fills the list from that config's parallel action,
 * icon and label arrays. When the dialog is shown from the room activity on a notched device, a
 * different style, a raised window position and fitsSystemWindows are used. Tapping an entry
 * passes its action to the listener and closes the dialog.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.common.widget.listview.HListView;
import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.ExtH5EntryConfigProvider;
import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.widget.ExtMoreEntryCtrl;
import com.tencent.now.app.room.helper.DefinitionUtil;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.nowod.R;

import talvarix.internal.AudienceMoreConfig;

public class AudienceMoreDialog extends BaseDialogFragment {

    private LinearLayout contentLayout;
    private ItemClickListener itemClickListener;
    private boolean isWifi;
    private boolean isShowActIcon;
    private IAudienceConfig audienceConfig;

    public interface ItemClickListener {
        void onItemClick(String title);
    }

    /**
     * The second argument is stored as is_landscape and chooses the config in onCreate; the third
     * is stored as is_show_act_icon, and whichever config is chosen receives it.
     */
    public static AudienceMoreDialog newInstance(boolean isWifi, boolean actIconShown, boolean landscapeActIconShown) {
        AudienceMoreDialog more = new AudienceMoreDialog();
        Bundle arg = new Bundle();
        arg.putBoolean("is_wifi", isWifi);
        arg.putBoolean("is_landscape", actIconShown);
        arg.putBoolean("is_show_act_icon", landscapeActIconShown);
        more.setArguments(arg);

        return more;
    }

    /**
     * Taps do something only once this is set; without a listener a tap is ignored and the dialog
     * stays open.
     */
    public void setItemClickListener(ItemClickListener itemClickListener1) {
        itemClickListener = itemClickListener1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // audienceConfig is set only here, and only when arguments exist, while initView reads it;
        // so the dialog depends on the arguments that newInstance sets.
        Bundle arg = getArguments();
        if (null != arg) {
            isWifi = arg.getBoolean("is_wifi", false);
            isShowActIcon = arg.getBoolean("is_show_act_icon", false);
            if (arg.getBoolean("is_landscape", false)) {
                audienceConfig = new LandscapeAudienceMoreConfig();
                ((LandscapeAudienceMoreConfig)audienceConfig).setShowActIcon(isShowActIcon);
            } else {
                audienceConfig = new AudienceMoreConfig();
                ((AudienceMoreConfig)audienceConfig).setShowActIcon(isShowActIcon);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The landscape style is used only in the room activity on a notched device; every other
        // case takes the action sheet theme.
        Dialog dialog = new Dialog(getActivity(), isInRoomActivity() && NotchUtil.hasNotch() ? R.style.MoreLandscapeDialogStyle : com.tencent.av.R.style.Actionsheet_Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        initView(dialog);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Anchors the window to the bottom at full width; in the notched room case, y is raised by
        // the navigation bar height so the sheet sits above the bar.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (isInRoomActivity() && NotchUtil.hasNotch()) {
          lp.y = NotchUtil.getCurrentNavigationBarHeight(getActivity());
          contentLayout.setFitsSystemWindows(true);
        }
        dialogWindow.setAttributes(lp);

        dialogWindow.setWindowAnimations(com.tencent.av.R.style.DialogAnimationStyle);
        return dialog;
    }

    private void initView(Dialog dialog) {
        // Inflated with no parent, so the root's own layout params are not applied and the window
        // attributes set in onCreateDialog size it.
        contentLayout = (LinearLayout) LayoutInflater.from(getActivity())
            .inflate(R.layout.audience_more_dialog_layout, null, false);
        dialog.setContentView(contentLayout);
        dialog.setCanceledOnTouchOutside(true);

        final HListView hListView = (HListView) contentLayout.findViewById(R.id.oper_list);
        final ExtMoreEntryCtrl extBizCtrl = (ExtMoreEntryCtrl) contentLayout.findViewById(R.id.oper_biz_ctrl);
        hListView.setAdapter(new ItemAdapter(audienceConfig.getActions(), audienceConfig.getIconResIds(),audienceConfig.getLabels()));

        // The extra entry area is hidden when the config provider has no items; otherwise it keeps
        // the visibility the layout gives it.
        if (ExtH5EntryConfigProvider.getInstance().getItems().isEmpty()) {
            extBizCtrl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(isInRoomActivity()){
            // Adjusts the dialog for the notch only in the room activity, using the same check as
            // onCreateDialog.
            NotchUtil.adjustDialog(this, null, true);
        }
    }

    private boolean isInRoomActivity() {
        // Compares the exact class name, so a subclass of that activity does not count.
        return getActivity() != null && getActivity().getClass().getName().equals("com.tencent.now.app.videoroom.RoomActivity");
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    /**
     * Binds three parallel arrays by position. Titles set the count and the click result, while
     * icons and labels set what is shown, so icons and labels need at least as many entries as
     * titles.
     */
    public class ItemAdapter extends BaseAdapter {
        private String[] titles;
        private int[] icons;
        private String[] labels;


        ItemAdapter(String[] titles1, int[] icons1, String[] labels1) {
            this.titles = titles1;
            this.icons = icons1;
            labels = labels1;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the boxed icon resource id, not the title.
            return icons[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(contentLayout.getContext()).inflate(R.layout.more_item_layout, null);
                holder.imageView = (ImageView) view.findViewById(R.id.pic_view);
                holder.textView = (TextView) view.findViewById(R.id.text_view);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The click handler is set again on every bind, so a recycled view reports the title
            // at its current position.
            view.setOnClickListener(v -> {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(titles[position]);
                    dismiss();
                }
            });

            int iconRes = icons[position];
            String text = labels[position];

            // The HD entry shows the current level instead of its label.
            // DefinitionUtil.getRtmpLevel with the Wi-Fi flag gives 0 to 3; for example, 2 shows
            // 标清, and any other level shows the same text as 1.
            if (iconRes == R.drawable.ic_hd_audience_bottom_menu) {
                switch (DefinitionUtil.getRtmpLevel(isWifi)) {
                    case 0:
                        text = "超清";
                        break;
                    case 1:
                        text = "高清";
                        break;
                    case 2:
                        text = "标清";
                        break;
                    case 3:
                        text = "蓝光";
                        break;
                    default:
                        text = "高清";
                        break;
                }
            }

            holder.textView.setText(text);
            holder.imageView.setImageResource(iconRes);

            return view;
        }
    }
}
