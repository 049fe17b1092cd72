/*
 * Star-sign picker: it fills the wheel from the twelve-entry SIGNS table, starts at the index
 * given to the constructor, and sets the wheel to 214 dp tall.
 */
package com.tencent.now.app.userinfomation.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.wheelview.WheelView;
import com.tencent.now.app.userinfomation.widget.UserInfoEditWheelAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 设置星座
 */
@SuppressLint("ValidFragment")
public class ConstellationWheelSlidingDialog extends BaseWheelSlidingDialog {

    /**
     * Order matters here: a sign's position is its wheel index, and that position plus one is what
     * getSignIndex returns.
     */
    public static final String[] SIGNS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private int selectedValue;

    public ConstellationWheelSlidingDialog() {
        // -1 means no sign is preselected, so setupWheel uses its default.
        this(-1);
    }

    public ConstellationWheelSlidingDialog(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The height is changed after the base class inflates the layout; if the layout params are
        // null the default height stays.
        ViewGroup.LayoutParams lp = wheelView.getLayoutParams();
        if (lp != null) {
            lp.height = DeviceManager.dip2px(view.getContext(), 214.0f);
            wheelView.setLayoutParams(lp);
        }
        return view;
    }

    /**
     * 获取星座的索引
     * 从 1 开始
     *
     */
    public static int getSignIndex(String str) {
        // str must be non-null because equals is called on it. For example, "双鱼座" sits at i = 1
        // and returns 2, and an unknown name returns -1.
        for (int i = 0, len = SIGNS.length; i < len; i++) {
            if (str.equals(SIGNS[i])) {
                return ++i;
            }
        }
        return -1;
    }

    @Override
    protected void setupWheel(final WheelView view) {
        List<String> data = Arrays.asList(SIGNS);
        adapter = new UserInfoEditWheelAdapter(getActivity(), data);
        wheelView.setLabel("");
        wheelView.setViewAdapter(adapter);
        if (selectedValue == -1 || !isValidValue(selectedValue)) {
            // Default index 5 is the sixth sign, "巨蟹座".
            wheelView.setCurrentItem(5);
        } else {
            // A valid value is used directly as the 0-based wheel position.
            wheelView.setCurrentItem(selectedValue);
        }
    }

    /**
     * Accepts only 0 to 11, the wheel's index of a known sign (getSignIndex less one).
     */
    private boolean isValidValue(final int value) {
        return !(value < 0 || value >= SIGNS.length);
    }

    @Override
    protected void notifySelected(final String currentText) {
        super.notifySelected(currentText);
    }
}
