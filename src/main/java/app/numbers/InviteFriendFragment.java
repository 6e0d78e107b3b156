/*
 * Loads share information through a ShareInfoViewModel scoped to this fragment and passes its
 * updates to two InviteObserver instances, one for each LiveData; clicks go to a ClickListener
 * holding this fragment.
 */
package app.numbers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.ClickListener;
import app.viewmodel.ShareInfoViewModel;
import dalvinex.anonymous.texting.R;

/**
 * Invite screen: shows the user's invite code and text from share.php; the share button sends
 * inviteLink (share text and link) through a share intent.
 */
public class InviteFriendFragment extends Fragment {
    public String inviteLink;
    public TextView shareInfoText;
    public TextView shareInfoDetails;
    public Button shareButton;
    public ShareInfoViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, the view model outlives the recreation of the fragment's view.
        viewModel = new ViewModelProvider(this).get(ShareInfoViewModel.class);
        // Fetched in onCreate rather than onViewCreated, so coming back from the back stack with a
        // new view does not fetch again.
        viewModel.fetchShareInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_friend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        shareInfoText = view.findViewById(R.id.share_info_text);
        shareInfoDetails = view.findViewById(R.id.share_info_details);
        shareButton = view.findViewById(R.id.share_button);
        // Starts disabled; no code in this method enables it again.
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(new ClickListener(this));
        // Observing with the view lifecycle stops updates once the view is destroyed, so the
        // observers never touch stale views; kind 0 handles shareInfo and kind 1 handles status.
        viewModel.shareInfo.observe(getViewLifecycleOwner(), new InviteObserver(this, 0));
        viewModel.status.observe(getViewLifecycleOwner(), new InviteObserver(this, 1));
    }
}
