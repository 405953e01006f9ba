/*
 * Runs the intro slider and shows only the pages that still apply to this launch. It reads
 * permission flags from the intent extras and two integer flags from preferences, and from them
 * builds the list of page indexes. That list goes to IntroPagerAdapter, which backs a ViewPager
 * with tab dots. One button moves to the next page and, on the last page, calls finishScreen. A
 * page listener switches the button label between next and finish. The index list must be complete
 * before the adapter is built, and pageCount is read only after the adapter is set.
 */
package biblia.para.estudio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AfligiranEllos extends BaseActivity {

    private final AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
    private final AppPrefs prefs = AppPrefs.INSTANCE;
    /**
     * All of these start false, so with no extras every permission counts as missing and the
     * Chinese page is left out.
     */
    private boolean isChinese = false, hasLocationPermission, hasStatePermission, hasOverlayPermission, hasChinesePermission;

    private int findFlag, stateFlag, pageCount;
    private List<Integer> pageIndexes = new ArrayList<>();

    private Button nextButton;
    private ViewPager pager;
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pecados_conforme);
        appContext = this;

        prefs.setupWindow(this, getWindow());

        if (tracker != null)
            tracker.trackScreen(this, "Intro");

        // When the extras are absent or empty, the fields keep their false defaults.
        Bundle b = getIntent().getExtras();
        if (b != null && !b.isEmpty()) {
            hasLocationPermission = b.getBoolean("Perm_Location");
            hasStatePermission = b.getBoolean("Perm_State");
            hasOverlayPermission = b.getBoolean("Perm_Overlay");
            hasChinesePermission = b.getBoolean("Perm_Chinese");
            isChinese = b.getBoolean("Is_Chinese");
        }

        // This local variable hides the field of the same name, so the field is reached as
        // this.prefs. If it is null, both flags stay 0 and pages 1 to 3 are skipped.
        SharedPreferences prefs = this.prefs.getPreferences(appContext);
        if (prefs != null) {
            // The fallback values are string resources parsed as int, so a non-numeric resource
            // would throw here.
            findFlag = prefs.getInt("find", Integer.parseInt(getString(R.string.find)));
            stateFlag = prefs.getInt("state", Integer.parseInt(getString(R.string.state)));
        }

        // First and last pages are always shown; the others only when their permission is still missing
        pageIndexes.add(0);
        // Example: no extras, find=1 and state=0 give [0, 1, 5], a three-entry list.
        if (!hasLocationPermission && findFlag == 1)
            pageIndexes.add(1);
        if (!hasStatePermission && stateFlag == 1)
            pageIndexes.add(2);
        // The overlay page is gated by stateFlag too, so it appears or hides together with the
        // state page.
        if (!hasOverlayPermission && stateFlag == 1)
            pageIndexes.add(3);
        if (isChinese && !hasChinesePermission)
            pageIndexes.add(4);
        pageIndexes.add(5);

        pager = findViewById(R.id.pagerIntroSlider);
        TabLayout tabLayout = findViewById(R.id.tabs);
        nextButton = findViewById(R.id.button);

        IntroPagerAdapter adapter = new IntroPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pageIndexes);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        // Both listeners compare against this value, which is captured once here.
        pageCount = adapter.getCount();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishScreen runs only when the label reads finish and the pager is on the last
                // index. For example, with pageCount 3 that means current item 2, since 2 + 1 ==
                // 3.
                if (nextButton.getText().toString().equals(getResources().getString(R.string.finish))) {
                    if (pager.getCurrentItem() + 1 == pageCount) {
                        AfligiranEllos.this.prefs.finishScreen(appContext, "IntroActivity");
                    }
                }
                // The current item is always below pageCount, so every click requests the next
                // index, including on the last page.
                if (pager.getCurrentItem() < pageCount)
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // With pageCount 3, only index 2 shows finish and indexes 0 and 1 show next.
                if (i == pageCount - 1) {
                    nextButton.setText(R.string.finish);
                } else {
                    nextButton.setText(R.string.next);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
