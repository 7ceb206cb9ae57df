/*
 * Measures and places children in rows, with onMeasure and onLayout walking the visible children
 * using the same wrapping test against the content width, so the reported size matches where
 * children end up. Gone children take no room, and a child wider than the row still gets a row of
 * its own. Each setter requests a new layout.
 */
package com.sybefen.fscommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a child does not fit, with the
 * given spacing between children and lines. Children past the maximum number of lines are not shown.
 */
public class FlowLayout extends ViewGroup {

    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * Unlimited by default; 0 hides every child and measures to the padding only.
     */
    private int mMaxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int spacing) {
        mHorizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        mVerticalSpacing = spacing;
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        requestLayout();
    }

    /**
     * A row wraps when its running width plus spacing plus the next child would exceed the content
     * width, and an unspecified width never wraps. For example, with 300 px available, 10 px
     * spacing and three 100 px children, the rows are 210 and 100 wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lines == 0 || lineWidth + mHorizontalSpacing + w > maxWidth) {
                if (lines == mMaxLines) {
                    break;
                }
                // The previous row's height plus the vertical spacing is added only when a later
                // row starts, and the last row is added after the loop; rows of 40 and 30 with 8
                // spacing give 78.
                usedHeight += lines == 0 ? 0 : lineHeight + mVerticalSpacing;
                lines++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += mHorizontalSpacing + w;
                lineHeight = Math.max(lineHeight, h);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        usedHeight += lineHeight;
        // resolveSize keeps the wanted size within what the parent allows.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Once a child fails to fit on the last allowed row, full stays set so every later
            // child is hidden too, matching the break in onMeasure.
            if (full || lines == 0 || x + mHorizontalSpacing + w > maxRight) {
                if (full || lines == mMaxLines) {
                    full = true;
                    // Hidden children get an empty frame, so they draw nothing.
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                if (lines > 0) {
                    y += lineHeight + mVerticalSpacing;
                }
                lines++;
                x = getPaddingLeft();
                lineHeight = 0;
            } else {
                x += mHorizontalSpacing;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
