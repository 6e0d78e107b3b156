package dalvinex.anonymous.texting.activity;

import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentTransaction;

import dalvinex.anonymous.texting.R;

import ui.ToolbarActivity;

import app.numbers.InviteFriendFragment;

/**
 * Shows the invite-friends fragment; the field keeps a reference for other callers.
 */
public class InviteFriendActivity extends ToolbarActivity {
    public InviteFriendFragment inviteFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        O().s(R.string.invite_friends_title);

        // Only a fresh start adds the fragment; after recreation the manager has already restored
        // it, so it is looked up instead.
        if (savedInstanceState == null) {
            inviteFragment = new InviteFriendFragment();
            FragmentTransaction transaction = new BackStackRecord(K());
            transaction.h(R.id.fragment_container, inviteFragment, "inviteFriend");
            transaction.d();

        }else {
            inviteFragment = (InviteFriendFragment) K().H(R.id.fragment_container);
        }
    }

}
