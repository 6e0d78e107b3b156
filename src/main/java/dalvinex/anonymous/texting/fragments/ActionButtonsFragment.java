package dalvinex.anonymous.texting.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ErrorReporter;
import androidx.fragment.app.Fragment;

import dalvinex.anonymous.texting.R;

import app.concurrent.PushTokenRegistrar;

/**
 * The buttons over the conversation list: one slides the keypad in or out, the other picks a
 * contact to write to. The listener is the ConversationListFragment that holds these buttons; it
 * sets itself on every view creation.
 */
public class ActionButtonsFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by ConversationListFragment. onClick casts it to that class, so any other implementation
     * throws ClassCastException on the first click.
     */
    public ActionButtonsListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_buttons, container, false);
        view.findViewById(R.id.btn_show_keypad).setOnClickListener(this);
        view.findViewById(R.id.btn_pick_contact).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The listener must be the ConversationListFragment, which owns the keypad and handles the
        // picked contact.
        ConversationListFragment fragment = (ConversationListFragment) listener;
        // Clicks that come before the listener is set do nothing.
        if (fragment == null) {
            return;
        }
        if (view.getId() == R.id.btn_show_keypad) {
            fragment.keypadFragment.toggleKeypadAnimation();
        } else {
            // Picks from phone-number rows, so the result points at a number and not at a whole
            // contact.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            // resolveActivity is null when no installed app handles this pick. Starting the intent
            // anyway would throw ActivityNotFoundException.
            if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                // The result comes back to ConversationListFragment.onActivityResult with code 3.
                fragment.startActivityForResult(intent, 3);
            } else {
                ErrorReporter.report(new Exception("No contact app found on device"));
                PushTokenRegistrar.showErrorSnackbar(fragment.getView(), getString(R.string.noCompatibleApp));
            }
        }
    }

    /**
     * Has no methods; it only gives the listener field a type.
     */
    public interface ActionButtonsListener {
    }
}
