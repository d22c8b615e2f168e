/*
 * fly waits for the coin view's layout. flyLaidOut then adds a plain view, carrying a copy of the
 * coin's background, to the content FrameLayout at the coin's spot. It animates that copy to the
 * target's centre while the copy halves in size. When the flight ends the copy is removed and
 * goldTv scales from 1 to 1.2 and back over 200 ms. No state is kept between calls, so several
 * coins can fly at once.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnLayout

/**
 * Flies one coin: a copy of the coin view goes from the coin's place to the target over the
 * activity's content, shrinking, then is removed while the gold text pulses. A coin view not laid
 * out yet (just shown) flies once it is.
 */
object CoinFlyHelper {
    fun fly(coinView: View, goldTv: TextView, activity: AppCompatActivity, target: View, seconds: Float) {
        // doOnLayout runs at once if the view is already laid out, else after its next layout; the
        // post defers reading positions to a later main-thread message.
        coinView.doOnLayout { it.post { flyLaidOut(coinView, goldTv, activity, target, seconds) } }
    }

    private fun flyLaidOut(coinView: View, goldTv: TextView, activity: AppCompatActivity, target: View, seconds: Float) {
        // With a zero width there is no size to copy, so nothing flies; a finishing activity also
        // stops the flight.
        if (activity.isFinishing || coinView.width == 0) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) as? FrameLayout ?: return
        // Window positions are turned into offsets inside content by subtracting content's own
        // position: a coin at (300, 800) with content at (0, 75) gives margins 300 and 725.
        val base = IntArray(2).also { content.getLocationInWindow(it) }
        val from = IntArray(2).also { coinView.getLocationInWindow(it) }
        val to = IntArray(2).also { target.getLocationInWindow(it) }

        val coin = View(activity)
        // The copy gets its own drawable instance from the coin's constant state; a coin with no
        // background flies as an empty view.
        coin.background = coinView.background?.constantState?.newDrawable()
        content.addView(coin, FrameLayout.LayoutParams(coinView.width, coinView.height).apply {
            gravity = Gravity.TOP or Gravity.START
            leftMargin = from[0] - base[0]
            topMargin = from[1] - base[1]
        })
        // Puts the copy's centre on the target's centre. For example, a coin 60 wide at x 300 and
        // a target 100 wide at x 500 give dx = 500 - 300 + 20 = 220. Scaling pivots on the view's
        // centre by default, so that centre stays on track.
        val dx = (to[0] - from[0] + (target.width - coinView.width) / 2).toFloat()
        val dy = (to[1] - from[1] + (target.height - coinView.height) / 2).toFloat()
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(coin, View.TRANSLATION_X, 0f, dx),
                ObjectAnimator.ofFloat(coin, View.TRANSLATION_Y, 0f, dy),
                ObjectAnimator.ofFloat(coin, View.SCALE_X, 1f, 0.5f),
                ObjectAnimator.ofFloat(coin, View.SCALE_Y, 1f, 0.5f)
            )
            // seconds 0.8 gives 800 ms; AccelerateInterpolator starts slow and speeds up toward
            // the target.
            duration = (seconds * 1000).toLong()
            interpolator = AccelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    content.removeView(coin)
                    AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(goldTv, View.SCALE_X, 1f, 1.2f, 1f),
                            ObjectAnimator.ofFloat(goldTv, View.SCALE_Y, 1f, 1.2f, 1f)
                        )
                        duration = 200
                        start()
                    }
                }
            })
            start()
        }
    }
}
