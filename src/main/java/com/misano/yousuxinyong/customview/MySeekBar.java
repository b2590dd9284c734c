/*
 * SeekBar that draws a caller-supplied label above the thumb after painting the bar itself.
 */
package com.misano.yousuxinyong.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.misano.yousuxinyong.R;

/**
 * 滑块上方显示当前档位文字的 SeekBar
 */
public class MySeekBar extends SeekBar {

    private String mTitleText = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 14 sp is converted to pixels, so the label follows the system font scale.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.common_light_color));
    }

    public void setmTitleText(String titleText) {
        mTitleText = titleText;
        invalidate();
    }

    public void repaint() {
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 文字跟随滑块，两端不超出控件
        float half = paint.measureText(mTitleText) / 2;
        // Thumb bounds are relative to the padded, offset track, so paddingLeft minus thumbOffset
        // is added to get view coordinates.
        float x = getPaddingLeft() - getThumbOffset() + getThumb().getBounds().centerX();
        // For example, a 40 px label in a 300 px view keeps its centre between 20 and 280; the
        // baseline sits one text size below the top.
        canvas.drawText(mTitleText, Math.max(half, Math.min(x, getWidth() - half)), paint.getTextSize(), paint);
    }
}
