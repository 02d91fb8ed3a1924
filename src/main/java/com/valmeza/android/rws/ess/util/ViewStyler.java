package com.valmeza.android.rws.ess.util;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Styles the custom views of the layouts: the text a layout gives as a string resource is read again through
 * the view's context (so a wrapped context's strings apply), and text holding HTML markup is shown styled.
 */
public class ViewStyler {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final ViewStyler instance = new ViewStyler();

    public static ViewStyler getInstance() {
        return instance;
    }

    public void applyAttributes(Context context, View view, AttributeSet attrs) {
        if (attrs == null)
            return;
        int descriptionId = attrs.getAttributeResourceValue(ANDROID_NS, "contentDescription", 0);
        if (descriptionId != 0)
            view.setContentDescription(context.getResources().getText(descriptionId));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            int textId = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            if (textId != 0)
                textView.setText(context.getResources().getText(textId));
            int hintId = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            if (hintId != 0)
                textView.setHint(context.getResources().getText(hintId));
            updateText(textView);
            if (view instanceof StyledTextListener)
                ((StyledTextListener) view).attachWatcher();
        }
    }

    /** Shows text that holds HTML markup (e.g. "<b>") with its styles. */
    public void updateText(TextView textView) {
        String text = textView.getText().toString();
        if (text.matches("(?s).*<[a-zA-Z/][^>]*>.*"))
            textView.setText(Html.fromHtml(text));
    }
}
