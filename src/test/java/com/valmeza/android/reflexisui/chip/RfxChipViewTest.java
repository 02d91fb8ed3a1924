/*
 * Robolectric test for RfxChipView built from an attribute set: it checks that the chipText and
 * chipTextColor attributes reach the inner TextView and that taps on the text and on the close
 * icon reach their Kotlin-function listeners in order.
 */
package com.valmeza.android.reflexisui.chip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.valmeza.android.reflexisui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RfxChipViewTest {

    @Test
    public void chipFromXmlShowsItsTextAndReportsItsClickAndItsClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RfxChipView chip = new RfxChipView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.chipText, "Store 12").addAttribute(R.attr.chipTextColor, "@color/black").build());
        List<String> events = new ArrayList<>();
        // The listeners are Kotlin function types returning Unit, so each Java lambda has to
        // return Unit.INSTANCE.
        chip.setOnChipClick((view, name) -> {
            events.add("open " + name);
            return Unit.INSTANCE;
        });
        chip.setOnCloseIconClick(view -> {
            events.add("close");
            return Unit.INSTANCE;
        });
        activity.setContentView(chip);

        TextView text = chip.findViewById(R.id.tvChipText);
        assertEquals("Store 12", text.getText().toString());
        // The colour attribute is a resource reference, so it is compared with the resolved
        // R.color.black value.
        assertEquals(activity.getColor(R.color.black), text.getCurrentTextColor());
        text.performClick();
        chip.findViewById(R.id.ivCloseIcon).performClick();

        // The click callback receives the chip's text, giving "open Store 12", before the close
        // icon's "close".
        assertEquals(Arrays.asList("open Store 12", "close"), events);
    }
}
