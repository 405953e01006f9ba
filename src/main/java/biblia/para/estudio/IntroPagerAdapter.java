/*
 * Feeds the intro ViewPager one fragment per entry of the list it is given. Each entry is an index
 * into the intro_pages string array, so the list decides both which pages appear and in what
 * order. getItem puts the index in the fragment's arguments, and PageFragment reads it back when
 * its view is built, so a recreated fragment still shows its own text.
 */
package biblia.para.estudio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the intro slider: each position shows the intro text of its page index.
 */
public class IntroPagerAdapter extends FragmentPagerAdapter {
    private final List<Integer> pageIndexes;

    public IntroPagerAdapter(FragmentManager fm, int behavior, List<Integer> pageIndexes) {
        super(fm, behavior);
        this.pageIndexes = pageIndexes;
    }

    @Override
    public int getCount() {
        return pageIndexes.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("page", pageIndexes.get(position));
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getContext());
            // An index outside intro_pages throws ArrayIndexOutOfBoundsException only when the
            // page's view is built, not when the adapter is made.
            text.setText(getResources().getStringArray(R.array.intro_pages)[getArguments().getInt("page")]);
            return text;
        }
    }
}
