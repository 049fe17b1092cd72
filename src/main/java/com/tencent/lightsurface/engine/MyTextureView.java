/*
 * A transparent TextureView that catches exceptions thrown while it detaches from the window. It
 * logs them and reports them to an optional listener instead of letting them propagate.
 */
package com.tencent.lightsurface.engine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.tencent.component.core.log.LogUtil;

public class MyTextureView extends TextureView {
	
	private TextureExceptionListener exceptionListener;

	public MyTextureView(Context context) {
        this(context, null);
    }
 
    public MyTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 
    public MyTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
	    // On API level 23 (M) and below, a fully transparent ColorDrawable is set as the
	    // background.
	    if(Build.VERSION.SDK_INT<= Build.VERSION_CODES.M){
	    	setBackground(new ColorDrawable(0));
	    }
        // A non-opaque view lets content behind it show through the pixels that the draw thread
        // clears.
        setOpaque(false);
    }
    
    @Override
    public void onDetachedFromWindow() {
    	Log.i("MyTextureView", "onDetachedFromWindow");
    	// When detaching fails in the superclass, the listener's onException lets the owner stop
    	// drawing instead of crashing.
    	try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            LogUtil.logException(e);
            if (exceptionListener != null) {
                exceptionListener.onException();
            }
        }
    }
    
    public void setListener(TextureExceptionListener listener) {
        this.exceptionListener = listener;
    }

    public interface TextureExceptionListener {
        void onException();
    }
	
}
