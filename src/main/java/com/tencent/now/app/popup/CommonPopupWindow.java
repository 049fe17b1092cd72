/*
 * Builder-style wrapper that configures a PopupWindow and shows it next to an anchor view. Setters
 * store content, size and touch options. build, or the first showAnchored through updateShown,
 * creates the window and applies content, size, input modes and touch handling, and it registers
 * this object as the dismiss listener. showAnchored turns the gravity codes into drop-down offsets
 * measured from the anchor's bottom-left corner, using the stored width and height. On dismiss the
 * context is dropped and the caller's listener is told.
 */
package com.tencent.now.app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 封装PopupWindow的创建、相对锚点的显示与消失处理。
 */
public class CommonPopupWindow implements PopupWindow.OnDismissListener{

    /**
     * Used only to inflate layoutRes in configurePopup. Every dismiss clears it, so a later build
     * can inflate nothing new unless a setter supplies a context again.
     */
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;

    //PopupWindow是否可获取焦点（customTouch为true时生效）
    private boolean focusable = true;
    //点击PopupWindow外部是否可触摸（customTouch为true时生效）
    private boolean outsideTouchable = true;
    //true使用系统的focusable/outsideTouchable设置，false自行处理返回键和外部触摸
    private boolean customTouch = true;

    /**
     * Width and height start as WRAP_CONTENT (-2). measureContent replaces any value <= 0 with the
     * content's measured size, and the offset math and custom touch bounds then use those pixel
     * values.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private PopupWindow.OnDismissListener dismissListener;

    private boolean shown = false;

    private View anchor;

    private int offsetX;
    private int offsetY;
    // 水平方向: 0居中 1锚点左侧 2锚点右侧 4右对齐，其他值不偏移
    private int xGravity = 1;
    // 垂直方向: 0居中 1锚点上方 3顶部对齐 4底部对齐，其他值显示在锚点下方
    private int yGravity = 2;
    private int layoutRes;
    private int inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE;
    private int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;

    /**
     * 创建PopupWindow
     *
     * @return 当前对象本身，用于链式编程方式
     */
    public CommonPopupWindow build() {
        // An existing window is reused, so calling build again reapplies the current settings to
        // the same window.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        // 设置PopupWindow的View
        configurePopup();
        // 配置触摸事件
        configureTouch();
        // 配置弹窗消失事件监听器
        popupWindow.setOnDismissListener(this);
        return this;
    }

