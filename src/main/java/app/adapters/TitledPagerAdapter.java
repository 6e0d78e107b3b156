package app.adapters;

import androidx.fragment.app.e0_2;
import androidx.fragment.app.j0_2;

import java.util.List;

/**
 * Pager adapter whose page count is the number of titles given.
 */
public class TitledPagerAdapter extends j0_2 {

    public List<String> titles;

    public TitledPagerAdapter(e0_2 fm, List<String> pageTitles) {
        super(fm);
        titles = pageTitles;
    }

    @Override
    public int c() {
        return titles.size();
    }
}
