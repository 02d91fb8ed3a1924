package com.valmeza.android.rws.ess.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.StartProgram;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper for the schedule screens: what a screen shows, and letting the program run until it waits. */
public final class Screen {

    private Screen() {
    }

    /** Runs the main looper past the drawer's delayed fragment swap and waits for the background tasks. */
    public static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        StartProgram.settle();
    }

    /** The fragment the drawer shell shows. */
    public static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The texts of the shown views of that id under the root, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view.getId() == id && view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), id, texts);
    }
}
