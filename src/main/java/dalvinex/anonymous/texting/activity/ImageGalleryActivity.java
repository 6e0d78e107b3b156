package dalvinex.anonymous.texting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import dalvinex.anonymous.texting.R;

import app.numbers.ImageGalleryFragment;

import app.base.ToolbarActivity;

import java.util.ArrayList;

/**
 * Shows an image gallery built from intent extras "currentImage", "allImages" and optional
 * "title".
 */
public class ImageGalleryActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Defaults keep the fragment arguments non-null when the caller omits an extra.
        String currentImage = "";
        ArrayList<String> allImages = new ArrayList<>();

        if (bundle != null) {
            if (bundle.containsKey("currentImage")) {
                currentImage = bundle.getString("currentImage", "");
            }
            if (bundle.containsKey("allImages")) {
                // getStringArrayList can still return null if the key holds a different type,
                // replacing the empty default.
                allImages = bundle.getStringArrayList("allImages");
            }
            if (bundle.containsKey("title")) {
                setTitle(bundle.getString("title"));
            }
        }

        // Looked up by tag so an existing fragment after recreation keeps its state and is not
        // added twice.
        ImageGalleryFragment galleryFragment =
                (ImageGalleryFragment) getSupportFragmentManager().findFragmentByTag(ImageGalleryFragment.TAG);
        if (galleryFragment == null) {
            galleryFragment = new ImageGalleryFragment();
            Bundle args = new Bundle();

            // Extras are copied under the same keys the fragment reads.
            args.putString("currentImage", currentImage);
            args.putStringArrayList("allImages", allImages);
            galleryFragment.setArguments(args);

            // Add the gallery fragment under its tag
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.gallery_container,
                    galleryFragment, ImageGalleryFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
