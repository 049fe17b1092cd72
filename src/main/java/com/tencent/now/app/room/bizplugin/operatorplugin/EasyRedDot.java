/*
 * A TextView used as a red badge, which either puts itself into a target container or is placed by
 * the caller. showDot draws an 8dp oval with no text, showText draws a rounded 28dp-wide label,
 * and hide removes it. Both show methods rebuild FrameLayout params from the position and the
 * margins. The visible flag, not the view tree, answers isShown.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.appx.utils.AppUtils;

public class EasyRedDot extends AppCompatTextView {

    /**
     * 上左
     */
    private final int POSITON_TOP_LEFT = 1;
    /**
     * 上右
     */
    private final int POSITON_TOP_RIGHT = 2;

    /**
     * 下左
     */
    private final int POSITON_BOTTOM_LEFT = 3;
    /**
     * 下右
     */
    private final int POSITON_BOTTOM_RIGHT = 4;

    /**
     * 居中
     */
    private final int POSITON_MIDDLE = 5;

    private static final int DEFAULT_COLOR = Color.parseColor("#ffff554c"); //默认红色

    private Context context;
    /**
     * The target container given at construction, or null when the badge was not attached to one.
     */
    private View parentView;

    /**
     * init sets this to the top-right value, and no other method here changes it.
     */
    private int position;
    private int marginX;
    private int marginY;

    private int dotColor;
    private int dotWidth;
    private int dotHeight;

    /**
     * Tracks the last showDot, showText or hide call; isShown returns it.
     */
    private boolean visible;

    public EasyRedDot(Context context) {
        this(context, (AttributeSet) null, android.R.attr.textViewStyle);
    }

    public EasyRedDot(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EasyRedDot(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null);
    }

    public EasyRedDot(Context context, ViewGroup target) {
        this(context, null, android.R.attr.textViewStyle, target);
    }

    /**
     * With a target, the badge adds itself to that container at once, hidden as GONE, so callers
     * only need to show it later.
     */
    public EasyRedDot(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup target) {
        super(context, attrs, defStyleAttr);
        init(context, target);
    }

    private void init(Context context, ViewGroup target) {

        this.context = context;
        parentView = target;

        position = POSITON_TOP_RIGHT;  //默认右上
        marginX = marginY = AppUtils.ui.dp2px(5f);  //默认外间距5.0dp
        dotColor = DEFAULT_COLOR;
        visible = false;

        if (parentView != null) {
            this.setVisibility(View.GONE);
            target.addView(EasyRedDot.this);
            target.invalidate();
        }

    }

    /**
     * The oval background and the 8dp square params are rebuilt on every call, so margin changes
     * made in the meantime take effect.
     */
    public void showDot() {
        setBackground(getRedDotBackground());

        dotHeight = dotWidth = AppUtils.ui.dp2px(8f);
        applyLayoutParams(dotWidth, dotHeight);
        setText("");
        setTextColor(Color.WHITE);

        setVisibility(View.VISIBLE);
        visible = true;

    }

    /**
     * Text size is set in dp units. Width is fixed at 28dp, and the height passed to the layout
     * params is wrap-content, so it follows the text.
     */
    public void showText(String text) {

        setBackground(getRedStringBackground());

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        setText(text);
        setTextColor(Color.WHITE);

        dotWidth = AppUtils.ui.dp2px(28f);
        dotHeight = AppUtils.ui.dp2px(16f);

        setGravity(Gravity.CENTER);

        applyLayoutParams(dotWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setVisibility(View.VISIBLE);
        visible = true;
    }

    public void hide() {
        setVisibility(View.GONE);
        visible = false;
    }

    private ShapeDrawable getRedDotBackground() {
        ShapeDrawable redDotBg;
        OvalShape ovalShape = new OvalShape();
        redDotBg = new ShapeDrawable(ovalShape);
        redDotBg.getPaint().setColor(dotColor);
        return redDotBg;
    }

    private Drawable getRedStringBackground() {
        GradientDrawable redStringBg = new GradientDrawable();
        redStringBg.setShape(GradientDrawable.RECTANGLE);
        redStringBg.setCornerRadius(AppUtils.ui.dp2px(8f));
        redStringBg.setColor(dotColor);
        return redStringBg;
    }

    private void applyLayoutParams(int width, int height) {

        // FrameLayout params are used, so gravity and margins take effect only when the parent is
        // a FrameLayout. Each position puts its margins on the two edges it is anchored to.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        switch (position) {
            case POSITON_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(marginX, marginY, 0, 0);
                break;
            case POSITON_TOP_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, marginY, marginX, 0);
                break;
            case POSITON_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(marginX, 0, 0, marginY);
                break;
            case POSITON_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, marginX, marginY);
                break;
            case POSITON_MIDDLE:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            default:
                break;
        }
        setLayoutParams(lp);
    }

    /**
     * Returns the flag kept by the show and hide methods, not whether the view and its parents are
     * actually on screen.
     */
    @Override
    public boolean isShown() {
        return visible;
    }

    /**
     * Only stored here; the new margins are applied on the next showDot or showText.
     */
    public void setBadgeMargin(int margin){
        marginX = margin;
        marginY = margin;
    }

    public void setBadgeMargin(int marginX, int marginY){
        this.marginX = marginX;
        this.marginY = marginY;
    }
}
