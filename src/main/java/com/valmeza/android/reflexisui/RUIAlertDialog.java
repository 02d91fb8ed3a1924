package com.valmeza.android.reflexisui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * Alert built on {@link RfxBaseDialog}: a title, a message and up to two buttons, the left one in
 * the negative slot and the right one in the positive slot. Each button hands the dialog and the
 * clicked view to its listener, which decides whether to dismiss. The type is a
 * {@link HeightMode} code (0 dynamic, 1 full screen, 2 fixed).
 */
public class RUIAlertDialog extends RfxBaseDialog {

    private String message = "";
    private TextView tvMessage;
    private OnClickListener leftBtnListener;
    private OnClickListener rightBtnListener;

    public RUIAlertDialog(@NonNull Context context) {
        super(context);
    }

    public void setType(int type) {
        for (HeightMode mode : HeightMode.values()) {
            if (mode.getValue() == type) {
                setHeightMode(mode);
            }
        }
    }

    public void setDialogTitle(@StringRes int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setMessage(String message) {
        this.message = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    public void setLeftBtn(@StringRes int textId, OnClickListener listener) {
        leftBtnListener = listener;
        setNegativeButtonText(getContext().getString(textId));
    }

    public void setRightBtn(@StringRes int textId, OnClickListener listener) {
        rightBtnListener = listener;
        setPositiveButtonText(getContext().getString(textId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvButtonNegative).setOnClickListener(v -> {
            if (leftBtnListener != null) {
                leftBtnListener.onClick(this, v);
            }
        });
        findViewById(R.id.tvButtonPositive).setOnClickListener(v -> {
            if (rightBtnListener != null) {
                rightBtnListener.onClick(this, v);
            }
        });
    }

    /**
     * The base clears the content area, so the message view is added back after it.
     */
    @Override
    public void reloadPopup() {
        super.reloadPopup();
        tvMessage = new TextView(getContext());
        tvMessage.setText(message);
        addView(tvMessage);
    }

    public interface OnClickListener {
        void onClick(Dialog dialog, View v);
    }
}
