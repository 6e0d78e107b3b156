/*
 * Full-screen pager over a list of image URLs that opens at a chosen image and shows the position
 * as "n/total" in the toolbar subtitle. The list and the starting image come from the arguments,
 * or from saved state after recreation. On a page change it resets zoom on any pager child that is
 * a TouchImageView, then updates currentPosition and the subtitle.
 */
package app.numbers;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.GalleryPagerAdapter;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.views.TouchImageView;
import app.base.ToolbarActivity;

import java.util.ArrayList;

public class ImageGalleryFragment extends Fragment {

    public static final String TAG = ImageGalleryFragment.class.getSimpleName();
    /**
     * Must be set before the view is created, because onViewCreated and onSaveInstanceState both
     * use it.
     */
    public ArrayList<String> allImages;
    public String currentImage;
    public ViewPager pager;
    /**
     * Index into allImages of the page selected last.
     */
    public int currentPosition = 0;

    /**
     * Resets zoom on the pages the pager holds, among them the one that was current before moving
     * on. Zero-based positions are shown one-based.
     */
    public static void onPageSelected(final ImageGalleryFragment galleryFragment,
                                      int position) {
        // getChildAt uses child order, not adapter position, so every child is reset.
        for(int i = 0; i < galleryFragment.pager.getChildCount(); i++) {
            View previous = galleryFragment.pager.getChildAt(i);
            if(previous instanceof TouchImageView) {
                TouchImageView imageView = (TouchImageView) previous;
                imageView.zoom = 1.0F;
                imageView.applyZoom();
            }
        }
        galleryFragment.currentPosition = position;
        if(galleryFragment.getActivity() instanceof ToolbarActivity) {
            // The number comes from the pager, not from the parameter; for example, current item 2
            // of 5 images gives the subtitle 3/5.
            int number = galleryFragment.pager.getCurrentItem() + 1;
            int totalNumber = galleryFragment.allImages.size();
            ((ToolbarActivity) galleryFragment.getActivity()).getSupportActionBar().setSubtitle(number + "/" + totalNumber);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments, so a recreated gallery reopens the page that
        // was showing rather than the one first requested.
        final Bundle args = savedInstanceState != null ?  savedInstanceState : getArguments();
        if(args.containsKey("currentImage")) {
            currentImage = args.getString("currentImage", "");
        }
        if(args.containsKey("allImages")) {
            allImages = args.getStringArrayList("allImages");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_gallery, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the image URL rather than the index lets onViewCreated find the page again with
        // indexOf.
        outState.putString("currentImage", allImages.get(currentPosition));
        outState.putStringArrayList("allImages", allImages);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pager = view.findViewById(R.id.gallery_viewPager);
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(getParentFragmentManager(), allImages);
        pager.setAdapter(adapter);
        int dp = 20;
        // 20 dp converted to pixels: at 480 dpi, 20*480/160 = 60 px; at 240 dpi, 30 px.
        int margin = dp * getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        // The division truncates: at 420 dpi, 20*420/160 = 52.5 becomes 52 px.
        pager.setPageMargin(margin);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                ImageGalleryFragment.onPageSelected(ImageGalleryFragment.this, i);
            }
        });
        // indexOf returns -1 when currentImage is not in the list; the first image is shown then.
        int startPosition = Math.max(allImages.indexOf(currentImage), 0);
        this.currentPosition = startPosition;
        // A pager already on item 0 reports no page change, so the update is posted to run later
        // on the UI thread. Any other start goes through setCurrentItem, which fires
        // onPageSelected through the listener registered above.
        if(startPosition == 0) {
            pager.post(new Runnable() {
                @Override
                public void run() {
                    onPageSelected(ImageGalleryFragment.this, 0);
                }
            });
        } else {
            pager.setCurrentItem(startPosition);
        }
    }
}
