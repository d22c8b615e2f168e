/*
 * hideKeyboard and showKeyboard work through the activity's InputMethodManager. Both return
 * quietly on a null activity, and showKeyboard also returns on a null field.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows and hides the soft keyboard.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void hideKeyboard(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // With nothing focused, the decor view's window token is used, which still belongs to the
        // activity's window.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(FragmentActivity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        // The field is focused first because the input method serves the focused view;
        // SHOW_IMPLICIT marks an implicit request that the system may decline.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
