package com.evdatix.widget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点击切换开/关，并通知监听者
 */
public class SwitchView extends View {

	private boolean open;

	private OnSwitchChangeListener listener;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private RectF rect = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setSwitchStatus(boolean open) {
		this.open = open;
		invalidate();
	}

	public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		open = !open;
		invalidate();
		if (listener != null) {
			listener.onSwitchChanged(open);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(open ? 0xff4cd964 : 0xffcccccc);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(0xffffffff);
		canvas.drawCircle(open ? w - r : r, r, r - 2, paint);
	}

	public interface OnSwitchChangeListener {
		void onSwitchChanged(boolean open);
	}
}
