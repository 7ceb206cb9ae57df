/*
 * Compound LinearLayout that inflates its icon-and-text layout in the constructor. It keeps the
 * two inner views and offers setters for the image resource and the text.
 */
package com.sybefen.cmviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.cmviews.R;

/**
 * An empty-content tip: an icon over a line of text.
 */
public class NoContentView extends LinearLayout {

    /**
     * A loading indicator shown over the tip; none unless a caller sets one.
     */
    public View loadingView;

    private ImageView imageView;
    private TextView textView;

    public NoContentView(Context context) {
        // Delegates so that both constructors inflate the same layout.
        this(context, null);
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated icon and text become children of this view.
        LayoutInflater.from(context).inflate(R.layout.fc_no_content_layout, this, true);
        imageView = (ImageView) findViewById(R.id.no_content_img);
        textView = (TextView) findViewById(R.id.no_content_text);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