    /**
     * 设置PopupWindow的View
     */
    private void configurePopup() {
        // A view given through setContentView takes precedence over layoutRes. Inflating with a
        // null parent means the layout root's own params are not applied.
        if (contentView == null && layoutRes != 0 && context != null) {
            contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        }
        if (contentView != null) {
            // 设置PopupWindow的View
            popupWindow.setContentView(contentView);
            // 设置PopupWindow的宽
            if (width > 0 || width == ViewGroup.LayoutParams.WRAP_CONTENT
                    || width == ViewGroup.LayoutParams.MATCH_PARENT) {
                popupWindow.setWidth(width);
            } else {
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // 设置PopupWindow的高
            if (height > 0 || height == ViewGroup.LayoutParams.WRAP_CONTENT
                    || height == ViewGroup.LayoutParams.MATCH_PARENT) {
                popupWindow.setHeight(height);
            } else {
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // 测量PopupWindow的宽高
            measureContent();

            // PopupWindow获取焦点后的输入方式
            popupWindow.setInputMethodMode(inputMethodMode);

            // 软键盘模式
            popupWindow.setSoftInputMode(softInputMode);
        }
    }

    private void measureContent() {
        View content = contentView;
        // An UNSPECIFIED spec lets the content take its preferred size. For example, width
        // WRAP_CONTENT with height 300 measures the content and replaces only the width.
        if (width <= 0 || height <= 0) {
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (width <= 0) {
                width = content.getMeasuredWidth();
            }
            if (height <= 0) {
                height = content.getMeasuredHeight();
            }
        }
    }

    /**
     * 配置PopupWindow的触摸事件
     */
    private void configureTouch() {
        // With customTouch false the window takes focus, gets no outside-touch flag and has no
        // background. The back key and outside taps are then handled by the listeners installed
        // below.
        if (!customTouch) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);

            // The content view has to be focusable in touch mode to receive key events, which the
            // back-key listener depends on.
            popupWindow.getContentView().setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);

            // 返回键监听
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean isHandler = false;
                    // Any back-key event dismisses the window and is reported as handled; all
                    // other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        isHandler = true;
                    }
                    return isHandler;
                }
            });

            // 拦截PopupWindow外部的触摸
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // A down touch outside the box of the stored width and height, measured
                        // from the content's top-left, is consumed and does not close the popup.
                        // For example, with width 200 a down at x=250 is swallowed.
                        if (x < 0 || x >= width || y < 0 || y >= height) {
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });

        } else {
            // Here the two fields decide focus and outside touch, and a transparent non-null
            // background replaces the null one used by the other branch.
            popupWindow.setFocusable(focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            //this step is important
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The arguments are stored before the window is built on the first call. Offsets are computed
     * from width and height after build has replaced non-positive values with measured ones.
     */
    public void showAnchored(@NonNull View anchor, @XGravity int xGravity, @YGravity int yGravity, int offsetX, int offsetY) {
        updateShown(true);
        this.anchor = anchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.xGravity = xGravity;
        this.yGravity = yGravity;
        // Example: xGravity 0 with an anchor width of 100, a popup width of 60 and offsetX 0 gives
        // 0 + 50 - 30 = 20, which centres the popup over the anchor.
        offsetX = calculateOffsetX(anchor, this.xGravity, this.width, this.offsetX);
        offsetY = calculateOffsetY(anchor, this.yGravity, this.height, this.offsetY);
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, offsetX, offsetY, Gravity.NO_GRAVITY);
    }

    private void updateShown(boolean shown) {
        if (this.shown != shown) {
            this.shown = shown;
        }

        // 首次显示前创建PopupWindow
        if (popupWindow == null) {
            build();
        }
    }



    /**
     * The offset is relative to the anchor's bottom edge, where showAsDropDown places the popup's
     * top. Case 1, with an anchor height of 40 and a popup height of 100, gives -140, so the
     * popup's bottom meets the anchor's top. Case 0 gives -(50+20) = -70, which lines up both
     * centres. Any other code leaves the popup below the anchor.
     */
    private int calculateOffsetY(View anchor, int yGravity, int height, int offsetY) {
        switch (yGravity) {
            case 1: // 锚点上方
                offsetY -= (anchor.getHeight() + height);
                break;
            case 3: // 与锚点顶部对齐
                offsetY -= anchor.getHeight();
                break;
            case 0: // 与锚点垂直居中
                offsetY -= ((height / 2) + (anchor.getHeight() / 2));
                break;
            case 4: // 与锚点底部对齐
                offsetY -= height;
                break;
            default:
                break;
        }
        return offsetY;
    }

    /**
     * The offset is relative to the anchor's left edge. Case 1 puts the popup's right edge at the
     * anchor's left, and case 2 puts its left edge at the anchor's right. Case 4, with a popup
     * width of 200 and an anchor width of 80, subtracts 120, so the two right edges line up.
     */
    private int calculateOffsetX(View anchor, int xGravity, int width, int offsetX) {
        switch (xGravity) {
            case 1: // 锚点左侧
                offsetX -= width;
                break;
            case 2: // 锚点右侧
                offsetX += anchor.getWidth();
                break;
            case 0: // 与锚点水平居中
                offsetX += (anchor.getWidth() / 2) - (width / 2);
                break;
            case 4: // 与锚点右侧对齐
                offsetX -= (width - anchor.getWidth());
                break;
            default:
                break;
        }
        return offsetX;
    }

    /**
     * 当前PopupWindow是否正在显示
     *
     * @return true正在显示 false隐藏
     */
    public boolean isShowing() {
        // Returns false before the window has first been built.
        return popupWindow != null && popupWindow.isShowing();
    }


    /**
     * 关闭PopupWindow
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * OnDismisslistener
     */
    @Override
    public void onDismiss() {
        handleDismiss();
    }


    /**
     * 被dismiss时，释放context并通知消失监听器
     */
    private void handleDismiss() {
        // Runs as the window's own dismiss listener, so the window is normally already hidden by
        // now and the isShowing check avoids dismissing it again.
        context = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 设置PopupWindow的View
     *
     * @param contentView 要显示的View 【before build】
     */
    public CommonPopupWindow setContentView(Context context, View contentView) {
        // The view is detached from any current parent because a view that still has a parent
        // can't be added to the popup.
        this.context = context;
        this.contentView = contentView;
        if (this.contentView != null) {
            ViewGroup parent = (ViewGroup) this.contentView.getParent();
            if (parent != null) {
                parent.removeView(this.contentView);
            }
        }
        return this;
    }

    public CommonPopupWindow setContentLayout(Context context, @LayoutRes int layoutRes) {
        this.context = context;
        // Any earlier view is cleared so that configurePopup inflates layoutRes on the next build.
        this.contentView = null;
        this.layoutRes = layoutRes;
        return this;
    }

    /**
     * 设置PopupWindow的Focusable
     *
     * @param focusable PopupWindow是否可获取焦点 [before build]
     */
    public CommonPopupWindow setFocusable2(boolean focusable) {
        // Read by configureTouch, so it takes effect at the next build.
        this.focusable = focusable;
        return this;
    }

    /**
     * 自定义PopupWindow的消失行为
     *
     * @param customTouch true使用系统自带的 [before build]
     */
    public CommonPopupWindow setCustomTouch(boolean customTouch) {
        // true applies the focusable and outsideTouchable fields; false makes configureTouch
        // install its own back-key and touch interception.
        this.customTouch = customTouch;
        return this;
    }

    /**
     * 设置PopupWindow消失的监听器
     *
     * @param dismissListener PopupWindow消失的监听器 【before first show】
     */
    public CommonPopupWindow setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        // Called from handleDismiss after the context has already been cleared.
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * 设置PopupWindow的宽度
     *
     * @param width PopupWindow的宽度
     */
    public CommonPopupWindow setWidth(int width) {
        // 0 and negative values other than MATCH_PARENT are replaced by the measured width at the
        // next build; after a build, this field holds the measured pixel value.
        this.width = width;
        return this;
    }

    /**
     * 设置PopupWindow的高度
     *
     * @param height PopupWindow的高度
     */
    public CommonPopupWindow setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Source-only markers that carry no value check. They mark the gravity ints for showAnchored,
     * whose codes are the cases handled in calculateOffsetX and calculateOffsetY.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface XGravity {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface YGravity {}
}
