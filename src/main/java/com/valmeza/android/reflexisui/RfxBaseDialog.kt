/*
 * A base dialog that shows a shared layout with a title, up to two buttons with a divider, a
 * corner icon, a mandatory marker and a content container. Each property setter stores its value
 * and then pushes it to the matching view with a null-safe lookup. Before the dialog is created,
 * the lookups find nothing, so the value is only stored. onCreate sets the layout and window
 * style, then reloadPopup replays every stored value onto the new views. Subclasses add their
 * content through addView after reloadPopup has emptied the container.
 */
package com.valmeza.android.reflexisui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView

abstract class RfxBaseDialog : Dialog {

    /**
     * The no-title feature has to be requested before any content is set, and onCreate sets
     * content, so each constructor makes this call.
     */
    constructor(context: Context) : super(context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    ) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Safe to set before onCreate: the lookup finds no view, and reloadPopup shows the stored text
     * later.
     */
    var title: String = ""
        get() = field
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvDialogTitle)?.text = field
        }

    var positiveButtonText: String = ""

        get() = field
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvButtonPositive)?.text = field

            // Non-empty text turns the button on, but setting empty text does not turn it off;
            // only hasPositiveButton = false hides it.
            if (!value.isNullOrEmpty()) {
                hasPositiveButton = true
            }

        }


    var negativeButtonText: String = ""
        get() = field
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvButtonNegative)?.text = field

            if (!value.isNullOrEmpty()) {
                hasNegativeButton = true
            }

        }

    /**
     * Hides the button with GONE, so no space is left for it.
     */
    var hasPositiveButton = false
        get() = field
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvButtonPositive)?.visibility = if (field) View.VISIBLE else View.GONE
            // The divider's visibility is taken from hasNegativeButton only.
            if (hasNegativeButton) {
                findViewById<View>(R.id.vButtonDivider)?.visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.vButtonDivider)?.visibility = View.GONE
            }
        }

    var hasNegativeButton = false
        get() = field
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvButtonNegative)?.visibility = if (field) View.VISIBLE else View.GONE
            if (hasPositiveButton) {
                findViewById<View>(R.id.vButtonDivider)?.visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.vButtonDivider)?.visibility = View.GONE
            }
        }

    var hasCornerIcon = false
        get() = field
        set(value) {
            field = value
            if (field)
                findViewById<ImageView>(R.id.ivCorner)?.visibility = View.VISIBLE
            else
                findViewById<ImageView>(R.id.ivCorner)?.visibility = View.GONE
        }

    /**
     * Holds a drawable resource id, not a drawable; the setter loads it into the corner ImageView.
     */
    @DrawableRes
    var cornerIconDrawable: Int = R.drawable.ic_close_black_24dp
        get() = field
        set(value) {
            field = value
            findViewById<ImageView>(R.id.ivCorner)?.setImageResource(field)
        }


    var isMandatoryField: Boolean = false
        get() = field
        set(value) {
            field = value
            if (field)
                findViewById<ImageView>(R.id.ivMandatory)?.visibility = View.VISIBLE
            else findViewById<ImageView>(R.id.ivMandatory)?.visibility = View.GONE
        }

    /**
     * Applied to the window at once; onCreate also adds FLAG_DIM_BEHIND so the value takes effect.
     */
    var dimAmount = 0.5f
        get() = field
        set(value) {
            field = value
            window?.setDimAmount(field)
        }

    /**
     * Changes the card's height the same way as heightMode. reloadPopup assigns heightMode after
     * this, so after a reload heightMode decides the height.
     */
    var isLargePopup: Boolean = false
        get() = field
        set(value) {
            field = value
            if (field) {
                val voContainerHeight = findViewById<CardView>(R.id.cvDialogCard)?.layoutParams
                voContainerHeight?.height = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                val voContainerHeight = findViewById<CardView>(R.id.cvDialogCard)?.layoutParams
                voContainerHeight?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

        }

    var heightMode: HeightMode = HeightMode.FIXED
        get() = field
        set(value) {
            field = value
            when(field){
                HeightMode.DYNAMIC ->findViewById<CardView>(R.id.cvDialogCard)?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // FIXED reads a dimension resource in pixels, and toInt truncates any fraction.
                HeightMode.FIXED -> findViewById<CardView>(R.id.cvDialogCard)?.layoutParams?.height = context.resources.getDimension(R.dimen.rflxbasedialogpopupContainerHeight).toInt()
                HeightMode.FULL_SCREEN -> findViewById<CardView>(R.id.cvDialogCard)?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }


    /**
     * onCreate makes the dialog non-cancelable, so the base back handling does not close it; the
     * explicit dismiss does.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before reloadPopup, whose lookups need these views to exist.
        setContentView(R.layout.rui_dialog_base)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setDimAmount(dimAmount)
        setCancelable(false)
        // A transparent, full-window background lets the card in the layout supply the visible
        // shape while the dim covers the rest.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        reloadPopup()
    }

    @CallSuper
    open fun reloadPopup() {
        // Clears any content added earlier, so subclasses should add their views after this runs.
        findViewById<LinearLayout>(R.id.llDialogContainer)?.removeAllViews()
        // Each self-assignment runs the setter again, to copy the stored value onto the views now
        // in place. Button text comes after the flags, so non-empty text can still turn a button
        // on.
        hasPositiveButton = hasPositiveButton
        hasNegativeButton = hasNegativeButton
        title = title
        positiveButtonText = positiveButtonText
        negativeButtonText = negativeButtonText
        dimAmount = dimAmount
        isLargePopup = isLargePopup
        hasCornerIcon = hasCornerIcon
        cornerIconDrawable = cornerIconDrawable
        isMandatoryField = isMandatoryField
        heightMode = heightMode

    }

    /**
     * Does nothing if called before the layout is set, and the next reloadPopup removes what it
     * added.
     */
    open fun addView(view: View) {
        findViewById<LinearLayout>(R.id.llDialogContainer)?.addView(view)
    }
}
