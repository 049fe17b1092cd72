/*
 * Draws a vertical strip of index labels, such as letters, spaced evenly down the view's height,
 * and reports which label a finger is over. One of the setIndex methods must run first. It fixes
 * the label list, loads the optional leading search icon and trailing extra icon, and sizes the
 * per-entry arrays. Measuring then binary-searches for a text size that makes the stack fit the
 * given height, and leaves that size in the shared paint. Layout records each label's bounds at
 * that size, and drawing and touch both use those bounds with the same gap, so drawn slots and hit
 * slots line up.
 */
package com.tencent.misc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.afwrapper.R;

/**
 * A "$" first entry is shown as the search icon. When the QQ flag is set, the last slot, or the
 * next-to-last slot when the plus flag is also set, is shown as the extra icon; all other entries
 * are drawn as text.
 */
public class IndexView extends View {
	public static final String INDEX_SEARCH = "$";
	public static final String INDEX_STAR = "★";
	public static final String INDEX_QQ = "&";
	public static final String INDEX_ADD = "+";
	/**
	 * Spacing counted per entry while measuring, as a fraction of that entry's glyph height.
	 */
	private static final float GAP_RATIO = 0.8f;

	private OnIndexChangedListener mOnIndexChangedListener = null;
	private OnIndexTouchListener mOnIndexTouchListener = null;
	private TextPaint mTextPaint = new TextPaint();
	private String[] mIndexes;
	/**
	 * Glyph bounds per entry, filled by calParamsOnLayout at the paint's current text size;
	 * setIndex allocates both with the same length as mIndexes.
	 */
	private int[] mIndexWidths;
	private int[] mIndexHeights;

	/**
	 * True between a down and an up or cancel; while it is set, onDraw paints labels white instead
	 * of grey.
	 */
	private boolean mPressed = false;
	private boolean hasSearchIcon;
	private boolean mShowQQIcon = false;
    private boolean mShowPlus = false;
	private Drawable mSearchDrawable;
	private Drawable mExtraDrawable;
	private Rect mSearchRect;
	private Rect mExtraRect;

	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexView(Context context) {
		super(context);
	}

	public interface OnIndexChangedListener {
		void onIndexChanged(String index);
	}
	
	/**
	 * Receives the raw MotionEvent action code along with the label; onTouchEvent calls it only
	 * when an OnIndexChangedListener is also set.
	 */
	public interface OnIndexTouchListener {
		void onIndexChanged(String index,int state);
	}

	public void setOnIndexChangedListener(OnIndexChangedListener l) {
		mOnIndexChangedListener = l;
	}
	
	public void setOnIndexTouchListener(OnIndexTouchListener l) {
		mOnIndexTouchListener = l;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is taken straight from the spec size whatever its mode; width is the widest label
		// at the largest text size whose stack fits that height, plus horizontal padding.
		int height = getMeasuredHeight(heightMeasureSpec);
		int width = getMeasuredWidth(widthMeasureSpec, height);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec); // 父
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// UNSPECIFIED uses the computed width, AT_MOST caps it at the parent's limit, and EXACTLY
		// keeps the parent's size.
		switch (widthMode) {
		case MeasureSpec.UNSPECIFIED:
			widthSize = width;
			break;
		case MeasureSpec.AT_MOST:
			widthSize = Math.min(width, widthSize);
			break;
		case MeasureSpec.EXACTLY:
			break;
		}
		setMeasuredDimension(widthSize, height);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		TextPaint p = mTextPaint;

		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int b = getPaddingBottom();
		int h = getHeight() - y - b; // 光是text的高度还不行，
		int sum = ArraySum(mIndexHeights);
		// Spare height beyond the summed glyph heights is split evenly into the count-1 spaces
		// between entries; for example, 500 px of inner height, 300 px of glyphs and 5 entries
		// give a gap of 50. When the glyphs fill or exceed the height, the entries touch.
		float gap = h > sum ? (h - sum) * 1.0f / (mIndexes.length - 1) : 0;

		int count = mIndexes.length;
		// pos walks down the strip: each entry adds its own height, is drawn with pos as its
		// bottom, then adds the gap.
		float pos = y;
		if (!mPressed)
			p.setColor(Color.rgb(0x77, 0x77, 0x77));
		else
			p.setColor(Color.WHITE);
		int drawWidthSearch;// 存着绘制icon宽度
		int drawHeightSearch;
		int drawWidthQQ;// 存着绘制icon宽度
		int drawHeightQQ;

