/*
 * Robolectric tests for RfxButton. Each test builds the button from an attribute set as inflation
 * would, hosts it at 300 by 48 px, draws it onto a bitmap canvas and inspects what was drawn
 * through Robolectric's canvas and paint shadows. One test also checks that a down/up pair inside
 * the bounds reaches the click listener.
 */
package com.valmeza.android.reflexisui.buttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.valmeza.android.reflexisui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RfxButtonTest {

    @Test
    public void buttonFromXmlDrawsItsTextRightOfTheSlashAndReportsTheTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The text attribute is a string reference and resolves to "Done"; slashAngle and
        // textPadding steer where the text starts.
        RfxButton button = new RfxButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "@string/rui_done").addAttribute(R.attr.slashAngle, "20")
                .addAttribute(R.attr.textPadding, "4px").build());
        List<String> taps = new ArrayList<>();
        button.setOnClickListener(v -> taps.add("tap"));
        activity.setContentView(button, new ViewGroup.LayoutParams(300, 48));
        shadowOf(Looper.getMainLooper()).idle();

        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 48, Bitmap.Config.ARGB_8888));
        button.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        assertEquals("Done", drawn.getDrawnTextEvent(0).text);
        // Expected x of the text = 48 (the view's height) + 20 (slashAngle) + 4 (textPadding) =
        // 72.
        assertEquals(48 + 20 + 4, drawn.getDrawnTextEvent(0).x, 0f);

        long now = SystemClock.uptimeMillis();
        // Down and up at the same point inside the 300 × 48 bounds form a tap; the framework posts
        // the click, so the looper must be idled before counting taps.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 24, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 24, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, taps.size());
    }

    @Test
    public void buttonWithPlainTextDrawsItAtTheSizeSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RfxButton button = new RfxButton(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.text, "Clock in").build());
        // The paint is expected to carry exactly 30, so the value is used as given with no unit
        // conversion at this density.
        button.setTextSize(30);
        activity.setContentView(button, new ViewGroup.LayoutParams(300, 48));
        shadowOf(Looper.getMainLooper()).idle();

        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 48, Bitmap.Config.ARGB_8888));
        button.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        assertEquals("Clock in", drawn.getDrawnTextEvent(0).text);
        assertEquals(30f, drawn.getDrawnTextEvent(0).paint.getTextSize(), 0f);
    }

    @Test
    public void buttonWithTheShadowOptionDrawsItsBodyWithAShadow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RfxButton button = new RfxButton(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.enableShadow, "true").build());
        activity.setContentView(button, new ViewGroup.LayoutParams(300, 48));
        shadowOf(Looper.getMainLooper()).idle();

        button.draw(new Canvas(Bitmap.createBitmap(300, 48, Bitmap.Config.ARGB_8888)));
        // backgroundPaint is a private field read by reflection; its name must match the field in
        // RfxButton.
        Paint body = ReflectionHelpers.getField(button, "backgroundPaint");
        // A shadow radius above 0 on the recorded paint shows that the shadow layer was set for
        // the body.
        assertTrue(((ShadowPaint) Shadow.extract(body)).getShadowRadius() > 0);
    }
}
