/*
 * Robolectric tests for the intro slider, started through the package's launch intent so that they
 * follow whichever activity the manifest marks as launcher. One test walks all five pages with the
 * single button and checks that only the final click stores the IntroActivity flag and finishes
 * the screen. The other shows that the page count follows the permission extras and a stored
 * "find" value, which stays in the preferences between launches within one test.
 */
package biblia.para.estudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AfligiranEllosTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity as the launcher does, with the given extras. */
    private AfligiranEllos launch(Intent extras) throws Exception {
        // getLaunchIntentForPackage resolves the manifest's launcher; extras added here reach the
        // activity as a launcher would deliver them.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        // asSubclass throws ClassCastException if the launcher is not an AfligiranEllos; setup()
        // takes the activity through create, start and resume.
        return (AfligiranEllos) Robolectric.buildActivity(launcher.asSubclass(AfligiranEllos.class), intent).setup().get();
    }

    private static ViewPager pager(AfligiranEllos intro) {
        return intro.findViewById(R.id.pagerIntroSlider);
    }

    @Test
    public void nextWalksThePagesAndFinishRecordsTheIntroAsSeen() throws Exception {
        AfligiranEllos intro = launch(new Intent());
        SharedPreferences prefs = AppPrefs.INSTANCE.getPreferences(app);
        ViewPager pager = pager(intro);
        Button button = intro.findViewById(R.id.button);
        assertEquals(5, pager.getAdapter().getCount());
        // Pages 0 to 3 show "Next"; each click moves exactly one page ahead and must not store the
        // flag yet.
        for (int page = 1; page < 5; page++) {
            assertEquals("Next", button.getText().toString());
            button.performClick();
            assertEquals(page, pager.getCurrentItem());
            assertFalse(prefs.contains("IntroActivity"));
        }
        assertEquals("Finish", button.getText().toString());
        assertEquals("All set. Enjoy your reading.", ((TextView) pager.getChildAt(pager.getChildCount() - 1)).getText().toString());
        button.performClick();
        // The click on "Finish" both writes the flag and finishes the activity.
        assertTrue(prefs.getBoolean("IntroActivity", false));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void pagesFollowPermissionExtrasAndStoredFlags() throws Exception {
        Intent granted = new Intent().putExtra("Perm_Location", false).putExtra("Perm_State", true).putExtra("Perm_Overlay", true);
        // With Perm_Location false and the other two true, five pages drop to three.
        assertEquals(3, pager(launch(granted)).getAdapter().getCount());
        granted.putExtra("Is_Chinese", true).putExtra("Perm_Chinese", false);
        // Adding Is_Chinese true and Perm_Chinese false brings one page back, giving four.
        assertEquals(4, pager(launch(granted)).getAdapter().getCount());
        // commit writes at once, so the next launch already sees find = 0, which takes the count
        // back to three.
        AppPrefs.INSTANCE.getPreferences(app).edit().putInt("find", 0).commit();
        assertEquals(3, pager(launch(granted)).getAdapter().getCount());
    }
}
