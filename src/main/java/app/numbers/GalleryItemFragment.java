/*
 * Shows one zoomable image, loaded by Glide into the layout's TouchImageView from the URL in the
 * "imageUrl" argument.
 */
package app.numbers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.views.TouchImageView;
import com.bumptech.glide.Glide;

public class GalleryItemFragment extends Fragment {
    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "imageUrl" entry gives an empty string, but the arguments bundle itself must
        // be present.
        imageUrl = getArguments().getString("imageUrl", "");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container, Bundle savedBundle) {
        return layoutInflater.inflate(R.layout.fragment_gallery_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TouchImageView imageView = view.findViewById(R.id.gallery_item);
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is decoded at full size rather
        // than at the view's size, which leaves detail for zooming.
        Glide.with(imageView)
                .load(imageUrl)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(imageView);
    }
}
