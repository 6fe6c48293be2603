package com.fennolor.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The page indicator drawn with rounded bars in place of round dots.
 */
public class RoundCornerIndicaor extends CirclePageIndicator {

    private final RectF rect = new RectF();

    public RoundCornerIndicaor(Context context) {
        this(context, null);
    }

    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDot(Canvas canvas, float centerX, float centerY, Paint paint) {
        rect.set(centerX - radius, centerY - radius / 2, centerX + radius, centerY + radius / 2);
        canvas.drawRoundRect(rect, radius / 2, radius / 2, paint);
    }
}