		if (hasSearchIcon) {
			pos += mIndexHeights[0]; // 

			// 绘制处理, 大图比较宽
			float drawRatio = mSearchDrawable.getIntrinsicWidth() * 1.0f / mSearchDrawable.getIntrinsicHeight(); // 原来图片的长宽比
			// The icon fills its slot's height unless its aspect ratio is wider than the slot, in
			// which case it fills the width instead. For example, w 20 and slot height 10 give a
			// max ratio of 2, so a 30x10 image (ratio 3) is drawn 20 wide and 6 high.
			float drawMaxRatio = w * 1.0f / mIndexHeights[0];
			drawHeightSearch = mIndexHeights[0];
			drawWidthSearch = (int) (drawHeightSearch * drawRatio);
			if (drawRatio >= drawMaxRatio) { // 原来图片比较宽
				drawWidthSearch = w;
				drawHeightSearch = (int) (drawWidthSearch / drawRatio);
			}
			// Centered horizontally in the padded width and vertically within the first slot,
			// which starts at the top padding.
			mSearchRect.left = (w - drawWidthSearch) / 2 + x;
			mSearchRect.top = y + (mIndexHeights[0] - drawHeightSearch) / 2;
			mSearchRect.right = mSearchRect.left + drawWidthSearch;
			mSearchRect.bottom = mSearchRect.top + drawHeightSearch;

			mSearchDrawable.setBounds(mSearchRect); // 缩放操作
			mSearchDrawable.draw(canvas);

			pos += gap;
		}
		
