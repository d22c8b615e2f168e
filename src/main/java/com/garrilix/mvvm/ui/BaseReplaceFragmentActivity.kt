package com.garrilix.mvvm.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Hosts one fragment, given by its class, with the given bundle as its arguments.
 */
class BaseReplaceFragmentActivity : AppCompatActivity() {

    companion object {
        /** Started through [launcher] when given, so the result returns to its caller. */
        @JvmStatic
        fun start(fragment: Fragment, activity: AppCompatActivity, bundle: Bundle, launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(activity, BaseReplaceFragmentActivity::class.java)
                .putExtra("fragment", fragment.javaClass.name)
                .putExtra("args", bundle)
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra("fragment")!!)
            fragment.arguments = intent.getBundleExtra("args")
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
