/*
 * Adds a clear button to an EditText: a right-side drawable shows only while there is text and
 * empties the field when pressed.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.tencent.nowod.R;

public class EditTextWithClear extends EditText {

    public Drawable clearDrawable;

    public EditTextWithClear(Context context) {
        super(context);
        initClearButton();
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearButton();
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearButton();
    }

    public void initClearButton() {
        // Index 2 is the right compound drawable. One set in the layout is reused; otherwise the
        // cleartext resource is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.cleartext);
            if (clearDrawable == null)
                return;
        }
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is applied once
        // here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Drawable right = null;
                if (s.length() > 0)
                    right = clearDrawable;
                // Updates only when visibility must change: the first character adds the drawable
                // and deleting the last one removes it. The left, top and bottom drawables pass
                // through unchanged.
                if (s.length() > 0 && getCompoundDrawables()[2] == null || s.length() <= 0 && getCompoundDrawables()[2] != null)
                    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area is the horizontal strip between the end of the text area (width
                // minus total right padding) and the inner edge of the right padding, where the
                // right drawable sits; any vertical position counts.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event is still passed on, so focus and cursor handling continue after clearing.
        return super.onTouchEvent(event);
    }
}
