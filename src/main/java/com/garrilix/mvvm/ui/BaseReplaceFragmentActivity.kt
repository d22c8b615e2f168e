package com.garrilix.mvvm.ui

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.brivalio.v.show.R

/**
 * Hosts one fragment, given by its class, with the given bundle as its arguments.
 */
class BaseReplaceFragmentActivity : AppCompatActivity() {

    companion object {
        private const val KEY_FRAGMENT = "key_fragment_class"
        private const val KEY_ARGS = "key_fragment_args"

        /** Started through [launcher] when given, so the result returns to its caller. */
        @JvmStatic
        fun start(fragment: Fragment, activity: AppCompatActivity, bundle: Bundle, launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(activity, BaseReplaceFragmentActivity::class.java)
                .putExtra(KEY_FRAGMENT, fragment.javaClass.name)
                .putExtra(KEY_ARGS, bundle)
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.replace_fragment_container })
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, intent.getStringExtra(KEY_FRAGMENT)!!)
            fragment.arguments = intent.getBundleExtra(KEY_ARGS)
            supportFragmentManager.beginTransaction()
                .replace(R.id.replace_fragment_container, fragment)
                .commit()
        }
    }
}
