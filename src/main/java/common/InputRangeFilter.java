package common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit of a number field only when the resulting text is a whole number from min to
 * max (both included); any other edit is dropped.
 */
public class InputRangeFilter implements InputFilter {
    private final int min;
    private final int max;

    public InputRangeFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Clearing the field is allowed.
        if (result.isEmpty()) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: dropped below
        }
        return "";
    }
}
