/*
 * A chip widget that inflates its own layout and exposes text, text colour, background tint and
 * close icon as properties. Each property setter pushes its value straight into the matching child
 * view. Every constructor stores any style arguments and then calls init. init inflates the
 * layout, applies chip attributes from XML through those same setters, and wires the two click
 * listeners. Callers respond to taps by assigning the two nullable lambdas, which are read each
 * time a click arrives.
 */
package com.valmeza.android.reflexisui.chip

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.valmeza.android.reflexisui.R

class RfxChipView : RelativeLayout {

    companion object {
        /**
         * The tag is the simple class name wrapped in dollar signs, for example "$RfxChipView$",
         * and it is used only for the error log in init.
         */
        private val TAG = "$" + RfxChipView::class.java.simpleName + "$"
    }

    /**
     * Called with the tapped text view and the text it shows at that moment; while this is null,
     * taps on the text do nothing.
     */
    var onChipClick:((view: View,name:String)->Unit)? = null
    var onCloseIconClick:((view:View)->Unit)? = null

    /**
     * Holds a drawable resource id; the setter applies it only if the close icon view is found.
     */
    @DrawableRes
    var closeIcon:Int = R.drawable.dialog_error
        set(value) {
            field = value
            findViewById<ImageView>(R.id.ivCloseIcon)?.setImageResource(field)
        }

    var text:String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvChipText)?.text = field
        }

    @ColorRes
    var textColor:Int = R.color.black
        set(value) {
            field = value
            // The stored value must be a colour resource id, not a colour value, because it is
            // resolved through getColor each time it is applied.
            findViewById<TextView>(R.id.tvChipText)?.setTextColor(ContextCompat.getColor(context,field))
        }

    @ColorRes
    var chipBackgroundColor:Int = R.color.divider_grey
        set(value) {
            field = value
            // MULTIPLY tints the existing background drawable instead of replacing it, so the
            // result depends on the drawable's own colours; if the chip container has no
            // background, nothing changes.
            findViewById<LinearLayout>(R.id.llChip)?.background?.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context,field),PorterDuff.Mode.MULTIPLY))
        }

    /**
     * These stay 0 unless the three- or four-argument constructor sets them. They are passed to
     * obtainStyledAttributes as the style defaults.
     */
    private var defStyleAttr = 0
    private var defStyleRes = 0

    constructor(context: Context) : super(context) {
        init(context,null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context,attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.defStyleAttr = defStyleAttr
        init(context,attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.defStyleAttr = defStyleAttr
        this.defStyleRes = defStyleRes
        init(context,attrs)
    }

    private fun init(context: Context,attrs:AttributeSet?){
        // Inflation must come first, because the setters and listeners below look up children that
        // exist only after this call.
        LayoutInflater.from(context).inflate(R.layout.rui_chip_view,this)
        if(attrs!=null && context !=null){
            // Theme resolution merges the XML attributes with defStyleAttr and defStyleRes, so a
            // style can supply chip values that the XML leaves out.
            var a = context.theme.obtainStyledAttributes(
                    attrs, R.styleable.rfxChipStyleable,
                    defStyleAttr, defStyleRes)
            try {
                // The hasValue checks keep the current defaults for any missing attribute; a chip
                // text that is present but null becomes "".
                if(a.hasValue(R.styleable.rfxChipStyleable_chipText)){
                    text = a.getString(R.styleable.rfxChipStyleable_chipText)?:""
                }
                if(a.hasValue(R.styleable.rfxChipStyleable_chipTextColor)){
                    // Assigning through the property runs its setter, so each value read here is
                    // shown in the views right away.
                    textColor = a.getResourceId(R.styleable.rfxChipStyleable_chipTextColor,textColor)
                }
                if(a.hasValue(R.styleable.rfxChipStyleable_chipBackColor)){
                    chipBackgroundColor = a.getResourceId(R.styleable.rfxChipStyleable_chipBackColor,chipBackgroundColor)
                }
                if(a.hasValue(R.styleable.rfxChipStyleable_chipCloseIcon)){
                    closeIcon = a.getResourceId(R.styleable.rfxChipStyleable_chipCloseIcon,closeIcon)
                }
            } catch (e:Exception){
                // A failed read is logged, and any attributes not yet applied keep their defaults;
                // finally still recycles the typed array.
                Log.e(TAG,e.message ?: "")
            } finally {
                a.recycle()
            }
        }

        findViewById<ImageView>(R.id.ivCloseIcon)?.setOnClickListener { view ->
            onCloseIconClick?.invoke(view)
        }

        // Unlike the close icon lookup, this lookup has no null check, so the inflated layout must
        // contain tvChipText.
        findViewById<TextView>(R.id.tvChipText).setOnClickListener {
            // The text is read back from the view at click time, so it reflects the latest text
            // assignment.
            onChipClick?.invoke(it, findViewById<TextView>(R.id.tvChipText).text.toString())
        }
    }

}
