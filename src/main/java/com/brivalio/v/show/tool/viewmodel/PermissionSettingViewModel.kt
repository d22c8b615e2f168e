/*
 * Builds a map from each permission the app's manifest requests to whether it is granted now,
 * sends it to the local backend and publishes the described settings page in permissionSetting for
 * the page to observe.
 */
package com.brivalio.v.show.tool.viewmodel

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.brivalio.v.show.tool.bean.PermissionSettingBean
import com.garrilix.common.app.CommonApplication
import com.garrilix.server.LocalServer
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class PermissionSettingViewModel : BaseViewModel() {

    val permissionSetting = MutableLiveData<PermissionSettingBean?>()

    /** Sends the app's permissions with their current state; the backend describes them. */
    fun requestPermissionSetting() {
        val app = CommonApplication.instance
        val requested = app.packageManager
            .getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions ?: emptyArray()
        // A permission listed twice ends up as one key.
        val granted = requested.associateWith {
            ContextCompat.checkSelfPermission(app, it) == PackageManager.PERMISSION_GRANTED
        }
        LocalServer.call<PermissionSettingBean>("tool/permission_settings", mapOf("permissions" to granted),
            PermissionSettingBean::class.java) {
            permissionSetting.value = it
        }
    }
}
