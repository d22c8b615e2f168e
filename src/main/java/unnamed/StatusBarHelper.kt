package unnamed

import android.graphics.Color
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity

object StatusBarHelper {

    /** The page draws under a transparent status bar (pages keep room for it themselves). */
    @JvmStatic
    fun setTransparentStatusBar(activity: FragmentActivity?) {
        val window = activity?.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun getStatusBarHeight(activity: FragmentActivity?): Int {
        val resources = activity?.resources ?: return 0
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** Transparent status bar with dark icons, for a light page. */
    @JvmStatic
    fun applyStatusBarStyle(activity: AppCompatActivity) {
        setTransparentStatusBar(activity)
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)?.isAppearanceLightStatusBars = true
    }

    /** Hides the status and navigation bars of this window. */
    @JvmStatic
    fun fullScreen(window: Window?) {
        window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView)?.hide(WindowInsetsCompat.Type.systemBars())
    }

    @JvmStatic
    fun setNavBarTransparent(activity: FragmentActivity?) {
        activity?.window?.navigationBarColor = Color.TRANSPARENT
    }
}
