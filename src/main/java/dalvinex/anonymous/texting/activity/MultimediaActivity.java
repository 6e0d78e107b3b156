package dalvinex.anonymous.texting.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import dalvinex.anonymous.texting.R;

import app.base.ToolbarActivity;

import app.numbers.MultimediaFragment;

/**
 * Displays a single media item whose URL comes from the "mediaUrl" extra.
 */
public class MultimediaActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        // May be null when the extra is absent; it is passed on unchanged.
        String mediaUrl = getIntent().getStringExtra("mediaUrl");

        // On recreation the restored fragment keeps its own arguments, so nothing is added again.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment multimediaFragment = new MultimediaFragment();
            Bundle args = new Bundle();
            args.putString("mediaUrl", mediaUrl);
            multimediaFragment.setArguments(args);
            transaction.replace(R.id.fragment_container, multimediaFragment, null);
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
