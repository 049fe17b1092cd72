/*
 * Shows the moments of the account whose uin comes from the intent, in a one-page pager that holds
 * a single moments fragment. When that uin is the signed-in account, the title bar gets a right
 * button that switches edit mode on and off. The `editing` flag, the fragment's edit state and the
 * button text are kept in step by three paths: the button's click handler, `refreshEnableEdit`
 * (which the fragment also calls through its listener), and `onBackPressed`, which leaves edit
 * mode instead of closing.
 */
package com.tencent.now.app.userinfomation.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.tencent.av.R;
import com.tencent.hy.kernel.account.Account;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.CommonActionBar;
import com.tencent.now.app.userinfomation.fragment.MyMomentsFragment;
import com.tencent.shortvideoplayer.widget.CustomViewPager;

@Deprecated
public class RecordsActivity extends LiveCommonTitleActivity {

    public interface GetEnableEditState {
    }

    CustomViewPager viewPager;
    long uin;
    long selfUin;
    boolean isSelf;
    private MyMomentsFragment momentsFragment;
    private boolean editing = false; // 记录进入编辑模式的状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = new CustomViewPager(this);
        // The pager is built in code, so it needs a fixed id: `FragmentPagerAdapter` tags its
        // fragments with the container id so the fragment manager can find them again.
        viewPager.setId(R.id.pager);

        uin = getIntent().getLongExtra("uin", 0);
        selfUin = Account.getCurrentUid();

        // With no signed-in account `selfUin` is 0, so a missing "uin" extra, which also reads as
        // 0, is never taken as the user's own records.
        isSelf = (selfUin != 0 && selfUin == uin);


        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter may call `getItem` more than once, and `getCount` is 1 so `position`
                // is ignored; the null check keeps a single fragment and registers a single
                // listener.
                if (momentsFragment == null) {
                    momentsFragment = MyMomentsFragment.newInstance(uin);
                    //当有编辑按钮时监听momentsFragment 编辑状态设置编辑按钮
                    momentsFragment.setOnEnableEditStateChangeListener(new MyMomentsFragment.OnEnableEditStateChangeListener() {
                        @Override
                        public void onEnableEditStateChange(boolean enableEdit) {
                            refreshEnableEdit();
                        }
                    });
                }
                return momentsFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });

        setContentView(viewPager);

        if (isSelf) {
            actionBar.setTitle(getString(com.tencent.nowod.R.string.title_recorded_moments_self));

            final CommonActionBar titleBar = getTitleBar();

            titleBar.setRightText("编辑", R.color.button_text);

            titleBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (momentsFragment != null) {
                        // The fragment is put into edit mode only when it reports edit state 1.
                        // The activity's own flag below flips on every tap regardless, and
                        // `refreshEnableEdit` may then overwrite the label based on the fragment's
                        // state.
                        momentsFragment.setEditMode(momentsFragment.getEditState() == 1);
                    }

                    if (!editing) {
                        editing = true;
                        titleBar.setRightText("取消");
                        // Paging stays off while editing and is turned back on when editing is
                        // cancelled, here or in `onBackPressed`.
                        viewPager.setPagingEnabled(false);
                    } else {
                        editing = false;
                        titleBar.setRightText("编辑");
                        viewPager.setPagingEnabled(true);
                    }
                    refreshEnableEdit();
                }
            });
        } else {
            setTitle(com.tencent.nowod.R.string.records_title);
        }
    }


    // 动态记录中刷新可编辑状态
    public void refreshEnableEdit() {
        // Does nothing for another user's records, or before the pager has created the fragment.
        if (isSelf && momentsFragment != null) {
            int momentsState = momentsFragment.getEditState();
            CommonActionBar titleBar = getTitleBar();
            //当为编辑状态时隐藏编辑或者取消可点击按钮、动态为0时都不显示编辑或取消
            if (titleBar == null) return;
            if (momentsFragment.getMomentsCount() <= 0) {
                titleBar.hideRightButton();
            } else {
                // States 1 and 2 show the edit label and any other state shows the cancel label;
                // state 2 also hides the button. For example, state 0 with 3 moments shows a
                // visible cancel button.
                titleBar.setRightText((momentsState != 1 && momentsState != 2) ? "取消" : "编辑");
                titleBar.setRightVisible(momentsState != 2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, back restores the edit label, paging and the fragment's non-edit mode;
        // only a later press reaches the normal back handling.
        if (editing) {
            CommonActionBar titleBar = getTitleBar();
            editing = false;
            titleBar.setRightText("编辑");
            viewPager.setPagingEnabled(true);
            if (momentsFragment != null) {
                momentsFragment.setEditMode(false);
            }
        } else {
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
            }
        }
    }

}
