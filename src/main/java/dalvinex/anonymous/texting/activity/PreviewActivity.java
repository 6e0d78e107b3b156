package dalvinex.anonymous.texting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import dalvinex.anonymous.texting.R;

import app.base.ToolbarActivity;

import app.numbers.PreviewFragment;

/**
 * Previews one image described by the "imageUrl", "imageId" and "imageCollection" extras, with an
 * optional title.
 */
public class PreviewActivity extends ToolbarActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Empty-string defaults ensure the fragment always receives all three arguments, even
        // without extras.
        String firebaseUrl = "";
        String imageId = "";
        String collection = "";

        if (bundle != null) {
            if (bundle.containsKey("imageUrl")) {
                firebaseUrl = bundle.getString("imageUrl", "");
            }
            if (bundle.containsKey("imageId")) {
                imageId = bundle.getString("imageId", "");
            }
            if (bundle.containsKey("imageCollection")) {
                collection = bundle.getString("imageCollection", "");
            }
            if (bundle.containsKey("title")) {
                setTitle(bundle.getString("title"));
            }
        }

        // Found by tag so recreation reuses the restored fragment and its state instead of adding
        // a duplicate.
        PreviewFragment previewFragment =
                (PreviewFragment) getSupportFragmentManager().findFragmentByTag(PreviewFragment.TAG);
        if (previewFragment == null) {
            previewFragment = new PreviewFragment();
            Bundle args = new Bundle();

            // The "imageUrl" extra is forwarded under the same key the caller used.
            args.putString("imageUrl", firebaseUrl);
            args.putString("imageId", imageId);
            args.putString("imageCollection", collection);
            previewFragment.setArguments(args);

            // Add the preview fragment under its tag
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.preview_container,
                    previewFragment, PreviewFragment.TAG);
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
