/*
 * Draws a caption on a fixed background bitmap as slanted white text with a black outline and a
 * black drop shadow, centred on a fixed point of the bitmap. The constructor measures three wrap
 * widths at three font sizes, then lays out the first caption. setText tries those sizes from
 * largest to smallest and keeps the first layout with few enough lines, leaving textPaint at the
 * chosen size. onDraw draws that layout several times while switching the paint's style and
 * colour. The item's size is always the bitmap's, whatever the text.
 */
package com.qq.im.capture.text;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.aio.SvAIOUtils;

import java.util.List;

public class HelplessTextItem extends DynamicTextItem
{
    private TextPaint textPaint = null;

    // 30dp 三个字的宽度
    int threeCharWidth = 0;
    // 19dp 五个字的宽度
    int fiveCharWidthLarge = 0;
    // 16dp 五个字的宽度
    int fiveCharWidthSmall = 0;

    Bitmap bitmap;
    Resources resources;
    private RectF frameRect = new RectF();
    private float strokePaddingPx = 0;

    public HelplessTextItem(int type, @NonNull List<String> captions, Typeface typeface, Bitmap bitmap)
    {
        super(type, captions);
        this.bitmap = bitmap;
        this.resources = BaseApplicationImpl.getRealApplicationContext().getResources();
        textPaint = new TextPaint();
        if (typeface != null)
        {
            textPaint.setTypeface(typeface);
        }
        textPaint.setAntiAlias(true);

        // Each wrap width is the measured width of a fixed sample string at one size: three
        // characters at 30dp, and five at 19dp and at 16dp; the fields start at 0, so every branch
        // runs.
        if (threeCharWidth <= 0)
        {
            textPaint.setTextSize(SvAIOUtils.dp2px(30, resources));
            threeCharWidth = (int)textPaint.measureText("三个字");
        }
        if (fiveCharWidthLarge <= 0)
        {
            textPaint.setTextSize(SvAIOUtils.dp2px(19, resources));
            fiveCharWidthLarge = (int)textPaint.measureText("最多五个字");
        }
        if (fiveCharWidthSmall <= 0)
        {
            textPaint.setTextSize(SvAIOUtils.dp2px(16, resources));
            fiveCharWidthSmall = (int)textPaint.measureText("最多五个字");
        }

        // setText needs the three widths above, so it must run after them; strokePaddingPx is only
        // read in onDraw.
        if (!captions.isEmpty())
        {
            setText(0, captions.get(0));
        }

        //padding
        this.strokePaddingPx = SvAIOUtils.dp2px(2, resources);
    }

    @Override
    public void setText(int index, String text)
    {
        super.setText(index, text);

        text = getText(index);
        if (TextUtils.isEmpty(text))
        {
            text = "  "; //文字为空时用空格填充
        }

        // After the blank substitution, the text goes through limitText with 10 before any layout
        // is built.
        text = limitText(10, text);

        //先采用30dp的字号，单行放下即可
        textPaint.setTextSize(SvAIOUtils.dp2px(30, resources));
        // First try: 30dp text wrapped at the three-character width, accepted only if it fits on
        // one line.
        staticLayout = StaticLayoutWithMaxLines.create(text,
            0, text.length(),
            textPaint,
            threeCharWidth,
            Layout.Alignment.ALIGN_NORMAL,
            0.9f, 0, false, null, 0, 3);


        // Example: a caption that needs two lines at 30dp but fits in two lines at 19dp stops at
        // the second try and keeps 19dp; one that needs three lines at 19dp falls through to 16dp,
        // which is used without a line check.
        boolean found = staticLayout.getLineCount() == 1;
        if (!found)
        {
            // 19dp的字，最多两行
            textPaint.setTextSize(SvAIOUtils.dp2px(19, resources));
            staticLayout = StaticLayoutWithMaxLines.create(text,
                0, text.length(),
                textPaint,
                fiveCharWidthLarge,
                Layout.Alignment.ALIGN_NORMAL,
                0.9f, 0, false, null, 0, 3);
            found = staticLayout.getLineCount() <= 2;

        }
        if (!found)
        {
            // 16dp的字
            textPaint.setTextSize(SvAIOUtils.dp2px(16, resources));
            staticLayout = StaticLayoutWithMaxLines.create(text,
                0, text.length(),
                textPaint,
                fiveCharWidthSmall,
                Layout.Alignment.ALIGN_NORMAL,
                0.9f, 0, false, null, 0, 4);
        }
    }

    @Override
    public int getTextCount()
    {
        return 1;
    }

    @Override
    public float getWidth()
    {
        // Item bounds are the background bitmap's size, so long text changes only the font size
        // chosen in setText, not the bounds.
        return bitmap.getWidth();
    }

    @Override
    public float getHeight()
    {
        return bitmap.getHeight();
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.save();
        canvas.drawBitmap(this.bitmap, 0, 0, textPaint);

        if (staticLayout != null)
        {
            float width = getLayoutWidth(staticLayout);
            float height = staticLayout.getHeight();

            // Centres the layout on the point (75dp, 55dp) of the background; getLayoutWidth
            // supplies the width used for horizontal centring.
            canvas.translate(SvAIOUtils.dp2px(75, resources) - 0.5f * width,
                SvAIOUtils.dp2px(55, resources) - 0.5f * height);//文字居中

            canvas.save();
            // Shadow pass: the same text moved 1.5dp down-right, stroked 4dp black with rounded
            // joins and fake bold, then filled black over it so it reads as a solid dark copy.
            canvas.translate(SvAIOUtils.dp2px(1.5f, resources), SvAIOUtils.dp2px(1.5f,
                resources));//表示一个阴影的存在

            textPaint.setTextSkewX(-0.2f);//倾斜

            textPaint.setStyle(Paint.Style.STROKE);//描边
            textPaint.setStrokeJoin(Paint.Join.ROUND);//结合处倒角
            textPaint.setStrokeCap(Paint.Cap.ROUND);//笔尖 圆角
            textPaint.setStrokeWidth(SvAIOUtils.dp2px(4, resources));
            textPaint.setColor(0xFF000000);
            textPaint.setFakeBoldText(true);
            this.staticLayout.draw(canvas);

            //正常文字
            textPaint.setStyle(Paint.Style.FILL);
            this.staticLayout.draw(canvas);

            canvas.restore();

            // Outline pass at the centred position; fake bold is still on from the shadow pass, so
            // this outline is also drawn bold.
            textPaint.setStyle(Paint.Style.STROKE);//描边
            textPaint.setStrokeJoin(Paint.Join.ROUND);//结合处倒角
            textPaint.setStrokeCap(Paint.Cap.ROUND);//笔尖 圆角
            textPaint.setStrokeWidth(SvAIOUtils.dp2px(4, resources));
            textPaint.setColor(0xFF000000);
            this.staticLayout.draw(canvas);

            //白色文字
            textPaint.setFakeBoldText(false);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(0xFFFFFFFF);
            this.staticLayout.draw(canvas);
            textPaint.setTextSkewX(0f);

            if (isSelected(0))
            {
                //左上右下
                frameRect.left = -strokePaddingPx;
                frameRect.top = -strokePaddingPx;
                frameRect.right = width + strokePaddingPx * 4;
                frameRect.bottom = height + strokePaddingPx * 2;
                canvas.drawRoundRect(frameRect, 6, 6, getHighlightPaint());
            }

        }

        canvas.restore();
    }

}
