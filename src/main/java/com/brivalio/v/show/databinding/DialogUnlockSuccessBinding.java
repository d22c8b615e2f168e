/*
 * Holds the unlock-success dialog's views and an action handler, and wires the confirm and close
 * buttons on rebind. setActionHandler stores the handler and calls invalidateAll. The next
 * executeBindings then runs bindVariables, which sets or clears both click listeners. The text and
 * progress views get no values here and are filled by whoever owns the binding.
 */
package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.brivalio.v.show.R;
import com.brivalio.v.show.ui.dialog.DramaUnlockSuccessDialog;

/** Hand-written binding of dialog_unlock_success (variable actionHandler). */
public class DialogUnlockSuccessBinding extends LayoutBinding {
    public final TextView unlockText;
    public final TextView goldText;
    public final TextView ybText;
    public final TextView descText;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final TextView confirmButton;
    public final ImageView ivSuccessClose;
    private DramaUnlockSuccessDialog.ActionHandler mActionHandler;

    public DialogUnlockSuccessBinding(DataBindingComponent component, View root) {
        super(component, root);
        unlockText = root.findViewById(R.id.unlockText);
        goldText = root.findViewById(R.id.goldText);
        ybText = root.findViewById(R.id.ybText);
        descText = root.findViewById(R.id.descText);
        progressBar = root.findViewById(R.id.progressBar);
        progressText = root.findViewById(R.id.progressText);
        confirmButton = root.findViewById(R.id.confirmButton);
        ivSuccessClose = root.findViewById(R.id.ivSuccessClose);
    }

    public void setActionHandler(DramaUnlockSuccessDialog.ActionHandler actionHandler) {
        mActionHandler = actionHandler;
        invalidateAll();
    }

    @Override
    protected void bindVariables() {
        // A null handler clears both listeners, so the buttons do nothing until a handler is set.
        final DramaUnlockSuccessDialog.ActionHandler handler = mActionHandler;
        confirmButton.setOnClickListener(handler == null ? null : v -> handler.onConfirm());
        // The close icon maps to onCancel, not to onConfirm.
        ivSuccessClose.setOnClickListener(handler == null ? null : v -> handler.onCancel());
    }
}
