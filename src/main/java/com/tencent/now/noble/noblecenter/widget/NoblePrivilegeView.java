/*
 * Lists the privileges that are visible to the viewer in rows of three, using one
 * NoblePrivilegeLinearItem per row, and on the user's own page shows how many of them are
 * available. setViewModel must be called before setLevel, because both the filtering and the row
 * binding read viewModel. setLevel copies the list, drops entries that isPrivilegeVisible rejects,
 * builds the full rows and then one partial row, and adds a spacer below them.
 */
package com.tencent.now.noble.noblecenter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PrivilegesInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.now.noble.noblecenter.viewmodel.NobleCenterViewModel;

import java.util.ArrayList;
import java.util.List;

public class NoblePrivilegeView extends LinearLayout {
    protected SelfNoble selfNoble;
    protected NobleInfo nobleInfo;
    /**
     * A filtered copy made in setLevel; the caller's list is never modified.
     */
    protected List<PrivilegesInfo> privileges;
    protected TextView privilegeNum;
    LinearLayout listRoot;
    LinearLayout itemContainer;
    private NobleCenterViewModel viewModel;

    public NoblePrivilegeView(Context context) {
        super(context);
        initView(context);
    }

    public NoblePrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public NoblePrivilegeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.layout_noble_privilege_list_view, this, true);
        listRoot = root.findViewById(R.id.privilege_list_root);

        itemContainer = findViewById(R.id.ll_noble_item);
        privilegeNum = findViewById(R.id.privilege_num);
    }

    /**
     * 设置用户当前的勋章信息
     */
    @SuppressLint("DefaultLocale")
    public void setLevel(NobleInfo nobleInfo, SelfNoble selfNoble, List<PrivilegesInfo> privilegesInfos) {
        this.nobleInfo = nobleInfo;
        this.selfNoble = selfNoble;
        privileges = new ArrayList<>(privilegesInfos);
        // The loop runs backwards, so an index not yet checked still names the same element in
        // both the copy and the original list that isPrivilegeVisible reads.
        for (int i = privileges.size() - 1; i >= 0; i--) {
            if (!isPrivilegeVisible(privilegesInfos, i)) {
                privileges.remove(i);
            }
        }
        int allPrivilegeListSize = privileges.size();
        if (allPrivilegeListSize != 0) {
            // Example: 7 privileges make 2 full rows (indices 0 to 5) and a remainder of 1, so
            // index 6 goes alone into a third row.
            int NumOfFullItem = allPrivilegeListSize / 3;
            int NumOfRemainItem = allPrivilegeListSize % 3;
            for (int i = 0; i < NumOfFullItem; i++) {
                NoblePrivilegeLinearItem privilegeItem = new NoblePrivilegeLinearItem(getContext());
                setLinearItem(privilegeItem);
                privilegeItem.setItem1(privileges.get(i * 3));
                privilegeItem.setItem2(privileges.get(i * 3 + 1));
                privilegeItem.setItem3(privileges.get(i * 3 + 2));
                itemContainer.addView(privilegeItem);
            }
            if (NumOfRemainItem != 0) {
                NoblePrivilegeLinearItem privilegeItem = new NoblePrivilegeLinearItem(getContext());
                setLinearItem(privilegeItem);
                if (NumOfRemainItem == 1) {
                    privilegeItem.setItem1(privileges.get(allPrivilegeListSize - 1));
                } else if (NumOfRemainItem == 2) {
                    privilegeItem.setItem1(privileges.get(allPrivilegeListSize - 2));
                    privilegeItem.setItem2(privileges.get(allPrivilegeListSize - 1));
                }
                itemContainer.addView(privilegeItem);
            }
            Space space = new Space(getContext());
            // A 20dp white spacer placed after the last row.
            space.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, AppUtils.ui.dp2px(20.0f)));
            space.setBackgroundColor(0xFFFFFFFF);
            itemContainer.addView(space);
            // The count is written only on the user's own page; the noble type falls back to 0
            // when nobleInfo is null.
            if (viewModel.getUid() == AppRuntime.getAccountInfo().getUid()) {
                int count = 0;
                int type = this.nobleInfo == null ? 0 : this.nobleInfo.type;
                for (PrivilegesInfo info : privileges) {
                    count = info.isAvailableAt(type) ? ++count : count;
                }
                privilegeNum.setText(String.format("拥有特权(%d项)", count));
            }
        }
    }

    /**
     * Must run before setItem1 to setItem3, because bindItem reads nobleInfo when it binds a cell.
     */
    private void setLinearItem(NoblePrivilegeLinearItem item) {
        item.setNobleInfo(nobleInfo);
        item.setViewModel(viewModel);
    }

    public void setViewModel(NobleCenterViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Returns false for a null list or an out-of-range index. The user's own page and a null
     * nobleInfo show every privilege; any other case keeps only privileges available at
     * nobleInfo.type.
     */
    private boolean isPrivilegeVisible(List<PrivilegesInfo> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return false;
        }
        if (viewModel.getUid() == AppRuntime.getAccountInfo().getUid()) {
            return true;
        }
        if (nobleInfo == null) {
            return true;
        }
        return list.get(index).isAvailableAt(nobleInfo.type);
    }
}
