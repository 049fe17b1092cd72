/*
 * Wheel picker dialog for marriage status over four fixed options. It opens at a 0-based wheel
 * position given to the constructor, and a static helper maps an option string to a 1-based status
 * code.
 */
package com.tencent.now.app.userinfomation.dialog;

import android.annotation.SuppressLint;

import com.tencent.misc.widget.wheelview.WheelView;
import com.tencent.now.app.userinfomation.widget.UserInfoEditWheelAdapter;

import java.util.Arrays;
import java.util.List;

@SuppressLint("ValidFragment")
public class MarriedWheelSlidingDialog extends BaseWheelSlidingDialog
{
    //数据源
    public static final String[] marriageOptions = new String[]{"保密", "单身", "恋爱中", "已婚"};
    private int initialIndex;

    public MarriedWheelSlidingDialog()
    {
        this(-1);
    }

    //初次位置
    public MarriedWheelSlidingDialog(int initIndex)
    {
        this.initialIndex = initIndex;
    }

    /**
     * 1-保密
     * 2-单身
     * 3-恋爱中
     * 4-已婚
     * 字符串转为int
     * @param status 结婚状态字符串
     * @return 1，2，3，4，如果错误，则返回-1
     */
    public static int getStatusPosition(String status)
    {
        // Codes are 1-based, so the option at index 1 returns 2. A string not in the list returns
        // -1, and a null status throws NullPointerException from equals.
        for (int i = 0; i < marriageOptions.length; i++)
        {
            if (status.equals(marriageOptions[i]))
            {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    protected void setupWheel(WheelView mWheel)
    {
        List<String> dataList = Arrays.asList(marriageOptions);
        adapter = new UserInfoEditWheelAdapter(getActivity(), dataList);
        wheelView.setLabel("");
        wheelView.setViewAdapter(adapter);

        // An index of -1, or any index outside 0 to 3, falls back to item 1, the second option.
        // The no-argument constructor therefore opens the wheel there.
        if (initialIndex == -1 || !isValidIndex(initialIndex))
        {
            wheelView.setCurrentItem(1);
        } else
        {
            wheelView.setCurrentItem(initialIndex);
        }
    }

    /**
     * 是否选中有效位置
     */
    private boolean isValidIndex(int index)
    {
        return index >= 0 && index < marriageOptions.length;
    }

    @Override
    protected void notifySelected(String content)
    {
        super.notifySelected(content);
    }

}
