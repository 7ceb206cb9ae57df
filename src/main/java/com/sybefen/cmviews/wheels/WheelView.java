/*
 * Custom-drawn picker wheel. An adapter supplies the texts, and onMeasure sizes the view from the
 * widest item and the label. onDraw paints rows around currentItem, shifted by the drag offset.
 * onTouchEvent turns drag distance into setCurrentItem steps. currentItem and scrollOffset are the
 * state shared by touch and drawing. setCurrentItem is the one place that changes the selection
 * and notifies listeners.
 */
package com.sybefen.cmviews.wheels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sybefen.cmviews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing five items around the current one, with a unit label beside the
 * centre item. A drag of one item height moves the selection by one.
 */
public class WheelView extends View {

	/**
	 * Rows fully shown; onDraw also paints one extra row above and one below, so rows sliding in
	 * during a drag are not blank.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	/**
	 * setAdapter leaves this unchanged.
	 */
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint itemPaint;
	private Paint valuePaint;
	private Paint centerPaint;
	private int itemHeight;
	private float lastY;
	/**
	 * Pixel offset of the current drag. onTouchEvent keeps it under one item height, and onDraw
	 * adds it to every row's y.
	 */
	private float scrollOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = getResources().getDimension(R.dimen.wheelview_text_size);
		// Each row is twice the text size tall; a 16px text gives 32px rows and a 160px wheel.
		itemHeight = (int) (textSize * 2);
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(Color.GRAY);
		// Copies the grey settings so that only the colour differs for the centre item.
		valuePaint = new Paint(itemPaint);
		valuePaint.setColor(Color.BLACK);
		centerPaint = new Paint();
		centerPaint.setColor(Color.parseColor("#1A000000"));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Zero with no adapter, which makes setCurrentItem and onDraw do nothing.
	 */
	public int getAdapterItemCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps round on a cyclic wheel (-1 is the last item, the count
	 * is the first) and is ignored otherwise. A change tells the changing listeners.
	 */
	public void setCurrentItem(int index) {
		int count = getAdapterItemCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// The double modulo keeps the result non-negative: with 10 items, 12 gives 2 and -13
			// gives 7.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Loops over a copy so that a listener may add listeners without a
			// ConcurrentModificationException.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At least two characters wide, plus one item height as margin.
		int chars = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 2);
		float width = itemPaint.measureText("0") * chars + itemHeight;
		if (label != null) {
			// The label is drawn after the centre text, so its width is added.
			width += valuePaint.measureText(label);
		}
		// resolveSize respects an exact or at-most size from the parent.
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		// Shaded band behind the centre row.
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, centerPaint);
		int count = getAdapterItemCount();
		// Negating half of ascent plus descent centres the text vertically on a row's y.
		float textOffset = -(itemPaint.descent() + itemPaint.ascent()) / 2;
		// i runs from -3 to 3. count > 0 skips drawing when there is no adapter or no items, which
		// also keeps the modulo below from dividing by zero.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// Only the centre row carries the label.
			if (i == 0 && label != null) {
				text = text + label;
			}
			// Row i sits i item heights from the centre, shifted by the drag offset.
			canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + scrollOffset + textOffset,
					i == 0 ? valuePaint : itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true while disabled, so the touch is still consumed.
		if (!isEnabled() || adapter == null) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				// Dragging down by a whole item brings the previous item to the centre.
				while (Math.abs(scrollOffset) >= itemHeight) {
					// With an offset of 70 and an itemHeight of 32, the first step -1 leaves 38
					// and the second leaves 6; the selection moves up by two.
					int step = scrollOffset > 0 ? -1 : 1;
					scrollOffset += step * itemHeight;
					int target = currentItem + step;
					// A non-cyclic wheel at its end drops the rest of the drag, so it cannot
					// overscroll.
					if (!cyclic && (target < 0 || target >= getAdapterItemCount())) {
						scrollOffset = 0;
						break;
					}
					setCurrentItem(target);
				}
				invalidate();
				break;
			default:
				// Up or cancel drops any partial offset, so the rows snap back into place without
				// animation.
				scrollOffset = 0;
				invalidate();
				break;
		}
		return true;
	}
}
