// Stand-in for MagicIndicator's CommonNavigator with its LinePagerIndicator (net.lucode.hackware.magicindicator):
// a row of titles from an adapter with a line under the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * In adjust mode the titles share the width; otherwise they keep their own width in a row that
 * scrolls to the selected one. The line follows the pager while it scrolls.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /** Line modes, as LinePagerIndicator's: as wide as the title view, as its text, or 20dp. */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final TitleContainer titleContainer;
    private HorizontalScrollView scrollView;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private int lineMode = MODE_MATCH_EDGE;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int selectedIndex;
    private int scrollPosition;
    private float scrollOffset;

    public CommonNavigator(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        titleContainer = new TitleContainer(context);
    }

    /** Set before the adapter. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setLineMode(int lineMode) {
        this.lineMode = lineMode;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        if (titleContainer.getParent() == null) {
            if (adjustMode) {
                addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                scrollView = new HorizontalScrollView(getContext());
                scrollView.setHorizontalScrollBarEnabled(false);
                scrollView.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        titleContainer.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(Math.min(selectedIndex, Math.max(count - 1, 0)));
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        scrollPosition = position;
        scrollOffset = 0f;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (scrollView != null && position < count) {
            View title = titleContainer.getChildAt(position);
            scrollView.post(() -> scrollView.smoothScrollTo(
                    title.getLeft() - (scrollView.getWidth() - title.getWidth()) / 2, 0));
        }
        titleContainer.invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        titleContainer.invalidate();
    }

    /** Left and right end of the line under one title. */
    private float[] lineBounds(View title) {
        float center = (title.getLeft() + title.getRight()) / 2f;
        float width = title.getWidth();
        if (lineMode == MODE_EXACTLY) {
            width = 20 * density;
        } else if (lineMode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            width = text.getPaint().measureText(text.getText().toString());
        }
        return new float[]{center - width / 2, center + width / 2};
    }

    private class TitleContainer extends LinearLayout {

        TitleContainer(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int count = getChildCount();
            if (scrollPosition >= count) {
                return;
            }
            float[] from = lineBounds(getChildAt(scrollPosition));
            float[] to = scrollPosition + 1 < count ? lineBounds(getChildAt(scrollPosition + 1)) : from;
            float left = from[0] + (to[0] - from[0]) * scrollOffset;
            float right = from[1] + (to[1] - from[1]) * scrollOffset;
            canvas.drawRect(left, getHeight() - 3 * density, right, getHeight(), linePaint);
        }
    }
}
