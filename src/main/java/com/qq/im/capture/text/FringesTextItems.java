/*
 * Lays out and draws one caption as a slanted text block with offset red and blue copies, a
 * top-right bitmap, a bottom bitmap and a full-width white underline. The constructor sets up the
 * text paint and stores both bitmaps, then runs setText on the first caption. setText rebuilds the
 * StaticLayout and derives maxLineWidth, contentWidth, totalWidth and totalHeight, plus
 * centerOffsetX/centerOffsetY when there are several lines. onDraw reads those fields and picks
 * the single- or multi-line path by the layout's line count, so setText must have run before the
 * first draw.
 */
package com.qq.im.capture.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.biz.qqstory.takevideo.doodle.layer.TextLayer;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.aio.SvAIOUtils;
import com.tencent.qphone.base.util.QLog;

import java.lang.reflect.Method;
import java.util.List;

public class FringesTextItems extends DynamicTextItem
{
    private final static String className = FringesTextItems.class.getSimpleName();

    public final static float paddingPx;
    public final static float marginPx;
    public final static float lineGapPx;
    public final static float spacingPx;
    public final static float topGapPx;
    public final static float multiLineGapPx;
    public final static float bottomGapPx;
    public final static float ornamentOffsetPx;

    /**
     * Every spacing constant is a dp value multiplied by the display density once, at class load;
     * at density 2, for example, marginPx is 26 and paddingPx is 4.
     */
    static
    {
        float densityScalePX = BaseApplicationImpl.getRealApplicationContext().getResources()
            .getDisplayMetrics().density;
        paddingPx =  2 * densityScalePX;
        marginPx = 13 * densityScalePX;
        lineGapPx = 1 * densityScalePX;
        spacingPx = 5 * densityScalePX;
        topGapPx = 15 * densityScalePX;
        multiLineGapPx = 5 * densityScalePX;
        bottomGapPx = 5 * densityScalePX;
        ornamentOffsetPx = 6 * densityScalePX;
    }

    /**
     * Installed on the canvas in onDraw so that everything drawn afterwards gets anti-aliasing and
     * bitmap filtering.
     */
    DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private float totalWidth;
    private float totalHeight;
    // 内容总宽：最长行宽 + 两侧 padding 和 margin
    float contentWidth;
    float maxLineWidth;
    // 多行时底部装饰图的位置
    float centerOffsetX;
    float centerOffsetY;

    private StaticLayout textLayout;
    private RectF highlightRect = new RectF();
    private Bitmap topBitmap;
    private Bitmap bottomBitmap;
    private TextPaint textPaint = new TextPaint();
    private Paint underlinePaint;

    public FringesTextItems(int type, List<String> captions, Typeface typeface, Bitmap top, Bitmap bottom)
    {
        super(type, captions);

        textPaint.setAntiAlias(true);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(SvAIOUtils.dp2px(20,
            BaseApplicationImpl.getRealApplicationContext().getResources()));
        textPaint.setTextSkewX(-0.25f);
        textPaint.setColor(0xFF992111);

        // Letter spacing is applied through reflection; if the lookup or the call throws, the
        // exception is caught, spacing stays at the paint default and the outcome is logged.
        boolean hasSetLetterSpacing = true;
        try
        {
            Method method = Paint.class.getDeclaredMethod("setLetterSpacing", float.class);
            method.invoke(textPaint, 0.4f);
        }
        catch (Exception e)
        {
            hasSetLetterSpacing = false;
            e.printStackTrace();
        }
        QLog.i(TextLayer.TAG, 1, "setLetterSpacing" + hasSetLetterSpacing);

        underlinePaint = new Paint();
        underlinePaint.setColor(0xFFFFFFFF);
        underlinePaint.setAntiAlias(true);
        underlinePaint.setStrokeWidth(2f);
        underlinePaint.setStyle(Paint.Style.STROKE);

        // Both bitmaps must be assigned before setText runs below, because setText reads their
        // sizes.
        topBitmap = top;
        bottomBitmap = bottom;

        // With no captions, setText is not called here and textLayout stays null until a later
        // setText.
        if (!captions.isEmpty())
        {
            setText(0, captions.get(0));
        }
    }

