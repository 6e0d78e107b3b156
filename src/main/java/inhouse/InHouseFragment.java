package inhouse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.texting.R;

/**
 * The in-house panel above the conversation list. The list enables it only when it holds two or
 * more conversations; a disabled panel stays hidden.
 */
public class InHouseFragment extends Fragment {

    public boolean enabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_in_house, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshContent();
    }

    /**
     * show and hide both just apply enabled. Set enabled first, then call either one.
     */
    public void show() {
        refreshContent();
    }

    public void hide() {
        refreshContent();
    }

    public void refreshContent() {
        // There is no view before onCreateView or after it is destroyed; onViewCreated applies the
        // state once the view exists.
        if (getView() != null) {
            getView().setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
