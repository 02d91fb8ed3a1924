package helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.valmeza.android.reflexisutils.logger.ValmezaLogger;
import com.valmeza.android.rws.ess.util.AppConfig;

import org.json.JSONObject;

/**
 * Display helpers of the route bid screens: a drawable with a short label painted on it, and the
 * market and sub-market names of a bid's location, looked up in the config maps
 * "locationIdVsMarketMap" and "locationIdVsSubMarketMap" (location id to name).
 */
public class DisplayUtils {
    private static final String logTag = "$" + DisplayUtils.class.getSimpleName() + "$";

    /**
     * Returns a copy of the drawable with the text centred on it, e.g. "+1" on the day flip icon.
     */
    public static Bitmap createTextBitmap(Context context, int drawableRes, String text) {
        Bitmap base = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        Bitmap bitmap = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bitmap.getHeight() / 2f);
        // The baseline sits half the text height below the centre line.
        float y = bitmap.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, bitmap.getWidth() / 2f, y, paint);
        return bitmap;
    }

    public static String getMarketName(String locationId) {
        return lookup("locationIdVsMarketMap", locationId);
    }

    public static String getSubMarketName(String locationId) {
        return lookup("locationIdVsSubMarketMap", locationId);
    }

    /** The name for the location in the named config map, or "" when either is missing. */
    private static String lookup(String mapName, String locationId) {
        try {
            if (AppConfig.config != null && AppConfig.config.has(mapName)) {
                JSONObject map = AppConfig.config.getJSONObject(mapName);
                return map.optString(String.valueOf(locationId), "");
            }
        } catch (Exception e) {
            ValmezaLogger.error(logTag, e);
        }
        return "";
    }

    /**
     * Records the screen now shown, under its title and class, with the crash reports.
     */
    public static void trackScreen(android.app.Activity activity, String screenName, String screenClass) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("currentScreen", screenName + " (" + screenClass + ")");
    }
}
