package com.braberel.xbg.widget.area;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.braberel.xbg.R;

import java.util.ArrayList;

/**
 * Vertical wheel of texts. The item on the middle line is the selected one; dragging turns the
 * wheel item by item and a tap on an item above or below the middle turns it there. When the
 * wheel comes to rest the OnSelectListener hears onSelect, then onScrollEnd, with the selected
 * index and text. Looks are set by the NumberPicker attributes.
 */
public class ScrollerNumberPicker extends View {

	/** Told the index and text of the item the wheel came to rest on. */
	public interface OnSelectListener {
		void onSelect(int id, String text);

		void onScrollEnd(int id, String text);
	}

	private ArrayList<String> data = new ArrayList<String>();
	private int selected;
	/** Pixel displacement of the wheel while a finger drags it, within half an item. */
	private float dragOffset;
	private float downY, lastY;
	private boolean moved;
	private boolean enable = true;
	private OnSelectListener selectListener;

	private int normalTextColor, selectedTextColor, lineColor;
	private float normalTextSize, selectedTextSize, unitHeight, maskHeight;
	private int itemNumber;
	private boolean noEmpty;
	private final int touchSlop;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Paint maskPaint = new Paint();

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
		normalTextColor = a.getColor(R.styleable.NumberPicker_normalTextColor, 0xFF999999);
		normalTextSize = a.getDimension(R.styleable.NumberPicker_normalTextSize, sp(14));
		selectedTextColor = a.getColor(R.styleable.NumberPicker_selecredTextColor, 0xFF333333);
		selectedTextSize = a.getDimension(R.styleable.NumberPicker_selecredTextSize, sp(18));
		unitHeight = a.getDimension(R.styleable.NumberPicker_unitHight, dp(40));
		itemNumber = a.getInt(R.styleable.NumberPicker_itemNumber, 5);
		lineColor = a.getColor(R.styleable.NumberPicker_lineColor, 0xFFCCCCCC);
		maskHeight = a.getDimension(R.styleable.NumberPicker_maskHight, 0);
		noEmpty = a.getBoolean(R.styleable.NumberPicker_noEmpty, false);
		enable = a.getBoolean(R.styleable.NumberPicker_isEnable, true);
		a.recycle();
		if (unitHeight <= 0) {
			unitHeight = dp(40);
		}
		if (itemNumber <= 0) {
			itemNumber = 5;
		}
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(Math.max(1, dp(1)));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}

	/** Replaces the wheel's items; the selection stays where it was if that index still exists. */
	public void setData(ArrayList<String> list) {
		data = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
		if (selected >= data.size()) {
			selected = Math.max(0, data.size() - 1);
		}
		dragOffset = 0;
		invalidate();
	}

	/** Selects the item at index without telling the listener. */
	public void setDefault(int index) {
		if (index >= 0 && index < data.size()) {
			selected = index;
			dragOffset = 0;
			invalidate();
		}
	}

	/** A wheel that is not enabled ignores touches. */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.selectListener = listener;
	}

	/** The selected item's text, or "" when the wheel is empty. */
	public String getSelectedText() {
		if (data.isEmpty()) {
			return "";
		}
		return data.get(selected);
	}

	public String getListSize() {
		return String.valueOf(data.size());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize((int) (unitHeight * itemNumber), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		for (int i = 0; i < data.size(); i++) {
			float y = centerY + (i - selected) * unitHeight + dragOffset;
			if (y < -unitHeight || y > getHeight() + unitHeight) {
				continue;
			}
			boolean middle = Math.abs(y - centerY) < unitHeight / 2;
			textPaint.setColor(middle ? selectedTextColor : normalTextColor);
			textPaint.setTextSize(middle ? selectedTextSize : normalTextSize);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			canvas.drawText(data.get(i), centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
		}
		float top = centerY - unitHeight / 2;
		float bottom = centerY + unitHeight / 2;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
		if (maskHeight > 0) {
			maskPaint.setShader(new LinearGradient(0, 0, 0, maskHeight, 0xF0FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, getWidth(), maskHeight, maskPaint);
			float maskTop = getHeight() - maskHeight;
			maskPaint.setShader(new LinearGradient(0, maskTop, 0, getHeight(), 0x00FFFFFF, 0xF0FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(0, maskTop, getWidth(), getHeight(), maskPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enable || data.isEmpty()) {
			return true;
		}
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = y;
			moved = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(y - downY) > touchSlop) {
				moved = true;
			}
			dragOffset += y - lastY;
			lastY = y;
			normalizeOffset();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				int rows = Math.round((y - getHeight() / 2f) / unitHeight);
				selected = Math.max(0, Math.min(data.size() - 1, selected + rows));
			}
			settle();
			break;
		case MotionEvent.ACTION_CANCEL:
			settle();
			break;
		default:
			break;
		}
		return true;
	}

	/** Turns whole items into a change of selection, leaving less than half an item of drag. */
	private void normalizeOffset() {
		while (dragOffset > unitHeight / 2 && selected > 0) {
			selected--;
			dragOffset -= unitHeight;
		}
		while (dragOffset < -unitHeight / 2 && selected < data.size() - 1) {
			selected++;
			dragOffset += unitHeight;
		}
		dragOffset = Math.max(-unitHeight / 2, Math.min(unitHeight / 2, dragOffset));
	}

	private void settle() {
		dragOffset = 0;
		if (noEmpty && data.get(selected).length() == 0) {
			// Rest on the nearest item that has text.
			for (int d = 1; d < data.size(); d++) {
				if (selected - d >= 0 && data.get(selected - d).length() > 0) {
					selected -= d;
					break;
				}
				if (selected + d < data.size() && data.get(selected + d).length() > 0) {
					selected += d;
					break;
				}
			}
		}
		invalidate();
		if (selectListener != null) {
			int index = selected;
			String text = data.get(index);
			selectListener.onSelect(index, text);
			selectListener.onScrollEnd(index, text);
		}
	}
}
