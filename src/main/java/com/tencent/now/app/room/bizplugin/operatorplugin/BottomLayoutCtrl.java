/*
 * Sets up a bottom bar in one of two modes chosen at construction. Mode 1 puts every item into one
 * BottomAverageLayout. Mode 2 splits items between a left and a right BottomWrapLayout inside a
 * shared parent. In mode 2 a global-layout listener calls checkWidth after every layout pass. When
 * the two sides plus a 6dp gap no longer fit, both sides shrink by the same factor. Shrinking asks
 * for a new layout, which runs the check again.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.room.R;

import java.math.BigDecimal;

public class BottomLayoutCtrl {
    //使能区布局类型
    private int layoutType; //1:平分底部空间模式  2:分左右的测量模式

    /**
     * Only set in mode 1; it is the view with id bottom_average_content.
     */
    private ViewGroup averageContainer;  //平分模式
    /**
     * The container whose layouts trigger checkWidth. In mode 1 it is the average container, where
     * checkWidth returns at once.
     */
    private ViewGroup wrapParent; //监听布局的父容器
    private BottomWrapLayout leftLayout; //测量模式
    private BottomWrapLayout rightLayout;//测量模式

    /**
     * The 6dp gap kept between the left and right groups, in pixels; it is recomputed on each
     * check.
     */
    private int intervalWidth;  //左右菜单间隔距离

    /**
     * Inflates into containerView, so the chosen layout is attached there at once. A layoutType
     * other than 1 or 2 inflates nothing and leaves every later call doing nothing.
     */
    public BottomLayoutCtrl(Context context, int layoutType, ViewGroup containerView){

        this.layoutType = layoutType;

        if(layoutType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.room_bottom_average_layout, containerView);
            averageContainer = (ViewGroup) view.findViewById(R.id.bottom_average_content);
            wrapParent = averageContainer;
        }else if(layoutType == 2){
            View view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.room_bottom_left_right_layout, containerView);
            wrapParent = (ViewGroup) view.findViewById(R.id.auto_layout_parent);
            leftLayout = (BottomWrapLayout) view.findViewById(R.id.auto_layout_left);
            rightLayout = (BottomWrapLayout) view.findViewById(R.id.auto_layout_right);
        }

        if(wrapParent != null){
            // The listener fires after every layout of the tree, so sizes can be checked once both
            // sides have been measured.
            wrapParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkWidth();
                }
            });
        }
    }

    private static final String TAG = "BottomLayoutCtrl";

    /**
     * In mode 1 both isLeft and viewSize are ignored. In mode 2 viewSize is the unscaled size the
     * wrap layout measures the item from.
     */
    public void addView(boolean isLeft, View view, BottomWrapLayout.ViewSize viewSize){

        if(view == null){
            return;
        }

        try{
            // A view can have only one parent, so it is first taken off any current parent;
            // otherwise adding it again would throw.
            ViewGroup parent = (ViewGroup) view.getParent();

            if(parent != null){
                parent.removeView(view);
            }

            // Failures while adding are caught and logged, so one bad item does not stop the
            // others from being added.
            if(layoutType == 1){
                addToAverage(view);
            }else if(layoutType == 2){
                if(isLeft){
                    addToLeft(view, viewSize);
                }else{
                    addToRight(view, viewSize);
                }
            }
        }catch (Exception e){
            Log.e(TAG, "addView, exception: " + e.getMessage());
        }
    }

    /**
     * In mode 2, clearing also resets each side's scale back to 1.
     */
    public void clear() {

        if(layoutType == 1){
            if(averageContainer != null){
                averageContainer.removeAllViews();
            }
        }else if(layoutType == 2){
            if(leftLayout != null){
                leftLayout.clear();
            }

            if(rightLayout != null){
                rightLayout.clear();
            }
        }
    }

    private void addToAverage(View view) {
        // Views are added only when the container really is a BottomAverageLayout; any other type
        // silently drops them.
        if(averageContainer instanceof BottomAverageLayout){
            averageContainer.addView(view);
        }
    }

    private void addToLeft(View view, BottomWrapLayout.ViewSize viewSize) {
        if(leftLayout != null){
            leftLayout.addItem(view, viewSize);
        }
    }

    private void addToRight(View view, BottomWrapLayout.ViewSize viewSize) {
        if(rightLayout != null){
            rightLayout.addItem(view, viewSize);
        }
    }

    /**
     * Runs only in mode 2 and only when both side layouts exist.
     */
    private void checkWidth(){

        if(leftLayout == null || rightLayout == null || layoutType != 2){
            return;
        }

        int leftWidth = leftLayout.getMeasuredWidth();
        int rightWidth = rightLayout.getMeasuredWidth();
        int parentWidth = wrapParent.getMeasuredWidth();

        // When both sides or the parent report zero width, there is nothing to compare yet, so
        // only a log line is written.
        if((leftWidth != 0 || rightWidth != 0) && parentWidth != 0){

            intervalWidth = DeviceManager.dip2px(wrapParent.getContext(), 6);

            // Example: parent 1000, left 600, right 500 and gap 18 give 1000 - 500 = 500, which is
            // less than 618. The ratio is then (1000 - 18) / 1100 ≈ 0.8927.
            if(parentWidth - rightWidth < intervalWidth + leftWidth){
                //需要按比例缩小宽度

                float ratio = (parentWidth - intervalWidth) * 1.0f/(leftWidth + rightWidth);

                try {
                    // The ratio is cut down to two decimals, 0.89 in that example, and the same
                    // value goes to both sides so they shrink together.
                    float resetRatio = new BigDecimal(ratio).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                    //记录日志
                    LogUtil.i(TAG, "checkWidth: leftWidth is " + leftWidth + ", rightWidth is " + rightWidth
                            + ", parentWidth is " + parentWidth
                            + ", INTERVAL_WIDTH is " + intervalWidth
                            + ", ratio is " + resetRatio);

                    leftLayout.applyRatio(resetRatio);
                    rightLayout.applyRatio(resetRatio);
                }catch (Exception e){
                    LogUtil.logException(TAG, e);
                }
            }
        } else {
            LogUtil.i(TAG, "checkWidth: measure error");
        }
    }

}
