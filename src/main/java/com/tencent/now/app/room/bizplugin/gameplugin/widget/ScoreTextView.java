/*
 * Shows a score as "得分" followed by the number, in a custom font, with a shadow colour and
 * background drawable chosen by the caller's show method, and a bounce-in entrance. The prefix is
 * drawn larger and bold, and the number is drawn by a replacement span at its own size, centred
 * vertically in the line.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.nowod.R;

public class ScoreTextView extends TextView {
    public ScoreTextView(Context context) {
        super(context);
        init();
    }

    public ScoreTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScoreTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 5dp padding on every side; the 12sp size is converted to px here, so it is applied as
     * COMPLEX_UNIT_PX.
     */
    private void init() {
        setTypeface(ViewUtils.getTypeface(getContext(), "fonteditor.ttf"));
        setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(12, getContext()));
        setGravity(Gravity.CENTER);
    }

    public void showYellowScore(long score){
        // Shadow of radius 1 offset 1px to the right, in the tint matching the yellow background.
        setShadowLayer(1, 1, 0, 0xffff7a29);
        setBackgroundResource(R.drawable.score_yellow_bg);
        setScore(score);
    }
    public void showBlueScore(long score){
        setShadowLayer(1, 1, 0, 0xff574ed0);
        setBackgroundResource(R.drawable.score_blue_bg);
        setScore(score);
    }
    public void showSkyBlueScore(long score){
        setShadowLayer(1, 1, 0, 0xff175dd9);
        setBackgroundResource(R.drawable.score_skyblue_bg);
        setScore(score);
    }
    public void hide()
    {
        // INVISIBLE keeps the view's layout space, so the badges do not shift when it hides.
        setVisibility(View.INVISIBLE);
    }
    public void showWithAnimation()
    {
        // Made visible before the 500 ms bounce starts, so the animation is seen from its first
        // frame.
        setVisibility(View.VISIBLE);
        YoYo.with(Techniques.BounceIn)
          .duration(500L)
          .playOn(this);

    }
    public void setScore(long score)
    {
        // E.g. score 42 gives "得分42": the prefix spans 0..2 and gets 15dp bold, and the number
        // spans 2..4 and is drawn by TextSizeSpan at 13.
        String scoreStr = (String.valueOf(score));
        SpannableString spStr = new SpannableString("得分" + scoreStr);
        spStr.setSpan(new AbsoluteSizeSpan(15, true), 0, "得分".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, "得分".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new TextSizeSpan(13), "得分".length(), spStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(spStr);
    }

    /**
     * 转换sp为px
     * @param sp sp值
     * @param context 上下文
     * @return px值
     */
    public static int spToPx(float sp, Context context){
        // The cast truncates toward zero, so a fractional px size is rounded down.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp,  context.getResources().getDisplayMetrics());
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; e.g. 5dp at density 2.75 is
        // 13.75 + 0.5 = 14.25, giving 14.
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    /**
     * Draws its text with a copy of the line's paint at sizeDp, converted through spToPx so it
     * scales as sp.
     */
    class TextSizeSpan extends ReplacementSpan {

        private int sizeDp;

        public TextSizeSpan(int sizeDp) {
            this.sizeDp = sizeDp;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            CharSequence sub = text.subSequence(start, end);
            TextPaint textPaint = createTextPaint(paint);
            return (int) textPaint.measureText(sub.toString());
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            CharSequence sub = text.subSequence(start, end);
            TextPaint textPaint = createTextPaint(paint);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();

            String string = sub.toString();

            // 让文字在行内垂直居中
            int baseline = (fm.ascent + (fm.descent + y + y)) / 2;
            canvas.drawText(string, x, y - (baseline - (bottom + top) / 2), textPaint);
        }

        private TextPaint createTextPaint(Paint paint) {
            // A copy keeps colour, typeface and shadow without changing the paint shared with the
            // rest of the line.
            TextPaint textPaint = new TextPaint(paint);
            textPaint.setTextSize(spToPx(sizeDp, getContext()));
            return textPaint;
        }
    }

}
