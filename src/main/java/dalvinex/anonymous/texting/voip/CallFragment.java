/*
 * Runs the in-call screen: the contact name or avatar, the call timer, the hang-up, mute, speaker
 * and keypad controls, and a DTMF keypad child fragment. onCreate reads the target number and the
 * initial mute and speaker flags from the arguments. onViewCreated binds views, wires listeners
 * and observes the activity-scoped CallViewModel. onActivityCreated registers the fragment with
 * the hosting CallFragmentCallback so it receives timer updates, and onDetach removes it.
 */
package dalvinex.anonymous.texting.voip;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import dalvinex.anonymous.texting.R;
import app.concurrent.ContactInfo;
import app.concurrent.ContactLookup;
import app.numbers.BackHandler;
import callui.CallControlClickListener;
import callui.CallStateObserver;
import callui.CallToggleListener;
import callui.CallViewModel;
import dalvinex.anonymous.texting.fragments.KeypadFragment;

/**
 * called to show call image and timer
 * used by CallActivity
 */
public class CallFragment extends Fragment implements CallActivity.CallActivityListener, BackHandler {
    public static final String TAG = CallFragment.class.getSimpleName();
    public String targetNumber;
    /**
     * Initial toggle states come from the arguments and are applied to the toggles in
     * onViewCreated.
     */
    public boolean muted;
    public boolean onSpeaker;
    public CallFragmentCallback callback;
    public CallViewModel viewModel;
    public CallState callState;
    public TextView timerText, avatarLetter, targetText;
    public CircleImageView avatarImage;
    public FloatingActionButton hangUpButton;
    public ToggleButton micToggle, speakerToggle;
    public View keypadButton;
    public KeypadFragment keypadFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Casting null succeeds, so this yields null only when no activity is attached; any
            // other host type is rethrown with its name in the message.
            callback = (CallFragmentCallback) getActivity();
        } catch(ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement ConversationFragmentCallback");
        }

        // Registration happens after onViewCreated has bound timerText, so time updates pushed by
        // the host find the view ready.
        if (callback != null) {
            callback.addFragment(this);
        }

    }

    @Override
    public void onCallTimeChanged(String callTime) {
        timerText.setText(callTime);
    }

    /**
     * Looks up the contact for targetNumber and shows the name, or the raw number when the name is
     * empty. A photo is scaled to 120 by 120 without filtering; otherwise the first letter of the
     * name is shown uppercased, for example "alice" gives "A", with "?" when there is no name.
     */
    public final void updateContactInfo() {
        // Also resets the stored call state to IDLE each time it runs.
        callState = CallState.IDLE;
        ContactInfo info = ContactLookup.lookupContact(getContext(), targetNumber, true);
        targetText.setText(TextUtils.isEmpty(info.name) ? targetNumber : info.name);
            if (info.photo != null) {
                avatarImage.setVisibility(View.VISIBLE);
                avatarLetter.setVisibility(View.GONE);
                Bitmap bitmap = Bitmap.createScaledBitmap(info.photo, 120, 120, false);
                avatarImage.setImageBitmap(bitmap);
            } else {
                avatarImage.setVisibility(View.GONE);
                avatarLetter.setVisibility(View.VISIBLE);
                String firstLetter = "?";
                if (!TextUtils.isEmpty(info.name)) {
                    firstLetter = info.name.substring(0, 1);
                }
                avatarLetter.setText(firstLetter.toUpperCase());
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment must be created with an arguments bundle, since getArguments is
        // dereferenced here without a check.
        targetNumber = args.getString("targetNumber");
        muted = args.getBoolean("isMuted", false);
        onSpeaker = args.getBoolean("isOnSpeaker", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_call, container, false);
    }

    @Override
    public void onDetach() {
        if (callback != null) {
            // Mirrors the registration made in onActivityCreated, so the host stops pushing
            // updates to a detached fragment.
            callback.removeFragment(this);
        }
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed only to close a visible keypad; returning false lets the host
        // handle it.
        if (keypadFragment != null
                && keypadFragment.keypadVisible) {
            keypadFragment.hideKeypadIfVisible();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        timerText = view.findViewById(R.id.call_timer);
        avatarImage = view.findViewById(R.id.avatar_image);
        avatarLetter = view.findViewById(R.id.avatar_letter);
        targetText = view.findViewById(R.id.target_text);
        hangUpButton = view.findViewById(R.id.btn_hang_up);
        micToggle = view.findViewById(R.id.toggle_mic);
        speakerToggle = view.findViewById(R.id.toggle_speaker);
        keypadButton = view.findViewById(R.id.btn_keypad);

        // Reusing a keypad already in the child manager, for example one restored after
        // recreation, avoids adding a second one to the container.
        keypadFragment = (KeypadFragment) getChildFragmentManager().findFragmentById(R.id.keypad_container);
        if (keypadFragment == null) {
            KeypadFragment newKeypad = new KeypadFragment();
            Bundle keypadArgs = new Bundle();
            keypadArgs.putString("mode", KeypadFragment.InputMode.DTMF.name());
            newKeypad.setArguments(keypadArgs);
            // The field is assigned directly because commit runs asynchronously and the listener
            // must be set right away.
            keypadFragment = newKeypad;
            // add keypad fragment
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.keypad_container, keypadFragment, null)
                    .commit();
        }
        // Set on every view creation, so a reused keypad also reports back to this fragment.
        keypadFragment.listener = new CallStateObserver(this, 0);

        // The checked states are set before the change listeners are attached below, so restoring
        // them does not fire those listeners.
        micToggle.setChecked(muted);
        speakerToggle.setChecked(onSpeaker);
        // The same listener classes serve two controls each; the index tells them apart.
        hangUpButton.setOnClickListener(new CallControlClickListener(this, 0));
        micToggle.setOnCheckedChangeListener(new CallToggleListener(this, 0));
        speakerToggle.setOnCheckedChangeListener(new CallToggleListener(this, 1));
        keypadButton.setOnClickListener(new CallControlClickListener(this, 1));

        // Scoping to the activity shares one CallViewModel with the activity, and observing with
        // the view lifecycle owner drops the observer when the view is destroyed.
        viewModel = new ViewModelProvider(getActivity()).get(CallViewModel.class);
        viewModel.callState.observe(getViewLifecycleOwner(), new CallStateObserver(this, 1));

        // show avatar
        updateContactInfo();
    }
}
