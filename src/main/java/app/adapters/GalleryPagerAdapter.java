package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.numbers.GalleryItemFragment;

import java.util.List;

/**
 * Pager adapter for the image gallery: one page for each image URL given.
 */
public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, not copied: getCount and getItem read this list as it stands, so changing
     * it later changes the pages.
     */
    public List<String> imageUrls;

    public GalleryPagerAdapter(FragmentManager fm, List<String> imageUrls) {
        super(fm);
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    /**
     * Each page shows the image at the URL at its position.
     */
    @Override
    public Fragment getItem(int position) {
        GalleryItemFragment fragment = new GalleryItemFragment();
        Bundle args = new Bundle();
        // The URL goes in the fragment arguments under "imageUrl", which the framework keeps when
        // it recreates the page.
        args.putString("imageUrl", imageUrls.get(position));
        fragment.setArguments(args);
        return fragment;
    }
}
