/*
 * Composes view content descriptions from a prefix, a base text and a localized role word picked
 * by an integer type. addToList registers views in viewList without duplicates and writes their
 * description at once. updateAllViews rewrites all registered views except text fields, which a
 * TextWatcher keeps in step with their live text. autoAddButtons registers every clickable view in
 * a tree as a button.
 */
package com.valmeza.android.reflexisui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.valmeza.android.reflexisutils.utils.string.RfxStringUtils

class AccessibilityHandler(private val context: Context) {
    /**
     * Holds at most one entry per view, compared by view equality.
     */
    private val viewList = mutableListOf<AccessibleViewData>()




    /**
     * baseDescription is captured once, from the contentDescription, or from a TextView's text
     * when that is empty.
     */
    data class AccessibleViewData(val view: View, val type: Int = TYPE_BUTTON, val prefix: String = ""){
        var baseDescription: String = view.contentDescription?.toString() ?: ""
        init {
            if (baseDescription == "" && view is TextView) baseDescription = view.text.toString()
        }
    }

    /**
     * With useDescription false nothing is registered, and only the prefix and role word are
     * written. They are joined by two spaces if baseDescription is empty and by one otherwise.
     */
    fun addToList(accessibleViewData: AccessibleViewData, useDescription: Boolean){
        if (useDescription) addToList(accessibleViewData)
        else {
            if (RfxStringUtils.isNullOrEmpty(accessibleViewData.baseDescription)) accessibleViewData.view.contentDescription = accessibleViewData.prefix+"  "+getStringForType(accessibleViewData.type)
            else accessibleViewData.view.contentDescription = accessibleViewData.prefix+" "+getStringForType(accessibleViewData.type)
        }
    }

    fun autoAddButtons(view: View){
        if (view.isClickable) addToList(AccessibleViewData(view))
        if (view is ViewGroup) {
            // A failed child-count read abandons only this subtree.
            val childCount = try { view.childCount } catch (e: Exception) { return }
            if (childCount < 0) return
            // failures on single children are ignored
            for (i in 0..childCount) {
                try { autoAddButtons(view.getChildAt(i)) } catch (e: Exception) {}
            }
        }
    }

    /**
     * Unknown types give an empty string.
     */
    fun getStringForType(type: Int): String {
         return when (type) {
             TYPE_BUTTON -> context.getString(R.string.button)
             TYPE_BUTTON_SELECTED -> context.getString(R.string.button_selected)
             TYPE_EDITTEXT -> context.getString(R.string.text_field)
             TYPE_HEADING1 -> context.getString(R.string.heading1)
             TYPE_HEADING2 -> context.getString(R.string.heading2)
             TYPE_DIAlOG -> context.getString(R.string.dialog)
             else -> ""
         }
    }

    fun updateAllViews(){
        viewList.forEach {
            when (it.type){
                // Text fields are skipped because their watcher maintains them.
                TYPE_EDITTEXT -> {}
                else -> updateContentDescription(it)
            }
        }
    }

    fun updateContentDescription(accessibleViewData: AccessibleViewData){
        if(accessibleViewData.type != TYPE_EDITTEXT){
            // Example: prefix "A", base "Save" and TYPE_BUTTON give "A Save " followed by the
            // button string.
            accessibleViewData.view.contentDescription = accessibleViewData.prefix+" "+accessibleViewData.baseDescription+" "+getStringForType(accessibleViewData.type)
        } else {
            // Requires a TYPE_EDITTEXT entry to wrap an EditText.
            accessibleViewData.view.contentDescription = accessibleViewData.prefix+" "+(accessibleViewData.view as EditText).text+" "+getStringForType(accessibleViewData.type)
        }

    }

    fun addToList(accessibleViewData: AccessibleViewData){
        if (viewList.find { accessibleViewData.view == it.view } == null){
            viewList.add(accessibleViewData)
        }
        // This runs even for a view that is already registered, so repeated calls on a text field
        // attach further watchers.
        if (accessibleViewData.type == TYPE_EDITTEXT){
            (accessibleViewData.view as EditText).addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Recomposes from the current text rather than from baseDescription.
                override fun afterTextChanged(p0: Editable?) {
                    accessibleViewData.view.contentDescription = accessibleViewData.prefix+" "+(accessibleViewData.view as EditText).text+" "+getStringForType(accessibleViewData.type)
                }
            })
        } else {
            updateContentDescription(accessibleViewData)
        }
    }

    companion object{
        const val TYPE_BUTTON = 0
        const val TYPE_BUTTON_SELECTED = 1
        const val TYPE_EDITTEXT = 2
        const val TYPE_HEADING1 = 3
        const val TYPE_HEADING2 = 4
        const val TYPE_DIAlOG = 5
    }
}
