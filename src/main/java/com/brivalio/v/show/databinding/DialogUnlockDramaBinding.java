/*
 * Keeps the unlock dialog's views and two variables, and applies the variables when the binding
 * rebinds. Each setter stores its value and calls invalidateAll, so bindVariables runs on the next
 * rebind. That rebind wires the watch-video and close buttons to the click handler.
 */
package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.brivalio.v.show.R;
import com.brivalio.v.show.ui.dialog.DramaUnlockDialog;

/** Hand-written binding of dialog_unlock_drama (variables click, adshow). */
public class DialogUnlockDramaBinding extends LayoutBinding {
    public final FrameLayout templateContainer;
    public final TextView btnWatchVideoUnlock;
    public final TextView tvUnlockCount;
    public final TextView tvUnlockHint;
    public final ImageView ivUnlockClose;
    /**
     * Null until setClick is called, and while it is null bindVariables gives both buttons no
     * listener.
     */
    private DramaUnlockDialog.UnlockClickHandler mClick;
    private boolean mAdshow;

    public DialogUnlockDramaBinding(DataBindingComponent component, View root) {
        super(component, root);
        templateContainer = root.findViewById(R.id.templateContainer);
        btnWatchVideoUnlock = root.findViewById(R.id.btnWatchVideoUnlock);
        tvUnlockCount = root.findViewById(R.id.tvUnlockCount);
        tvUnlockHint = root.findViewById(R.id.tvUnlockHint);
        ivUnlockClose = root.findViewById(R.id.ivUnlockClose);
    }

    public void setClick(DramaUnlockDialog.UnlockClickHandler click) {
        mClick = click;
        invalidateAll();
    }

    public DramaUnlockDialog.UnlockClickHandler getClick() {
        return mClick;
    }

    /**
     * adshow starts as false, so unless it is set to true the first bind hides the ad container.
     */
    public void setAdshow(boolean adshow) {
        mAdshow = adshow;
        invalidateAll();
    }

    public boolean getAdshow() {
        return mAdshow;
    }

    @Override
    protected void bindVariables() {
        // Copied into a final local so the lambdas keep the handler of this bind; a later setClick
        // rebinds with the new handler.
        final DramaUnlockDialog.UnlockClickHandler click = mClick;
        // A null handler passes a null listener, which removes the earlier one, so taps then do
        // nothing.
        btnWatchVideoUnlock.setOnClickListener(click == null ? null : v -> click.onWatchVideo());
        ivUnlockClose.setOnClickListener(click == null ? null : v -> click.onClose());
        // Only hides: the bottom ad itself decides whether the container shows.
        if (!mAdshow) {
            templateContainer.setVisibility(View.GONE);
        }
    }
}