    @Override
    public void setText(int index, String text)
    {
        super.setText(index, text);

        text = getText(index);
        if (TextUtils.isEmpty(text))
        {
            text = "\u3000\u3000"; // 2个全角空格
        }

        // Lines wrap at the measured width of a fixed seven-character sample at the 20dp size, so
        // the layout width is this constant and not the width of the text.
        int maxWidth = (int)textPaint.measureText("最多最多七个字");
        textLayout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);

        // maxLineWidth is the widest wrapped line; the layout centres each line inside the wider
        // maxWidth box, and drawing compensates for that gap.
        maxLineWidth = 0;
        int length = textLayout.getLineCount();
        for (int i = 0; i < length; ++i)
        {
            maxLineWidth = Math.max(textLayout.getLineWidth(i), maxLineWidth);
        }

        contentWidth = maxLineWidth + paddingPx * 2 + marginPx * 2;
        // Single line: the block is exactly contentWidth wide, and its height stacks the top
        // bitmap, topGapPx, the text, both paddings, spacingPx and lineGapPx.
        if (length == 1)
        {
            totalWidth = contentWidth;
            totalHeight = textLayout.getHeight() + paddingPx * 2 + lineGapPx + spacingPx
                + topGapPx + topBitmap.getHeight();
        }
        else
        {
            // 多行宽度，由倒数第二行文字的半宽、偏移和底部图案的宽度决定
            float ornamentWidth = bottomBitmap.getWidth() + ornamentOffsetPx
                + textLayout.getLineWidth(length - 2) * 0.5f;
            float totalBottomWidth = 2 * ornamentWidth;

            totalWidth = Math.max(contentWidth, totalBottomWidth);
            totalHeight = textLayout.getHeight() + paddingPx * 2 + lineGapPx + spacingPx
                + multiLineGapPx + topBitmap.getHeight();
            // The ornament moves right by half the spare width only when it is narrower than the
            // text block; in the example above it is wider, so the offset is 0 and drawMultiLine
            // shifts the text instead.
            centerOffsetX = (totalBottomWidth <= contentWidth) ? (contentWidth - totalBottomWidth) * 0.5f
                : 0;
            // Places the bottom bitmap's lower edge on the second-to-last line's baseline (line
            // bottom minus descent), in item coordinates, by adding the text origin offset used in
            // drawMultiLine.
            centerOffsetY = textLayout.getLineBottom(length - 2) - textPaint.descent()
                - bottomBitmap.getHeight() + topBitmap.getHeight() + multiLineGapPx;
        }
    }

    @Override
    public int getTextCount()
    {
        return 1;
    }

    @Override
    public int getDefaultTextIndex()
    {
        return 0;
    }

    @Override
    public float getWidth()
    {
        return totalWidth;
    }

    @Override
    public float getHeight()
    {
        return totalHeight;
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        canvas.setDrawFilter(drawFilter);

        // This branch must match the one in setText, since only the multi-line branch sets the
        // centre offsets.
        if (textLayout.getLineCount() == 1)
        {
            drawSingleLine(canvas);
        }
        else
        {
            drawMultiLine(canvas);
        }
    }

    private void drawSingleLine(Canvas canvas)
    {
        // 顶部装饰图
        canvas.save();
        // The top bitmap is right-aligned on the top edge of the block.
        canvas.translate(totalWidth - topBitmap.getWidth(), 0);
        canvas.drawBitmap(topBitmap, 0, 0, null);
        canvas.restore();

        // 底部装饰图
        canvas.save();
        // The bottom bitmap's top sits its own height plus bottomGapPx above the text start, which
        // is topBitmap height + topGapPx.
        canvas.translate(0, topBitmap.getHeight() + topGapPx - (bottomBitmap.getHeight() + bottomGapPx));
        canvas.drawBitmap(bottomBitmap, 0, 0, null);
        canvas.restore();

        // 单行字
        canvas.save();
        // Subtracting half the gap between layout width and widest line makes the widest line's
        // left edge land at marginPx, below the top bitmap and topGapPx.
        canvas.translate(marginPx - 0.5f * (textLayout.getWidth() - maxLineWidth), topGapPx + topBitmap.getHeight());
        // 先画红蓝两层偏移
        canvas.save();

        // The layout draws with textPaint, so changing its colour between passes recolours the
        // same text: red shifted up-left by paddingPx, blue shifted down-right, then white on top,
        // which leaves the paint white.
        canvas.translate(-paddingPx, -paddingPx);
        textPaint.setColor(0xFFFF0000);
        textLayout.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(paddingPx, paddingPx);
        textPaint.setColor(0xFF0000FF);
        textLayout.draw(canvas);
        canvas.restore();
        textPaint.setColor(0xFFFFFFFF);
        textLayout.draw(canvas);
        if (isSelected(0))
        {
            // The highlight spans the widest line, centred in the layout box, and extends
            // paddingPx above and below the text.
            float height = textLayout.getHeight();
            float centerX = textLayout.getWidth() / 2.0f;
            highlightRect.left = centerX - (maxLineWidth / 2.0f);
            highlightRect.top = -paddingPx;
            highlightRect.right = centerX + (maxLineWidth / 2.0f);
            highlightRect.bottom = height + paddingPx;
            canvas.drawRoundRect(highlightRect, 6, 6, getHighlightPaint());
        }
        canvas.restore();

        // 下划线
        canvas.save();
        // The underline runs the full totalWidth, lineGapPx above the bottom edge.
        canvas.translate(0, totalHeight - lineGapPx);
        canvas.drawLine(0, 0, totalWidth, 0, underlinePaint);
        canvas.restore();
    }

    private void drawMultiLine(Canvas canvas)
    {
        // 顶部上角装饰
        canvas.save();
        canvas.translate(totalWidth - topBitmap.getWidth(), 0);
        canvas.drawBitmap(topBitmap, 0, 0, null);
        canvas.restore();

        // 底部下角装饰
        canvas.save();
        canvas.translate(centerOffsetX, centerOffsetY);
        canvas.drawBitmap(bottomBitmap, 0, 0, null);
        canvas.restore();

        // 多行字
        canvas.save();

        // 文字偏移宽度为：标准边距，或标准边距 + 总宽与内容宽差值的一半
        float marginOffset = 0 < centerOffsetX ? marginPx : marginPx + (totalWidth - contentWidth) * 0.5f;
        // With the example numbers centerOffsetX is 0, so the offset is 26 + (284 - 260) / 2 = 38,
        // which centres the text under the wider ornament area.
        canvas.translate(marginOffset - (textLayout.getWidth() - maxLineWidth) * 0.5f,
            multiLineGapPx + topBitmap.getHeight());

        // 先画红蓝两层偏移
        canvas.save();

        // Uses the same three colour passes and highlight as the single-line path, but the text
        // starts multiLineGapPx below the top bitmap instead of topGapPx.
        canvas.translate(-paddingPx, -paddingPx);
        textPaint.setColor(0xFFFF0000);
        textLayout.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(paddingPx, paddingPx);
        textPaint.setColor(0xFF0000FF);
        textLayout.draw(canvas);
        canvas.restore();
        textPaint.setColor(0xFFFFFFFF);
        textLayout.draw(canvas);
        if (isSelected(0))
        {
            float height = textLayout.getHeight();
            float centerX = textLayout.getWidth() / 2.0f;
            highlightRect.left = centerX - (maxLineWidth / 2.0f);
            highlightRect.top = -paddingPx;
            highlightRect.right = centerX + (maxLineWidth / 2.0f);
            highlightRect.bottom = height + paddingPx;
            canvas.drawRoundRect(highlightRect, 6, 6, getHighlightPaint());
        }
        canvas.restore();

        // 下划线
        canvas.save();
        canvas.translate(0, totalHeight - lineGapPx);
        canvas.drawLine(0, 0, totalWidth, 0, underlinePaint);
        canvas.restore();
    }
}
