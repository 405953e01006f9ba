/*
 * Robolectric tests of the CuandoAqui receiver. The start action schedules one repeating alarm at
 * the next 08:00, the alarm's action posts a verse notification whose tap intent opens
 * DichoPrincipio, and an empty verses table posts nothing. Alarms and notifications are read from
 * Robolectric shadows. The notification test builds its expected texts from the dailyVerse
 * preference the receiver writes.
 */
package biblia.para.estudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CuandoAquiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system NotificationManager; posted notifications are read back from it.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    /** The alarms scheduled once the app's start broadcast is delivered. */
    private List<ScheduledAlarm> alarms() {
        // Broadcasts are queued on the main looper and reach CuandoAqui only when it is idled.
        ShadowLooper.idleMainLooper();
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void appStartSchedulesOneDailyAlarmAndOtherActionsDoNothing() {
        // Along with the start broadcast from Application.onCreate, action "2" arrives again with
        // "" and "3", yet exactly one alarm must result, so repeat starts and unknown actions add
        // nothing.
        for (String action : new String[] {"2", "", "3"})
            app.sendBroadcast(new Intent(app, CuandoAqui.class).setAction(action));
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
        // The alarm's PendingIntent must carry action "1", the one AppPrefs.dailyVerse builds.
        assertEquals("1", shadowOf(alarms.get(0).operation).getSavedIntent().getAction());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarms.get(0).getTriggerAtMs());
        // Hour 8 in the local time zone and strictly in the future, as AppPrefs.handleAlarm
        // computes it.
        assertEquals(8, first.get(Calendar.HOUR_OF_DAY));
        assertTrue(first.getTimeInMillis() > System.currentTimeMillis());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void dailyAlarmPostsAVerseThatOpensTheVerseScreen() throws Exception {
        // Fires the scheduled PendingIntent directly instead of waiting for its time; the looper
        // is then idled so the receiver runs.
        alarms().get(0).operation.send();
        ShadowLooper.idleMainLooper();
        Notification notification = notifications.getNotification(3010);
        // The stored verse has eight '|'-separated fields; fields 6, 2 and 3 form the reference
        // and field 7 is the text, so book John, chapter 3, verse 16 gives "John 3:16".
        String[] verse = AppPrefs.INSTANCE.getPreferences(app).getString("dailyVerse", "").split("\\|");
        assertEquals(8, verse.length);
        String reference = verse[6] + " " + verse[2] + ":" + verse[3];
        assertEquals("daily_verse", notification.getChannelId());
        assertEquals("Verse of the day", notification.extras.getString(Notification.EXTRA_TITLE));
        // The collapsed text is the reference, a space, then the text in double quotes.
        assertEquals(reference + " \"" + verse[7] + "\"", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.contentView);
        assertNotNull(notification.bigContentView);

        // The tap intent is taken from its PendingIntent and used to launch DichoPrincipio,
        // proving its extras rebuild the same reference and text.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        DichoPrincipio screen = Robolectric.buildActivity(DichoPrincipio.class, open).setup().get();
        assertEquals(reference, ((TextView) screen.findViewById(R.id.verseNumber)).getText().toString());
        assertEquals(verse[7], ((TextView) screen.findViewById(R.id.notificationText)).getText().toString());
    }

    @Test
    public void noVerseInTheDatabasePostsNothing() {
        BibleDatabase database = new BibleDatabase(app);
        // With every verse deleted, getDailyVerse returns an empty list; the connection is closed
        // before the receiver runs.
        database.getWritableDatabase().execSQL("DELETE FROM verses");
        database.close();
        app.sendBroadcast(new Intent(app, CuandoAqui.class).setAction("1"));
        ShadowLooper.idleMainLooper();
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
