/*
 * Lays out up to three privilege cells in one row from a single inflated layout. setItem1,
 * setItem2 and setItem3 each bind one PrivilegesInfo to the matching cell. setNobleInfo and
 * setViewModel must be called before the items are bound, because bindItem reads nobleInfo at bind
 * time and the click handler reads viewModel. A cell given null info keeps its inflated look and
 * gets no click handler.
 */
package com.tencent.now.noble.noblecenter.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PrivilegesInfo;
import com.tencent.now.noble.medalpage.ExclusiveCarActivity;
import com.tencent.now.noble.noblecenter.viewmodel.NobleCenterViewModel;

public class NoblePrivilegeLinearItem extends FrameLayout {
    /**
     * The value inflate returns with this view as parent and attachToRoot true, which is this view
     * itself; every cell lookup goes through it.
     */
    View rootView;
    NobleInfo nobleInfo;
    NobleCenterViewModel viewModel;

    public NoblePrivilegeLinearItem(@NonNull Context context) {
        this(context, null);
    }

    public NoblePrivilegeLinearItem(@NonNull Context context,
                              @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoblePrivilegeLinearItem(@NonNull Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_privilege_linear_item, this, true);
    }

    public void setViewModel(NobleCenterViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setNobleInfo(NobleInfo info) {
        this.nobleInfo = info;
    }

    public void setItem1(PrivilegesInfo info) {
        bindItem(info, rootView.findViewById(R.id.privilege_item1),
                rootView.findViewById(R.id.privilege_logo1),
                rootView.findViewById(R.id.privilege_name1));
    }

    public void setItem2(PrivilegesInfo info) {
        bindItem(info, rootView.findViewById(R.id.privilege_item2),
                rootView.findViewById(R.id.privilege_logo2),
                rootView.findViewById(R.id.privilege_name2));
    }

    public void setItem3(PrivilegesInfo info) {
        bindItem(info, rootView.findViewById(R.id.privilege_item3),
                rootView.findViewById(R.id.privilege_logo3),
                rootView.findViewById(R.id.privilege_name3));
    }

    /**
     * The click opens the detail only when the page's uid equals the logged-in uid; on other
     * users' pages it does nothing. The detail receives privilegeId as its type, the noble type (0
     * when null), totalPoints or PRICE_NOT_INITED when no points are loaded, and the self noble
     * level (0 when null).
     */
    private void bindItem(@Nullable PrivilegesInfo info, View item, ImageView logo, TextView name) {
        if (info != null) {
            item.setOnClickListener(v -> {
                if (AppRuntime.getAccountInfo().getUid() == viewModel.getUid()) {
                    // The hosting context must be a FragmentActivity, or this cast throws.
                    FragmentActivity context = (FragmentActivity) getContext();
                    PrivilegeDetailHelper.showPrivilegeDetail(context, context.getSupportFragmentManager(),
                            info.privilegeId, AppRuntime.getAccountInfo().getUid(),
                            nobleInfo == null ? 0 : nobleInfo.type,
                            viewModel.getPointInfo() == null ? ExclusiveCarActivity.PRICE_NOT_INITED : viewModel.getPointInfo().totalPoints,
                            viewModel.selfNoble == null ? 0 : viewModel.selfNoble.level
                    );
                }
            });
            int type = nobleInfo == null ? 0 : nobleInfo.type;
            // An available privilege shows the image at info.description, and an unavailable one
            // shows the image at info.iconUrl.
            String icon = info.isAvailableAt(type) ? info.description : info.iconUrl;
            ImageLoader.getInstance().displayImage(icon, logo, ImageUtil.getDisplayImageOptions(R.drawable.privilege_logo_bg));
            name.setText(info.title);
            // Opaque colours: the first (gold) for an available privilege, grey for one that is not,
            // each at 3:1 or more on the light page.
            name.setTextColor(info.isAvailableAt(type) ? 0xFF9A7434 : 0xFF808080);
        }
    }
}
