package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.numbers.GalleryItemFragment;

import java.util.List;

/**
 * Pager adapter whose page count is the number of titles given.
 */
public class TitledPagerAdapter extends FragmentStatePagerAdapter {

    public List<String> titles;

    public TitledPagerAdapter(FragmentManager fm, List<String> pageTitles) {
        super(fm);
        titles = pageTitles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Each page shows the image whose URL is the title at its position.
     */
    @Override
    public Fragment getItem(int position) {
        GalleryItemFragment fragment = new GalleryItemFragment();
        Bundle args = new Bundle();
        args.putString("imageUrl", titles.get(position));
        fragment.setArguments(args);
        return fragment;
    }
}
