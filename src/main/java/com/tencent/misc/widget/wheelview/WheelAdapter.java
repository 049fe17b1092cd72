/*
 * Supplies a wheel with numeric items from minValue to maxValue, shown as text in item views.
 * getItemText works out each value from the index, an optional step (multiple) and an optional
 * format string. getItem builds or reuses a view through getView and getTextView and fills it with
 * that text. With the default resources each item is a TextView built in code and styled by
 * configureTextView. Indices outside 0..getItemsCount()-1 yield null.
 */
package com.tencent.misc.widget.wheelview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * WheelAdapter
 */
public class WheelAdapter extends BaseWheelAdapter {
    
    /**
     * Sentinel that makes getView create a TextView in code instead of inflating a layout.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    
    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_MIN_VALUE = 0;

	/**
	 * Sentinel for no resource: getView returns null, and getTextView uses the view itself as the
	 * TextView.
	 */
	protected static final int NO_RESOURCE = 0;

    // Values
    private int minValue;
    private int maxValue;
    /**
     * Step between consecutive values; 0 means a step of 1.
     */
    private int multiple;
    
    // format
    private String format;
    
    private String label;
    
    // Items resources
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;
    
    // Layout inflater
    protected LayoutInflater inflater;
    
    // Context
    protected Context context;
    
    /**
     * Constructor
     */
    public WheelAdapter(Context context) {
       // The defaults give ten items, "0" to "9".
       this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }
    
    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public WheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }
    
    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public WheelAdapter(Context context, int minValue, int maxValue, String format) {
       this(context, minValue, maxValue, format, 0);
        
    }
    
    public WheelAdapter(Context context, int minValue, int maxValue, String format, int multiple) {
    	this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.multiple = multiple;
        // Items default to TextViews built in code, and their text view is the item itself.
        itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
        itemTextResourceId = NO_RESOURCE;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
        	int value = 0;
        	if (multiple != 0) {
        		// For example minValue 0, multiple 15 and index 3 give 45.
        		value = minValue + multiple * index;
        	} else {
        		value = minValue + index;
        	}
        	String res = null;
        	if (null != format) {
        		// The format receives a single int, so "%02d" turns 5 into "05".
        		res = String.format(format, value);
        	} else {
        		res = Integer.toString(value);
        	}
            return res;
        }
        return null;
    }

	@Override
    public int getItemsCount() {
        // The count comes from the range alone, not the step: min 0, max 3 and multiple 15 give 4
        // items, 0, 15, 30 and 45.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                // A recycled view is reused as it is; only a null one is created.
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
            	CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                textView.setText(text);
                // Padding is 3 pixels above and below, not dp.
                textView.setPadding(0, 3, 0, 3);
                // Styling is applied only to TextViews built in code, so inflated layouts keep
                // their own look.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                	configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            // emptyItemResourceId is not assigned in this class, so unless a subclass sets it, it
            // is 0 and getView returns null here.
            convertView = getView(emptyItemResourceId, parent);
        }
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && (convertView instanceof TextView)) {
        	configureTextView((TextView) convertView);
        }
        return convertView;
    }

    /**
     * Loads a text view from view
     * @param view the text view or layout containing it
     * @param textResource the text resource Id in layout
     * @return the loaded text view
     */
    public TextView getTextView(View view, int textResource) {
        TextView text = null;
        try {
            // A view that is not a TextView, with no text id, yields null, and getItem then
            // returns that view without setting any text.
            if (textResource == NO_RESOURCE && view instanceof TextView) {
                text = (TextView) view;
            } else if (textResource != NO_RESOURCE) {
                // If the found view is not a TextView the cast fails, and the error is rethrown as
                // IllegalStateException.
                text = (TextView) view.findViewById(textResource);
            }
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
        
        return text;
    }

    /**
     * Creates a view from resource
     * @param resource the resource ID
     * @param parent the parent view 
     * @return the created view
     */
    public View getView(int resource, ViewGroup parent) {
        switch (resource) {
        case NO_RESOURCE:
            return null;
        case TEXT_VIEW_ITEM_RESOURCE:
            return new TextView(context);
        default:
            // attachToRoot is false, so the parent only supplies layout params and the caller must
            // add the view itself.
            return inflater.inflate(resource, parent, false);
        }
    }
}
