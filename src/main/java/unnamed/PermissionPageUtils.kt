package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity

object PermissionPageUtils {

    /** Opens the system settings page of this app, where its permissions are switched. */
    @JvmStatic
    fun openAppSettings(activity: AppCompatActivity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
