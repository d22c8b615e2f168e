/*
 * Centered popup announcing unlocked drama episodes with gold, yb, a description and a progress
 * bar, all read from a DramaRedBean. onCreate binds the inflated view, attaches an ActionHandler
 * for the layout's buttons, puts a scale animation on the confirm button and then fills the views.
 * The handler closes the popup and reports the choice through resultCallback.
 */
package com.brivalio.v.show.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;

import com.garrilix.common.bean.drama.DramaRedBean;
import com.brivalio.v.show.R;
import com.brivalio.v.show.databinding.DialogUnlockSuccessBinding;

import kotlin.Unit;

import unnamed.ResultCallback;

@SuppressLint("ViewConstructor")
public final class DramaUnlockSuccessDialog extends BaseCenterPopup {

    private DramaRedBean dramaRedInfo;
    private ResultCallback<Boolean, Unit> resultCallback;
    private Activity activity;
    private DialogUnlockSuccessBinding binding;

    @SuppressLint("SetTextI18n")
    private void bindData() {
        // Returns early if binding failed; progress max, progress and label fall back to 0 when
        // the bean or its start or end is missing.
        if (binding == null) return;
        binding.unlockText.setText("成功解锁" + (dramaRedInfo != null ? dramaRedInfo.getUnlockCount() : null) + "集剧情并获得");
        binding.goldText.setText("+" + (dramaRedInfo != null ? dramaRedInfo.getGold() : null));
        binding.ybText.setText("+" + (dramaRedInfo != null ? dramaRedInfo.getYb() : null));
        binding.descText.setText(Html.fromHtml(dramaRedInfo != null ? dramaRedInfo.getStr() : null, Html.FROM_HTML_MODE_COMPACT));
        binding.progressBar.setMax(dramaRedInfo != null && dramaRedInfo.getEnd() != null ? dramaRedInfo.getEnd() : 0);
        // Start is a string parsed as a float and truncated, so a start of "3.7" with an end of 10
        // sets progress 3 while the label reads 3.7/10.
        binding.progressBar.setProgress((int) Float.parseFloat(dramaRedInfo != null && dramaRedInfo.getStart() != null ? dramaRedInfo.getStart() : "0"));
        binding.progressText.setText((dramaRedInfo == null || dramaRedInfo.getStart() == null ? "0" : dramaRedInfo.getStart()) + "/" + (dramaRedInfo == null || dramaRedInfo.getEnd() == null ? 0 : dramaRedInfo.getEnd()));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_unlock_success;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = DataBindingUtil.bind(getPopupImplView());
        if (binding != null) {
            binding.setActionHandler(new ActionHandler());
            // Animation is loaded with the activity given to the constructor.
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.btn_scale_anim);
            binding.confirmButton.setAnimation(animation);
        }

        // Runs after binding so the values land in the bound views.
        bindData();
    }

    /**
     * Passes nulls to the parent and leaves the activity, bean and callback unset.
     */
    protected DramaUnlockSuccessDialog() {
        super(null, null);
    }

    public DramaUnlockSuccessDialog(Activity activity, DramaRedBean dramaRedInfo, ResultCallback<Boolean, Unit> resultCallback) {
        super(activity, null);
        this.activity = activity;
        this.dramaRedInfo = dramaRedInfo;
        this.resultCallback = resultCallback;
    }

    /**
     * Bound as the layout's action handler; each method dismisses first and then passes false for
     * cancel or true for confirm to resultCallback.
     */
    public final class ActionHandler {

        public final void onCancel() {
            dismiss();
            resultCallback.invoke(false);
        }

        public final void onConfirm() {
            dismiss();
            resultCallback.invoke(true);
        }
    }
}
