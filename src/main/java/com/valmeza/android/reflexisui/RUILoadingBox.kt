/*
 * Shows a loading placeholder in which a gradient strip sweeps across the display width. init
 * sizes the strip and adds it to this view. onAttachedToWindow schedules the first sweep, and each
 * sweep schedules the next for the next 2-second boundary of the wall clock, so boxes on screen
 * sweep together. Detaching removes all pending callbacks, which ends the loop.
 */
package com.valmeza.android.reflexisui

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import java.util.Calendar

class RUILoadingBox : RelativeLayout {

    private var displayWidth = 0
    private var viewX = 0
    private val gradientView : View = View(context)
    private val loopHandler = Handler()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Animates a screen-space value from minus the strip width to displayWidth over 500 ms and
     * subtracts this view's screen x, so the strip moves in local coordinates. Example: a box at
     * screen x 100 and a value of 300 place the strip at local x 200.
     */
    private fun animateGradient() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        viewX = location[0]
        ValueAnimator.ofInt(
            (-context.resources.getDimension(R.dimen.loading_grad_width)).toInt(),
            displayWidth
        ).apply {
            addUpdateListener { valueAt ->
                val animatedValue = valueAt.animatedValue as Int
                gradientView.x = (animatedValue - viewX).toFloat()
            }
            this.duration = 500
            start()
        }.also {
            // Waits until the next multiple of 2000 ms; at a clock reading ending in 1500 ms, the
            // delay is 500 ms.
            loopHandler.postDelayed(
                { animateGradient() },
                (2000 - Calendar.getInstance().timeInMillis % 2000)
            )
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clears earlier posts so that attaching again never starts a second loop.
        loopHandler.removeCallbacksAndMessages(null)
        loopHandler.postDelayed(
            { animateGradient() },
            (2000 - Calendar.getInstance().timeInMillis % 2000)
        )
    }

    override fun onDetachedFromWindow() {
        loopHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    fun init() {
        //Screen width of the hosting activity's display
        val displayMetrics = DisplayMetrics()
        displayMetrics.setTo(context.resources.displayMetrics)
        displayWidth = displayMetrics.widthPixels

        gradientView.background = ContextCompat.getDrawable(context, R.drawable.lazy_load_gradient)
        addView(gradientView)

        with(gradientView.layoutParams) {
            width =
                context.resources.getDimension(R.dimen.loading_grad_width).toInt()
        }

        // Initial value; it is read again at the start of each sweep.
        viewX = IntArray(2) { 0 }.also {
            getLocationOnScreen(it)
        }[0]
    }
}
