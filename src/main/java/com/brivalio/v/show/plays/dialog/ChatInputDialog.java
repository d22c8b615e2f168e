/*
 * Bottom-sheet text input for chat. The keyboard opens when the sheet resumes and closes when it
 * is dismissed, and a global layout listener moves the sheet up with the keyboard. The send button
 * goes through ChatInputSendClickListener, which passes non-empty text to the OnSendListener given
 * to setListener and then dismisses.
 */
package com.brivalio.v.show.plays.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brivalio.v.show.R;

import unnamed.KeyboardUtils;
import unnamed.ScreenUtils;

public class ChatInputDialog extends BottomSheetDialogFragment{
    /**
     * Package-visible so the send click handler can read its text.
     */
    EditText inputField;
    /**
     * Must be set before the user sends non-empty text, because the click handler calls it without
     * a null check.
     */
    public OnSendListener listener;

    private LinearLayout bottomLayout;

    private TextView sendButton;

    /**
     * Zero means no layout pass has been seen yet. The first pass stores the visible frame bottom,
     * and only later passes move the sheet.
     */
    private int keyboardBaseBottom = 0;

    private void initViews(View view) {
        bottomLayout = view.findViewById(R.id.ll_bottom);
        sendButton = view.findViewById(R.id.tv_send);
        inputField = view.findViewById(R.id.et_send);
        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        adjustForKeyboard(bottomLayout);
        sendButton.setOnClickListener(new ChatInputSendClickListener(this));

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the keyboard after the dismissal; the send handler relies on this when it
        // dismisses after sending.
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style set here is what getTheme returns in onCreateDialog.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.bottomSheetDialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_chat_input, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Delayed by 100 ms through the field's handler, and requested again on every resume.
        inputField.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getActivity(), inputField);
            }
        }, 100);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        return super.show(transaction, tag);
    }

    public interface OnSendListener {
        void onSend(String msg);
    }

    public void setListener(OnSendListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the sheet's parent view on every layout pass after the first, based on the visible
     * display frame. Example: a visible bottom of 1200 px, a bar height of 150 px and 9 dp equal
     * to 27 px give y = 1200 - 150 * 2 / 3 * 2 - 27 = 973.
     */
    public void adjustForKeyboard(View bottomBar) {
        if (bottomBar == null) {
            return;
        }

        bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bottomBar.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.bottom;
                if (keyboardBaseBottom == 0) {
                    keyboardBaseBottom = screenHeight;
                } else {
                    // The listener stays registered across view changes, so it returns early when
                    // the fragment has no view or no parent.
                    if (getView() == null) {
                        return;
                    }
                    View parent = ((View) getView().getParent());
                    if (parent == null) {
                        return;
                    }
                    parent.setX(0);
                    parent.setY(screenHeight - bottomBar.getHeight() * 2 / 3f * 2 - ScreenUtils.dp2px(getContext(), 9f));
                }
            }
        });
    }
}
