/*
 * Shows the agreement text passed to show(manager, tag, agreement) in a dialog that only a button
 * tap can close, and reports which button was tapped. show packs the title and content into the
 * fragment arguments, and onCreateView reads them back when the view is built. The showing flag is
 * raised in show and lowered in onDismiss. Each button dismisses the dialog before calling the
 * callback.
 */
package com.garrilix.splash.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garrilix.common.bean.AgreementBean;
import com.garrilix.splash.R;

import unnamed.AgreementCallback;

/**
 * The user agreement: its title and text, with an agree and a refuse button. The callback is read
 * when a button is tapped, so it may be set after show().
 */
public class UserAgreementDialog extends DialogFragment {
    /**
     * Argument keys shared by show, which writes them, and onCreateView, which reads them back.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    /**
     * Not kept in the arguments, so after the dialog is re-created it is null until set again; a
     * tap then only dismisses.
     */
    private AgreementCallback callback;
    private boolean showing;

    public static UserAgreementDialog newInstance() {
        return new UserAgreementDialog();
    }

    public void show(FragmentManager manager, String tag, AgreementBean agreement) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, agreement.getTitle());
        args.putString(KEY_CONTENT, agreement.getContent());
        // The text is held in the arguments, so a re-created dialog still has its title and
        // content.
        setArguments(args);
        // The user has to choose: back and outside taps do not close it.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, 0);
        // Raised before show(manager, tag) commits, so isShowing is true at once even though the
        // view is created later.
        showing = true;
        show(manager, tag);
    }

    public boolean isShowing() {
        return showing;
    }

    public void setCallback(AgreementCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_agreement, container, false);
        // requireArguments throws when no arguments are set, so the dialog has to be opened
        // through the three-argument show, not the plain show(manager, tag).
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.agreement_title)).setText(args.getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.agreement_content)).setText(args.getString(KEY_CONTENT));
        view.findViewById(R.id.agreement_refuse).setOnClickListener(v -> {
            // dismissAllowingStateLoss does not throw when the activity has already saved its
            // state.
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onRefuse();
            }
        });
        view.findViewById(R.id.agreement_agree).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onAgree();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also runs after either button, since both dismiss the dialog.
        showing = false;
    }
}
