package com.valmeza.android.reflexisui.datePicker;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.os.Looper;
import android.widget.NumberPicker;
import com.valmeza.android.reflexisui.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test public void t() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RfxDatePicker picker = new RfxDatePicker(activity).setConversionDateFormat("dd/MM/yyyy")
                .setConvertedDateFormat("dd/MM/yyyy").setSelectedDate("31/12/2024");
        activity.setContentView(picker);
        shadowOf(Looper.getMainLooper()).idle();
        CustomNumberPicker m = picker.findViewById(R.id.numberPicker1);
        java.lang.reflect.Field f = NumberPicker.class.getDeclaredField("mSelectorElementHeight"); f.setAccessible(true);
        java.lang.reflect.Field t = NumberPicker.class.getDeclaredField("mTextSize"); t.setAccessible(true);
        java.lang.reflect.Field o = NumberPicker.class.getDeclaredField("mCurrentScrollOffset"); o.setAccessible(true);
        System.out.println("DBG h=" + m.getHeight() + " elem=" + f.get(m) + " text=" + t.get(m) + " value=" + m.getValue()+ " off=" + o.get(m));
        java.lang.reflect.Field lf = NumberPicker.class.getDeclaredField("mOnValueChangeListener"); lf.setAccessible(true);
        NumberPicker.OnValueChangeListener orig = (NumberPicker.OnValueChangeListener) lf.get(m);
        lf.set(m, (NumberPicker.OnValueChangeListener) (p, a, b) -> { System.out.println("DBG " + a + ">" + b); orig.onValueChange(p, a, b); });
        for (int id : new int[]{R.id.numberPicker2, R.id.numberPicker3}) {
            CustomNumberPicker q = picker.findViewById(id);
            NumberPicker.OnValueChangeListener oq = (NumberPicker.OnValueChangeListener) lf.get(q);
            lf.set(q, (NumberPicker.OnValueChangeListener) (p, a, b) -> { System.out.println("DBG " + id + " " + a + ">" + b + " dayMax=" + m.getMaxValue()); oq.onValueChange(p, a, b); System.out.println("DBG after dayMax=" + m.getMaxValue()); });
        }
        System.out.println("DBG before dayMax=" + m.getMaxValue());
        Wheel.turn(m, 1);
        System.out.println("DBG value=" + m.getValue() + " " + picker.getSelectedDate()+ " off=" + o.get(m));
        java.lang.reflect.Field si = NumberPicker.class.getDeclaredField("mSelectorIndices"); si.setAccessible(true);
        java.lang.reflect.Field w = NumberPicker.class.getDeclaredField("mWrapSelectorWheel"); w.setAccessible(true);
        System.out.println("DBG idx=" + java.util.Arrays.toString((int[]) si.get(m)) + " max=" + m.getMaxValue() + " wrap=" + w.get(m));
        Wheel.turn(m, -1);
        System.out.println("DBG value=" + m.getValue() + " " + picker.getSelectedDate()+ " off=" + o.get(m));
    }
}
