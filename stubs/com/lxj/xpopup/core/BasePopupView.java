// Stand-in for XPopup's BasePopupView (com.lxj.xpopup): a popup laid over the activity's content.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The popup is itself the overlay (shadowBgColor, full size over android.R.id.content) and holds
 * the inflated getImplLayoutId() as its one child, sized at most maxWidth x maxHeight.
 * Its lifecycle is created on the first show, resumed while shown and destroyed on dismiss;
 * a show after a dismiss builds the popup again.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private boolean created;
    private boolean creating;
    private boolean dismissWhenCreated;

    public BasePopupView(Context context) {
        super(context);
        // the overlay takes the touches meant for the page below
        setClickable(true);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        ViewGroup content = findActivity(getContext()).findViewById(android.R.id.content);
        setBackgroundColor(popupInfo.shadowBgColor);
        if (!created) {
            created = true;
            addInnerContent();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            creating = true;
            onCreate();
            creating = false;
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (dismissWhenCreated) {
            dismissWhenCreated = false;
            dismiss();
            return this;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        return this;
    }

    public void dismiss() {
        if (creating) {
            // as XPopup, whose dismissal ends after its animation: here once onCreate is done
            dismissWhenCreated = true;
            return;
        }
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        onDestroy();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        lifecycleRegistry = new LifecycleRegistry(this);
        removeAllViews();
        created = false;
    }

    public boolean isShow() {
        return getParent() != null;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    public View getPopupImplView() {
        return getChildAt(0);
    }

    /** Inflates getImplLayoutId() into the popup, keeping the layout's own size. */
    protected void addInnerContent() {
        if (getImplLayoutId() != 0) {
            addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false));
        }
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        super.measureChildWithMargins(child, capSpec(parentWidthMeasureSpec, getMaxWidth()), widthUsed,
                capSpec(parentHeightMeasureSpec, getMaxHeight()), heightUsed);
    }

    private static int capSpec(int spec, int max) {
        int mode = MeasureSpec.getMode(spec);
        if (max <= 0 || (mode != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(spec) <= max)) {
            return spec;
        }
        return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : mode);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("a popup is shown over an Activity: its context must be one");
    }
}
