package com.fennolor.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso transformation that rounds the picture's corners (or crops it to an oval) and
 * optionally draws a border. Values are in pixels. The set... methods are other names for the
 * same options.
 */
public class ImageOptionsBuilder {

    private int borderColor;
    private float borderWidth;
    private float cornerRadius;
    private boolean oval;

    public ImageOptionsBuilder borderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public ImageOptionsBuilder borderWidth(float width) {
        this.borderWidth = width;
        return this;
    }

    public ImageOptionsBuilder cornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public ImageOptionsBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public void setBorderColor(int color) {
        borderColor(color);
    }

    public void setBorderWidth(float width) {
        borderWidth(width);
    }

    public void setCornerRadius(float radius) {
        cornerRadius(radius);
    }

    public void setOval(boolean oval) {
        oval(oval);
    }

    public Transformation build() {
        final int color = borderColor;
        final float border = borderWidth;
        final float radius = cornerRadius;
        final boolean isOval = oval;

        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int width = source.getWidth();
                int height = source.getHeight();
                Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                RectF rect = new RectF(0, 0, width, height);
                if (isOval) {
                    canvas.drawOval(rect, paint);
                } else {
                    canvas.drawRoundRect(rect, radius, radius, paint);
                }

                if (border > 0) {
                    Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(border);
                    borderPaint.setColor(color);
                    rect.inset(border / 2, border / 2);
                    if (isOval) {
                        canvas.drawOval(rect, borderPaint);
                    } else {
                        canvas.drawRoundRect(rect, radius, radius, borderPaint);
                    }
                }

                source.recycle();
                return output;
            }

            @Override
            public String key() {
                return "rounded(color=" + color + ", border=" + border + ", radius=" + radius + ", oval=" + isOval + ")";
            }
        };
    }
}
