/*
 * Reads the allowControl attribute at construction. When it is false, divides the current text
 * size by the system font scale, which undoes the scaling that sp sizes get. This happens once, so
 * a later setTextSize in sp is scaled again.
 */
package com.mibetra.fs.sizectrlviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text follows the user's font size setting only when {@code allowControl} is set
 * (the default); without it the text keeps its given size.
 */
public class SizeControlTextView extends TextView {

    /**
     * Built in code there are no attrs, so the text keeps the normal font scaling.
     */
    public SizeControlTextView(Context context) {
        super(context);
    }

    public SizeControlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySizeControl(this, attrs);
    }

    /**
     * Package-private so that the Button and EditText variants share it.
     */
    static void applySizeControl(TextView view, AttributeSet attrs) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.SizeController);
        boolean allowControl = a.getBoolean(R.styleable.SizeController_allowControl, true);
        a.recycle();
        float fontScale = view.getResources().getConfiguration().fontScale;
        // With fontScale 1.3 and a 26px size, the text becomes 20px; a scale of 1 or one that is
        // not positive leaves it unchanged.
        if (!allowControl && fontScale > 0 && fontScale != 1f) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() / fontScale);
        }
    }
}