		if (mShowQQIcon){
		    // end is the slot that holds the extra icon: the last entry, or the one before it when
		    // a plus entry follows. For example, ["$","A","B","&","+"] gives end 3, so A and B are
		    // text, slot 3 is the icon and slot 4 is the plus.
		    int end=count-1;
		    if(mShowPlus){//+号
                end=count-2;
            }
			    // Starts after the search slot when there is one; the entry at end is never drawn
			    // as text.
			    for (int i =(!hasSearchIcon ? 0 : 1);i<end;i++) { // 画别的部分
	            pos += mIndexHeights[i];
	            
	            String index = mIndexes[i];
	            canvas.drawText(index, 0, index.length(), x + (w - mIndexWidths[i]) / 2, pos, p);
	
	            pos += gap;
	        }
			
			// Top of the icon slot, saved before pos moves past it so the icon can be centered
			// within the slot.
			int dpI=(int) (pos);
            pos += mIndexHeights[end];
            //处理icon部分
            // 绘制处理, 大图比较宽
            float drawRatio = mExtraDrawable.getIntrinsicWidth() * 1.0f / mExtraDrawable.getIntrinsicHeight(); // 原来图片的长宽比
            float drawMaxRatio = w * 1.0f / mIndexHeights[end];
            drawHeightQQ = mIndexHeights[end];
            drawWidthQQ = (int) (drawHeightQQ * drawRatio);
            if (drawRatio >= drawMaxRatio) { // 原来图片比较宽
            	drawWidthQQ = w;
            	drawHeightQQ = (int) (drawWidthQQ / drawRatio);
            }
            mExtraRect.left = (w - drawWidthQQ) / 2 + x;
            mExtraRect.top = dpI + (mIndexHeights[end] - drawHeightQQ) / 2;
            mExtraRect.right = mExtraRect.left + drawWidthQQ;
            mExtraRect.bottom = mExtraRect.top + drawHeightQQ;

            mExtraDrawable.setBounds(mExtraRect); // 缩放操作
            mExtraDrawable.draw(canvas);
            
            pos += gap;
            //画底部+号
            if(mShowPlus){
                // The plus entry sits one past the icon slot and is drawn as text like the other
                // labels.
                pos += mIndexHeights[end+1];
                
                String index = mIndexes[end+1];
                canvas.drawText(index, 0, index.length(), x + (w - mIndexWidths[end+1]) / 2, pos, p);

				pos += gap;
            }
		}else {
            // Without the extra icon, every entry after the optional search slot is text.
            for (int i = !hasSearchIcon ? 0 : 1; i < count; i++) { // 画别的部分
                pos += mIndexHeights[i];

                String index = mIndexes[i];
                canvas.drawText(index, 0, index.length(), x + (w - mIndexWidths[i]) / 2, pos, p);

                pos += gap;
            }
        }
	}

	/**
	 * Sum of all entries; a null array counts as 0.
	 */
	private static int ArraySum(int[] array) {
		int result = 0;
		if (array != null) {
			for (int e : array) {
				result += e;
			}
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Press state is pushed into both icons and the background so state-list drawables show
		// their pressed look; the empty state array on release clears it.
		if(action==MotionEvent.ACTION_DOWN){
			mPressed = true;
			int[] state={android.R.attr.state_pressed};
			if(mSearchDrawable!=null){
				mSearchDrawable.setState(state);
				mSearchDrawable.invalidateSelf();
			}
			if(mExtraDrawable!=null){
				mExtraDrawable.setState(state);
				mExtraDrawable.invalidateSelf();
			}
			getBackground().setState(state);
			getBackground().invalidateSelf();
		}else if(action==MotionEvent.ACTION_CANCEL||action==MotionEvent.ACTION_UP){
			mPressed = false;
			int[] state={};
			if(mSearchDrawable!=null){
				mSearchDrawable.setState(state);
				mSearchDrawable.invalidateSelf();
			}
			if(mExtraDrawable!=null){
				mExtraDrawable.setState(state);
				mExtraDrawable.invalidateSelf();
			}
			getBackground().setState(state);
			getBackground().invalidateSelf();
		}
		// Down, move and up all report the label under the finger, so a drag across the strip
		// reports label after label and the final lift reports once more.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float click_y = event.getY();
			// Points above the view are ignored; the touch listener fires only inside this check,
			// so it needs the index-changed listener to be set as well.
			if (mOnIndexChangedListener != null && click_y >= 0) {
				int h = getHeight() - getPaddingTop() - getPaddingBottom();
				// 光是text的高度还不行，
				int sum = ArraySum(mIndexHeights);
				// Same gap as onDraw, so hit slots match drawn slots.
				float gap = h > sum ? (h - sum) * 1.0f / (mIndexes.length - 1)
						: 0;

				float y = Math.max(0, click_y - getPaddingTop());
				int i = -1;
				// Subtracts each slot's height plus gap until y goes negative, leaving i as the
				// slot containing the point. For example, heights 10,10,10 with gap 5 and y 17:
				// slot 0 leaves 2, slot 1 leaves -13, so i is 1. A point past the last slot is
				// clamped to the last entry.
				while (y >= 0) {
					i++;
					if (i >= mIndexHeights.length)
						break;
					y -= mIndexHeights[i] + gap;
				}
				if (i >= mIndexHeights.length)
					i = mIndexHeights.length - 1;
				mOnIndexChangedListener.onIndexChanged(mIndexes[i]);
				if(mOnIndexTouchListener!=null){
					mOnIndexTouchListener.onIndexChanged(mIndexes[i],event.getAction());
				}
			}
			// Down through cancel are consumed so the view keeps receiving the gesture; other
			// actions return false.
			return true;
		case MotionEvent.ACTION_CANCEL:
			return true;
		}
		return false;
	}


	@Override
	public void onLayout(boolean changed, // size changed
			int l, int t, int r, int b) {
		// Runs after onMeasure, so the paint already has the text size chosen there.
		calParamsOnLayout();
	}

	private int getMeasuredHeight(int heightMeasureSpec) {
		return MeasureSpec.getSize(heightMeasureSpec);
	}

	private int getMeasuredWidth(int widthMeasureSpec, int measuredHeight) {
		// Binary search over text sizes 1..100 for the largest whose stacked height fits.
		// validWidth holds the largest size found to fit.
		int minWidth = 1, maxWidth = 100, validWidth = minWidth, height = measuredHeight
				- (getPaddingTop() + getPaddingBottom()); // 可用的高度，
		// Each probe changes mTextPaint's size. For example, with 400 px available, if size 50
		// needs 450 the search narrows to 1..49.
		while (minWidth <= maxWidth) {
			int mid = (minWidth + maxWidth) / 2;
			int h = calHeightOnMeasure(mid);
			if (h <= height) {
				validWidth = mid;
				minWidth = mid + 1;
			} else {
				maxWidth = mid - 1;
			}
		}
		// This last call also leaves the paint at the chosen size, which calParamsOnLayout and
		// onDraw then keep using.
		return calWidthOnMeasure(validWidth) + getPaddingLeft()
				+ getPaddingRight();
	}

	/**
	 * Each entry adds its bounds height plus 0.8 of it, so a 10 px glyph counts 18.
	 */
	private int calHeightOnMeasure(int textSize) {
		int count = mIndexes.length;
		TextPaint p = mTextPaint;
		p.setTextSize(textSize);
		p.setAntiAlias(true);
		Rect r = new Rect();
		int h = 0;
		for (int i = 0; i < count; i++) {
			p.getTextBounds(mIndexes[i], 0, mIndexes[i].length(), r);
			int hh = r.bottom - r.top;
			h += hh;
			h += (int) (hh * GAP_RATIO);
		}
		return h;
	}

	private int calWidthOnMeasure(int textSize) {
		int count = mIndexes.length;
		TextPaint p = mTextPaint;
		p.setTextSize(textSize);
		p.setAntiAlias(true);
		Rect r = new Rect();
		int w = 0;
		for (int i = 0; i < count; i++) {
			p.getTextBounds(mIndexes[i], 0, mIndexes[i].length(), r);
			// Widest glyph bounds among all entries at this size.
			w = Math.max(w, r.right - r.left);
		}
		return w;
	}

	private void calParamsOnLayout() {
		int count = mIndexes.length;
		Rect r = new Rect();
		for (int i = 0; i < count; i++) {
			mTextPaint.getTextBounds(mIndexes[i], 0, mIndexes[i].length(), r);
			// Bounds width and height are stored, not advance or font metrics, so each entry's
			// slot is as tall as its visible glyph.
			mIndexWidths[i] = r.right - r.left;
			mIndexHeights[i] = r.bottom - r.top;
		}
	}

	public void setIndex(String[] indexes) {
		// Needs at least one entry; only a literal "$" in slot 0 turns on the search icon.
		hasSearchIcon = INDEX_SEARCH.equals(indexes[0]);
		if (hasSearchIcon) {
			mSearchDrawable = getResources().getDrawable(R.drawable.index_view_search_icon);
			mSearchRect=new Rect();
		}
		
		//支持QQ图标。
		if(mShowQQIcon){
		    mExtraDrawable = getResources().getDrawable(R.drawable.index_view_friends_icon);
		    mExtraRect=new Rect();
		}
		
		// The array is kept as given; the width and height arrays stay at zero until the next
		// layout fills them.
		mIndexes = indexes;
		mIndexHeights = new int[indexes.length];
		mIndexWidths = new int[indexes.length];
	}
	
	/**
	 * @param indexes
	 * @param withStar 是否在开头添加带$的icon
	 */
	public void setIndex(String[] indexes, boolean withStar) {
		// Prepends "$" so the first slot shows the search icon, e.g. ["A","B"] becomes
		// ["$","A","B"]; the QQ and plus flags keep whatever an earlier call set.
		if (withStar) {
			String[] tmp = new String[indexes.length + 1];
			tmp[0] = INDEX_SEARCH;
			for (int i = 0; i < indexes.length; i++) {
				tmp[i + 1] = indexes[i];
			}
			indexes = tmp;
		}
		setIndex(indexes);
	}
	
	/**
	 * 新的分组， 允许添加加号和QQ的索引条
	 * @param indexes 原始字符串
	 * @param withStar 添加带$的icon
	 * @param withQQ ，是否添加最下面的QQ图标
	 * @param withPlus ，是否添加最下面的+号
	 */
	public void setIndex(String[] indexes, boolean withStar, boolean withQQ,boolean withPlus) {
	    // The QQ and plus flags always follow the arguments; with no flag set, indexes pass
	    // through. With all flags on, ["A","B"] becomes ["$","A","B","&","+"].
	    mShowQQIcon=withQQ;
	    mShowPlus=withPlus;
	    // off shifts the given entries right by one when "$" takes slot 0.
	    int off = withStar ? 1 : 0;
	    if (withStar || withQQ || withPlus) {
            // Both trailing entries: "&" and then "+" after the shifted input.
            if(withQQ&&withPlus){
                String[] tmp = new String[indexes.length + off + 2];
                if (withStar)
                    tmp[0] = INDEX_SEARCH;
                for (int i = 0; i < indexes.length; i++) {
                    tmp[i + off] = indexes[i];
                }
                int atemp=indexes.length+off;
                tmp[atemp]=INDEX_QQ;
                tmp[atemp+1] = INDEX_ADD;
                indexes=tmp;
            }else if(withQQ||withPlus) {// 只有+或只有QQ
                String[] tmp = new String[indexes.length + off + 1];
                if (withStar)
                    tmp[0] = INDEX_SEARCH;
                for (int i = 0; i < indexes.length; i++) {
                    tmp[i + off] = indexes[i];
                }
                // One trailing entry, "&" or "+" depending on the flag.
                if(withQQ){
                    tmp[indexes.length + off] = INDEX_QQ;
                }else {
                    tmp[indexes.length + off] = INDEX_ADD;
                }
                indexes=tmp;
            }else {// 都没有
                // Reached only when withStar alone is set, so a leading "$" is always added here.
                String[] tmp = new String[indexes.length + 1];
                if (withStar)
                    tmp[0] = INDEX_SEARCH;
                for (int i = 0; i < indexes.length; i++) {
                    tmp[i + 1] = indexes[i];
                }
                indexes=tmp;
            }
        }
        setIndex(indexes);
    }
}
