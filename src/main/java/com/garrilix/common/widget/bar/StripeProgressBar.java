package com.garrilix.common.widget.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded progress bar: a background track and a filled part drawn with diagonal stripes, or
 * with a given progress image.
 */
public class StripeProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path clip = new Path();
    private Drawable progressImage;
    private int max = 100;
    private int progress;

    public StripeProgressBar(Context context) {
        this(context, null);
    }

    public StripeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFFE0E0E0);
        fillPaint.setColor(0xFFFF7043);
        stripePaint.setColor(0xFFFFAB91);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressImage(Drawable drawable) {
        progressImage = drawable;
        invalidate();
    }

    public void setProgressBackground(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        float filled = max > 0 ? width * Math.max(0, Math.min(progress, max)) / max : 0;
        if (filled <= 0) {
            return;
        }
        rect.set(0, 0, filled, height);
        canvas.save();
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        if (progressImage != null) {
            progressImage.setBounds(0, 0, (int) filled, (int) height);
            progressImage.draw(canvas);
        } else {
            canvas.drawRect(rect, fillPaint);
            stripePaint.setStrokeWidth(height / 3f);
            for (float x = -height; x < filled; x += height) {
                canvas.drawLine(x, height, x + height, 0, stripePaint);
            }
        }
        canvas.restore();
    }
}
