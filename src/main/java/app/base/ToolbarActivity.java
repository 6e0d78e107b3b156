package app.base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the fragments shown in them set the title through the action bar.
 */
public class ToolbarActivity extends AppCompatActivity {

    public ActionBar getTitleBar() {
        // Null when the screen's theme provides no action bar.
        return getSupportActionBar();
    }
}
