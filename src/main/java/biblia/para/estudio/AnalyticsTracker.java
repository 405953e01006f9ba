/*
 * Records a screen view by writing its name to the Android info log under the tag
 * AnalyticsTracker, through one shared instance.
 */
package biblia.para.estudio;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: it only logs the screen's name.
 */
public class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public void trackScreen(Activity activity, String screenName) {
        Log.i("AnalyticsTracker", "screen " + screenName);
    }
}
