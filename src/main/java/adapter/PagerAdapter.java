/*
 * Supplies tabCount pages to a pager. Position 0 builds a new frames fragment, and every other
 * position builds a new backgrounds fragment.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.braratro.lightingtext.photoeeditor.MyCreationsBackgroundFragment;
import com.braratro.lightingtext.photoeeditor.MyCreationsFrameFragment;

/**
 * MyWork's pages: saved frame pictures, then saved background pictures.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    private int tabCount;

    public PagerAdapter(FragmentManager fm, int tabCount) {
        // With this behaviour only the page on screen is resumed, and pages beside it stay merely
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new MyCreationsFrameFragment() : new MyCreationsBackgroundFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
