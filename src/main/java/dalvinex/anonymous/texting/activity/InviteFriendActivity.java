package dalvinex.anonymous.texting.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import dalvinex.anonymous.texting.R;

import app.base.ToolbarActivity;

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
        getSupportActionBar().setTitle(R.string.invite_friends_title);

        // Only a fresh start adds the fragment; after recreation the manager has already restored
        // it, so it is looked up instead.
        if (savedInstanceState == null) {
            inviteFragment = new InviteFriendFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, inviteFragment, "inviteFriend");
            transaction.commit();

        }else {
            inviteFragment = (InviteFriendFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

}
