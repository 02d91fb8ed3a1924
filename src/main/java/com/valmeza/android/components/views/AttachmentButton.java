package com.valmeza.android.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.reflexisinc.dasess4110.R;

/**
 * A row of three buttons to add an attachment: a file (R.id.attachView), a photo from the camera
 * (R.id.cameraView) and a link (R.id.linkView). A click reports the button's id.
 */
public class AttachmentButton extends LinearLayout implements View.OnClickListener {

    private final ImageButton attachView;
    private final ImageButton cameraView;
    private final ImageButton linkView;
    private ClickListener clickListener;

    public AttachmentButton(Context context) {
        this(context, null);
    }

    public AttachmentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        attachView = addButton(R.id.attachView, android.R.drawable.ic_menu_gallery);
        cameraView = addButton(R.id.cameraView, android.R.drawable.ic_menu_camera);
        linkView = addButton(R.id.linkView, android.R.drawable.ic_menu_share);
    }

    private ImageButton addButton(int id, int icon) {
        ImageButton button = new ImageButton(getContext());
        button.setId(id);
        button.setImageResource(icon);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** The file and link buttons. */
    public void setAttachEnabled(boolean enabled) {
        attachView.setEnabled(enabled);
        linkView.setEnabled(enabled);
    }

    public void setCameraEnabled(boolean enabled) {
        cameraView.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onButtonClick(v, v.getId());
        }
    }

    /**
     * Told which of the buttons was clicked.
     */
    public interface ClickListener {
        void onButtonClick(View v, int buttonId);
    }
}
