package unnamed;

import android.text.TextUtils;

import com.garrilix.common.app.CommonApplication;

/**
 * Sign-in state: the user is signed in once the backend has handed out a token.
 */
public final class LoginUtils {
    private LoginUtils() {
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(SpHelper.getString("KEY_USER_TOKEN", ""));
    }

    /** Dialogs are not opened while the app is closing. */
    public static boolean canShowDialog() {
        return !CommonApplication.instance.isExiting();
    }
}
