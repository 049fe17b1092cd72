/*
 * Draws a caption as a grid of cells. Each cell is a bitmap with one character, or a two-character
 * unit, centred on it, and some character types also get a small label above the cell. The
 * constructor derives the row heights and padding from a 9dp paint and the two bitmaps. setText
 * strips line breaks, counts units with SpellUtil and sizes the grid as one row for fewer than
 * five units, or as rows of five otherwise. onDraw repeats that count to choose the bitmap and
 * font size and then walks the text unit by unit.
 */
package com.qq.im.capture.text;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.aio.SvAIOUtils;
import com.tencent.mobileqq.utils.ChnToSpell;

import java.util.ArrayList;
import java.util.List;

public class GridTextItem extends DynamicTextItem
{
    // 内容宽度
    private int contentWidth;
    // 行数
    private int rowCount;
    // 内容高度
    private int contentHeight;
    // 最后一行的缩放比例
    private float scaleFactor;
    // 用户要展示的文字
    private String text;
    private boolean blankText;

    // 索引0表示文字少于5个字时的底图
    // 索引1表示文字大于等于5个字时的底图
    List<Bitmap> bitmaps = new ArrayList<Bitmap>(2);

    private int paddingPx;
    private int fontTop;
    private TextPaint textPaint = null;
    private boolean scaleLastRow = false;
    Resources resources;
    private RectF bgRect = new RectF();

    public GridTextItem(int type, @NonNull List<String> captions, Typeface typeface, List<Bitmap> bitmaps)
    {
        super(type, captions);
        // The constructor reads indices 0 and 1, so the list needs at least two entries.
        this.bitmaps.addAll(bitmaps);

        resources = BaseApplicationImpl.getRealApplicationContext().getResources();
        textPaint = new TextPaint();
        if (typeface != null)
        {
            textPaint.setTypeface(typeface);
        }
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFFFF);
        // 9dp的字
        textPaint.setTextSize(SvAIOUtils.dp2px(9, resources));
        // getFontMetricsInt(null) returns the recommended line spacing at 9dp; this is the band
        // reserved for the label above each cell.
        fontTop = textPaint.getFontMetricsInt(null);
        // A row is that label band, a 3dp gap and the cell bitmap height; single-row grids use
        // bitmap 0 and multi-row grids use bitmap 1.
        if (singleRowHeight <= 0)
        {
            singleRowHeight = fontTop;
            singleRowHeight += SvAIOUtils.dp2px(3, resources);
            singleRowHeight += this.bitmaps.get(0).getHeight();
        }
        if (multiRowHeight <= 0)
        {
            multiRowHeight = fontTop;
            multiRowHeight += SvAIOUtils.dp2px(3, resources);
            multiRowHeight += this.bitmaps.get(1).getHeight();
        }

