/*
 * Button that runs SizeControlTextView.applySizeControl on its inflated attributes, so with
 * allowControl false its declared text size ignores the system font scale.
 */
package com.mibetra.fs.sizectrlviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose text follows the user's font size setting only when {@code allowControl} is set
 * (the default), as {@link SizeControlTextView}.
 */
public class SizeControlButton extends Button {

    public SizeControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the size from attrs is already set before it is divided.
        SizeControlTextView.applySizeControl(this, attrs);
    }
}
