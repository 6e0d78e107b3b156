/*
 * Shows a sticker image at full size and, from its options menu, sends it back as the activity
 * result. The URL, id and collection arrive as fragment arguments, the image loads with Glide, and
 * the send item returns all three to the caller before finishing the activity.
 */
package app.numbers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.views.TouchImageView;

public class PreviewFragment extends Fragment {
    public String imageCollection;
    public String imageId;
    public String imageUrl;
    public static final String TAG = PreviewFragment.class.getSimpleName();

    public PreviewFragment() {
        super();
    }

    @Override  // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the send item does not
        // appear.
        this.setHasOptionsMenu(true);
        // Missing arguments become empty strings, which pass into the result unchanged.
        this.imageUrl = this.getArguments().getString("imageUrl", "");
        this.imageId = this.getArguments().getString("imageId", "");
        this.imageCollection = this.getArguments().getString("imageCollection", "");
    }

    @Override  // androidx.fragment.app.Fragment
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_preview_screen, menu);
    }

    @Override  // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override  // androidx.fragment.app.Fragment
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_send) {
            Intent data = new Intent();
            data.putExtra("stickerId", this.imageId);
            data.putExtra("stickerCollection", this.imageCollection);
            data.putExtra("stickerUrl", this.imageUrl);
            // The sticker id, collection and URL go back to the caller before the screen closes.
            this.getActivity().setResult(Activity.RESULT_OK, data);
            this.getActivity().finish();
        }

        // Returns false even after handling send, so the selection is not reported as consumed.
        return false;
    }

    @Override  // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TouchImageView imageView = view.findViewById(R.id.gallery_item);
        // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the image loads at
        // full resolution instead of being scaled to the view.
        Glide.with(imageView).load(this.imageUrl).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imageView);
    }
}