        //2dp padding
        if (paddingPx <= 0)
        {
            paddingPx = SvAIOUtils.dp2px(2, resources);
        }

    }

    private int singleRowHeight;
    private int multiRowHeight;

    @Override
    public void setText(int index, String text)
    {
        super.setText(index, text);

        this.text = getText(index);
        // Line breaks are removed so the text flows only through the fixed grid.
        this.text = this.text.replaceAll("\\n", "");
        this.text = this.text.replaceAll("\\r", "");
        // Empty text becomes one space and sets blankText, which makes onDraw show just one empty
        // cell bitmap.
        if (TextUtils.isEmpty(this.text))
        {
            this.blankText = true;
            this.text = " ";
        }
        else
        {
            this.blankText = false;
        }

        scaleLastRow = false;
        int w = SpellUtil.getWordCount(this.text);
        if (w < 5)
        {
            rowCount = 1;
            // Example: w = 3 gives three cell widths plus two 9dp gaps; w = 1 has no gap.
            contentWidth = bitmaps.get(0).getWidth() * w;
            if (w > 1)
                contentWidth = contentWidth + (w - 1) * SvAIOUtils.dp2px(9, resources);
            // A blank caption uses only the cell height, with no label band.
            contentHeight = blankText ? bitmaps.get(0).getHeight() : singleRowHeight;
        }
        else
        {
            // Five or more units: the width is fixed at five cells and four gaps, and the row
            // count is w / 5 rounded up, so w = 7 gives 2 rows.
            contentWidth = bitmaps.get(1).getWidth() * 5 + SvAIOUtils.dp2px(9, resources) * 4;
            rowCount = w / 5;
            if (w % 5 > 0)
                rowCount = rowCount + 1;

            // Every row except the last adds multiRowHeight plus a 15dp gap, and the last adds
            // multiRowHeight while scaleLastRow is false; w = 7 therefore gives 2 × multiRowHeight
            // + 15dp.
            contentHeight = (rowCount - 1) * multiRowHeight + (rowCount - 1) * SvAIOUtils
                .dp2px(15, resources);
            contentHeight = contentHeight + (scaleLastRow ? (int)(scaleFactor * multiRowHeight + 0.5f)
                : multiRowHeight);
        }
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    public int getTextCount()
    {
        return 1;
    }

    @Override
    public float getWidth()
    {
        // Padding is added on both sides; onDraw shifts the content by paddingPx to match.
        return contentWidth + paddingPx * 2;
    }

    @Override
    public float getHeight()
    {
        return contentHeight + paddingPx * 2;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        // text is null until setText runs, so nothing is drawn before then.
        if (!TextUtils.isEmpty(text))
        {
            //少于5个字
            boolean less5 = SpellUtil.getWordCount(text) < 5;
            int cellWidth = less5 ? bitmaps.get(0).getWidth() : bitmaps.get(1).getWidth();
            int cellHeight = less5 ? bitmaps.get(0).getHeight() : bitmaps.get(1).getHeight();
            int charPadding = SvAIOUtils.dp2px(9, resources);
            int spacingPadding = SvAIOUtils.dp2px(15, resources);
            int pinyinHeight = SvAIOUtils.dp2px(3, resources);
            int lineHeight = less5 ? singleRowHeight : multiRowHeight;

            // Glyphs are 40dp in the single-row grid and 36dp in the multi-row grid; h1 is their
            // line height, used to centre each glyph in its cell.
            int fontSize = less5 ? SvAIOUtils.dp2px(40, resources) : SvAIOUtils
                .dp2px(36, resources); //汉字字体
            float pinyinSize = SvAIOUtils.dp2px(9, resources);
            textPaint.setTextSize(fontSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            //汉字高度
            int h1 = textPaint.getFontMetricsInt(null);
            int txtPos = 0;
            canvas.save();

            canvas.translate(paddingPx, paddingPx);

            if (this.blankText)
            {
                // Blank text draws a single cell bitmap at the padded origin, which matches the
                // height setText gives it.
                canvas.drawBitmap(bitmaps.get(0), 0, 0, textPaint);
            }
            else
            {
                canvas.save();
                for (int i = 0; i < rowCount; i++)
                {

                    boolean scale = false;
                    if (scaleLastRow && i == rowCount - 1)
                    {
                        scale = true;
                    }
                    // Each row saves the canvas so the per-cell translations below can be undone
                    // before moving to the next row.
                    canvas.save();
                    //每行5个字
                    int maxCharInRow = 5;

                    if (scale)
                    {
                        //scale后每行6个字
                        maxCharInRow = 6;
                        canvas.scale(scaleFactor, scaleFactor);
                    }
                    for (int j = 0; j < maxCharInRow && txtPos < text.length(); j++)
                    {

                        // getCharType sets both the unit size and the labelling: type 2 takes two
                        // characters as one unit, and types 0 and 3 get a label above the cell.
                        int countInRow = SpellUtil.getCharType(text.charAt(txtPos));

                        String wordUnit =
                            (countInRow == 2) ? text.substring(txtPos, txtPos + 2) : text
                                .substring(txtPos, txtPos + 1);

                        float w_half = 0.5f * cellWidth;
                        //需要绘制拼音时
                        if (countInRow == 0 || countInRow == 3)
                        {
                            // Type 3 shows the unit itself as its label; type 0 shows ChnToSpell's
                            // spelling text for it.
                            String py = countInRow == 3 ? wordUnit :
                                ChnToSpell.makeSpellingCode(wordUnit, 1).spellingText;
                            textPaint.setTextSize(pinyinSize);
                            //绘制拼音
                            float pinyinBaseline = fontTop - textPaint.descent();
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText(py, w_half, pinyinBaseline, textPaint);

                        }
                        canvas.save();
                        canvas.translate(0, fontTop + pinyinHeight);
                        // The cell bitmap starts below the label band and the 3dp gap, whether or
                        // not a label was drawn.
                        canvas.drawBitmap(less5 ? bitmaps.get(0) : bitmaps.get(1), 0, 0,
                            textPaint);
                        canvas.restore();

                        //重新设置
                        textPaint.setTextSize(fontSize);
                        //绘制汉字

                        canvas.drawText(wordUnit, w_half, fontTop + pinyinHeight + 0.5f * (cellHeight - h1) - textPaint
                            .ascent(), textPaint);

                        // Advances past the characters consumed, then moves one cell plus 9dp to
                        // the right.
                        txtPos += (countInRow == 2) ? 2 : 1;
                        //计算横向间距
                        canvas.translate(cellWidth + charPadding, 0);

                    }
                    // After the row's horizontal moves are undone, the canvas steps down one row
                    // height plus 15dp.
                    canvas.restore();
                    //换行间距
                    canvas.translate(0, (lineHeight + spacingPadding));
                }

                canvas.restore();
            }

            canvas.restore();

            // The highlight covers the whole padded item and is drawn after the content, in the
            // item's own coordinates.
            if (isSelected(0))
            {
                bgRect.left = 0;
                bgRect.top = 0;
                bgRect.right = getWidth();
                bgRect.bottom = getHeight();
                canvas.drawRoundRect(bgRect, 6, 6, getHighlightPaint());
            }
        }
    }

}
