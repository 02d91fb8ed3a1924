/*
 * Shows a dialog for typing a product key by hand and passes a non-empty key to the listener held
 * in listner. onCreateDialog inflates the layout, sets the field hint and makes this fragment the
 * click handler for the proceed image. onClick then checks the text and either calls back and
 * dismisses, or marks the field with an error and keeps the dialog open. The caller has to assign
 * listner before the user taps proceed.
 */
package com.valmeza.android.account.managers.qrcodeproject.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.valmeza.android.account.AppResourceIds
import com.valmeza.android.account.managers.derivative.ResourceHandler

class ManualProductKeyDialogFragment : DialogFragment(), View.OnClickListener {

    private var mDialog: AlertDialog? = null
    private var productKeyText: EditText? = null
    private var proceedBtn: ImageView? = null

    var listner: onApplyClickListener? = null

    interface onApplyClickListener {
        fun onApplyClick(productKey: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var view: View = LayoutInflater.from(context).inflate(AppResourceIds.Layout2.fragment_manual_product_key, null)
        productKeyText = view.findViewById(AppResourceIds.Id.productKeyText)
        productKeyText?.hint = ResourceHandler.getStringValue(AppResourceIds.StringIds.ACCOUNT_ENTER_PRODUCT_KEY)

        proceedBtn = view.findViewById(AppResourceIds.Id.proceed)
        proceedBtn?.setOnClickListener(this)

        // Needs an attached activity. The positive and negative buttons get empty labels and no
        // listeners, so the proceed image is the only way to submit a key.
        mDialog = AlertDialog.Builder(activity!!)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .create()

        return mDialog!!
    }

    companion object {
        @JvmStatic
        fun newInstance(): ManualProductKeyDialogFragment {
            var fragment = ManualProductKeyDialogFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            AppResourceIds.Id.proceed -> {
                if (!TextUtils.isEmpty(productKeyText?.text.toString())) {
                    listner?.onApplyClick(productKeyText?.text.toString())
                    dismiss()
                } else {
                    productKeyText?.error = ResourceHandler.getStringValue(AppResourceIds.StringIds.ACCOUNT_ENTER_PRODUCT_KEY)
                }
            }
        }
    }
}
