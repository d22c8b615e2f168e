// Stand-in for MagicIndicator's CommonNavigator with its LinePagerIndicator (net.lucode.hackware.magicindicator):
// a row of titles from an adapter with a 20dp line under the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** In adjust mode the titles share the width; otherwise each keeps its own. */
public class CommonNavigator extends LinearLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private final Paint linePaint = new Paint();
    private int selectedIndex;

    public CommonNavigator(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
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
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView((View) adapter.getTitleView(getContext(), i), new LayoutParams(adjustMode ? 0 : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, adjustMode ? 1 : 0));
        }
        onPageSelected(selectedIndex);
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        for (int i = 0; i < getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) getChildAt(i);
            if (i == position) {
                title.onSelected(i, getChildCount());
            } else {
                title.onDeselected(i, getChildCount());
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Here the navigator itself paints a fixed line, 3dp high at its bottom and centred under
        // the selected title in the line paint's colour; the library instead draws the indicator
        // that its adapter's getIndicator returns.
        View title = getChildAt(selectedIndex);
        if (title != null) {
            float center = (title.getLeft() + title.getRight()) / 2f, dp = getResources().getDisplayMetrics().density;
            canvas.drawRect(center - 10 * dp, getHeight() - 3 * dp, center + 10 * dp, getHeight(), linePaint);
        }
    }
}
