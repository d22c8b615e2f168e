/*
 * Draws a horizontal bar. The whole width is filled in the background colour, then a part from the
 * left whose width is progress over max. That part is the progress image, stretched to the width,
 * when one is set, and a solid colour otherwise. Each setter asks for a redraw.
 */
package com.garrilix.common.widget.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar: a background track and the filled part, in a colour or a given progress image.
 */
public class StripeProgressBar extends View {
    private final Paint backgroundPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private Drawable progressImage;
    private int max = 100;
    private int progress;

    public StripeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFFE0E0E0);
        fillPaint.setColor(0xFFFF7043);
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
        int height = getHeight();
        // Integer math: width 300, progress 40 and max 100 give 120 px. Progress above max is
        // capped at max, so it fills the whole width.
        int filled = getWidth() * Math.min(progress, max) / max;
        canvas.drawRect(0, 0, getWidth(), height, backgroundPaint);
        if (progressImage != null) {
            // The image is stretched into the filled rectangle, not cropped.
            progressImage.setBounds(0, 0, filled, height);
            progressImage.draw(canvas);
        } else {
            canvas.drawRect(0, 0, filled, height, fillPaint);
        }
    }
}
