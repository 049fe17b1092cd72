/*
 * Age picker for the wheel dialog: it fills the wheel with "12以下", then 13 to 50, then "50以上", and
 * preselects selectedAge when that text is in the list.
 */
package com.tencent.now.app.userinfomation.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tencent.misc.widget.wheelview.WheelView;
import com.tencent.now.app.userinfomation.widget.UserInfoEditWheelAdapter;
import com.tencent.now.app.videoroom.logic.ArraySetList;

import java.util.List;

/**
 * 设置年龄
 */
@SuppressLint("ValidFragment")
public class AgeWheelSlidingDialog extends BaseWheelSlidingDialog {

    private String selectedAge;

    @Override
    protected void setupWheel(final WheelView view) {
        // Index 0 is the under-13 entry, ages 13 to 50 fill indices 1 to 38, and index 39 is the
        // over-50 entry.
        List<String> data = new ArraySetList<String>();
        data.add("12以下");
        for (int i = 13; i <= 50; i++) {
            data.add(String.valueOf(i));
        }
        data.add("50以上");
        adapter = new UserInfoEditWheelAdapter(getActivity(), data);
        wheelView.setLabel("");
        wheelView.setViewAdapter(adapter);

        if (TextUtils.isEmpty(selectedAge)) {
            // Default index 10 selects "22", because index n holds age 12 + n.
            wheelView.setCurrentItem(10);
        } else {
            // indexOf needs an exact text match, so any unknown value falls back to the same
            // default.
            int index = data.indexOf(selectedAge);
            if (index >= 0) {
                wheelView.setCurrentItem(index);
            } else {
                wheelView.setCurrentItem(10);
            }
        }
    }

    /**
     * 用户选择设置年龄完成时调用 子类可以覆写处理收尾动作
     *
     * @param currentText 用户选择的文字
     */
    @Override
    protected void notifySelected(final String currentText) {
        super.notifySelected(currentText);
    }
}
