/*
 * Gathers helpers that the screens share through the single INSTANCE: reading the default
 * SharedPreferences, making a window full-screen, marking a screen as seen before closing it,
 * loading a verse background by index, and scheduling the daily verse broadcast to CuandoAqui.
 * shouldHandleAlarm and handleAlarm both build their PendingIntent through dailyVerse, with the
 * same component, action and request code 0. That shared intent is what lets the check see whether
 * the schedule already ran.
 */
package biblia.para.estudio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import java.util.Calendar;

/**
 * The app's preferences, window set-up, verse backgrounds and daily verse alarm.
 */
public class AppPrefs {
    public static final AppPrefs INSTANCE = new AppPrefs();

    public SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setupWindow(Activity activity, Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Stores that the screen was seen and closes it. */
    public void finishScreen(Context context, String name) {
        // The flag's key is the screen's name, so AfligiranEllosTest looks for "IntroActivity";
        // apply writes in the background, and the cast throws ClassCastException unless context is
        // an Activity.
        getPreferences(context).edit().putBoolean(name, true).apply();
        ((Activity) context).finish();
    }

    public int getBackgroundImageId(Context context) {
        // Falls back to index 0, the first entry of R.array.backgrounds, when no background was
        // ever stored.
        return getPreferences(context).getInt("imgBg", 0);
    }

    public Drawable getBackgroundImage(Context context, int id) {
        TypedArray backgrounds = context.getResources().obtainTypedArray(R.array.backgrounds);
        Drawable image = backgrounds.getDrawable(id);
        // The TypedArray is recycled before returning; the drawable already obtained stays usable.
        backgrounds.recycle();
        return image;
    }

    /** The backgrounds are bitmap images, so each drawable already holds its bitmap. */
    public Bitmap toBitmap(Drawable drawable) {
        // Any drawable that is not a BitmapDrawable makes this cast throw ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /** True while no daily verse alarm is scheduled. */
    public boolean shouldHandleAlarm(Context context) {
        // FLAG_NO_CREATE returns null instead of creating one when no matching PendingIntent
        // exists; matching compares action, component and request code, and ignores extras.
        return dailyVerse(context, PendingIntent.FLAG_NO_CREATE) == null;
    }

    /** Schedules the daily verse every day, first at the next 08:00. */
    public void handleAlarm(Context context) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 8);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // At 09:30, today's 08:00 is already past, so the first trigger moves to 08:00 tomorrow;
        // at 07:00 it stays today. The <= also moves an exact 08:00 to the next day.
        if (time.getTimeInMillis() <= System.currentTimeMillis())
            time.add(Calendar.DAY_OF_MONTH, 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device; flags 0 creates the
        // PendingIntent, after which shouldHandleAlarm returns false.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                dailyVerse(context, 0));
    }

    private PendingIntent dailyVerse(Context context, int flags) {
        // The alarm delivers action "1" to CuandoAqui, while VosotrosSalomon sends "2", so the
        // receiver can tell the two apart.
        Intent intent = new Intent(context, CuandoAqui.class).setAction("1");
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}
