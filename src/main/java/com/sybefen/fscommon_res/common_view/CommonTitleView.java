/*
 * Builds a title bar from an inflated layout that holds left and right LinearLayout groups and a
 * centered TextView. Actions are views added to those groups in call order. Text actions share one
 * style taken from the center text's color, and the last image added on the right is remembered so
 * callers can change it. Removing the right actions also forgets that image.
 */
package com.sybefen.fscommon_res.common_view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.fscommon_res.R;

/**
 * The screen title bar: actions on the left and right, a text in the middle.
 */
public class CommonTitleView extends RelativeLayout {

    private LinearLayout mLeftGroup;
    private LinearLayout mRightGroup;
    private TextView mCenterTxtView;
    /**
     * Set only by addRightImageAction and cleared by removeAllRightActions; text actions and
     * custom right actions leave it unchanged.
     */
    private ImageView mRightIcon;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates straight into this view, so the lookups below must follow it; every action
        // method relies on these three fields.
        LayoutInflater.from(context).inflate(R.layout.title_common, this, true);
        mLeftGroup = (LinearLayout) findViewById(R.id.title_leftgroup);
        mRightGroup = (LinearLayout) findViewById(R.id.title_rightgroup);
        mCenterTxtView = (TextView) findViewById(R.id.txtCenter);
    }

    /** A text with an icon before it on the left. */
    public void addLeftAction(String text, int iconRes, View.OnClickListener listener) {
        TextView view = newTextAction(text, listener);
        // The icon sits before the text, 4 dp away, as newTextAction sets up.
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        mLeftGroup.addView(view);
    }

    /** The back action: a text with the back icon before it on the left. */
    public void addBackAction(String text, int iconRes, View.OnClickListener listener) {
        // Identical to addLeftAction; the back behavior comes only from the listener the caller
        // passes.
        addLeftAction(text, iconRes, listener);
    }

    /** A text on the left; returns its TextView. */
    public View addLeftTextAction(String text, View.OnClickListener listener) {
        TextView view = newTextAction(text, listener);
        mLeftGroup.addView(view);
        return view;
    }

    public void removeAllLeftActions() {
        mLeftGroup.removeAllViews();
    }

    public void removeAllRightActions() {
        mRightGroup.removeAllViews();
        mRightIcon = null;
    }

    /** An image on the right; {@link #getRightIcon()} returns it. */
    public void addRightImageAction(int resId, View.OnClickListener listener) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        // 10 dp of padding on each side, the same as text actions.
        int padding = FSScreen.dip2px(getContext(), 10);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(listener);
        // Fills the group's height and takes the image's width.
        mRightGroup.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mRightIcon = view;
    }

    /** The image last added on the right, or null. */
    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public void addRightTextAction(String text, View.OnClickListener listener) {
        mRightGroup.addView(newTextAction(text, listener));
    }

    public void addRightAction(String text, View.OnClickListener listener) {
        addRightTextAction(text, listener);
    }

    /** A given view of the given size on the right. */
    public void addRightAction(View view, View.OnClickListener listener, int width, int height) {
        // Unlike the other actions, the caller picks the size here; the view is centered
        // vertically and kept 8 dp from the next view.
        view.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = FSScreen.dip2px(getContext(), 8);
        mRightGroup.addView(view, lp);
    }

    public void setMiddleText(String text) {
        mCenterTxtView.setText(text);
    }

    public void setTitle(String title) {
        setMiddleText(title);
    }

    public TextView getCenterTxtView() {
        return mCenterTxtView;
    }

    /**
     * Text actions take the center title's current color, so the center TextView must already
     * exist; they are 15 sp, vertically centered and fill the group's height.
     */
    private TextView newTextAction(String text, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(mCenterTxtView.getCurrentTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = FSScreen.dip2px(getContext(), 10);
        view.setPadding(padding, 0, padding, 0);
        view.setCompoundDrawablePadding(FSScreen.dip2px(getContext(), 4));
        view.setOnClickListener(listener);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
