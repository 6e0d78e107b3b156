/*
 * Screen shown for an incoming call. It reads the caller from its arguments and routes reject and
 * accept taps to the host activity, which must implement IncomingCallCallback. It fills in the
 * caller's name and avatar from a contact lookup. It also observes the activity-scoped call view
 * model while its view exists.
 */
package callui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.concurrent.ContactInfo;
import app.concurrent.ContactLookup;
import app.searchnumber.DelegatingListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import dalvinex.anonymous.texting.R;

public class IncomingCallFragment extends Fragment {
    public CircleImageView avatarImage;
    public TextView avatarLetter;
    public String callTarget;
    public IncomingCallCallback callback;
    public FloatingActionButton rejectButton, acceptButton;
    public TextView targetText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            this.callback = (IncomingCallCallback) getActivity();
        } catch (ClassCastException unused) {
            // Rethrown with the activity's description, so a fragment placed in the wrong host
            // fails at once with a readable message.
            throw new ClassCastException(getActivity().toString() + " must implement IncomeCallFragmentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation. Without any arguments this throws, and a missing
        // key leaves the target null.
        this.callTarget = getArguments().getString("callTarget");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_incoming_call, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.avatarImage = view.findViewById(R.id.avatar_image);
        this.avatarLetter = view.findViewById(R.id.avatar_letter);
        this.targetText = view.findViewById(R.id.target_text);
        this.rejectButton = view.findViewById(R.id.btn_reject);
        this.acceptButton = view.findViewById(R.id.btn_accept);
        this.rejectButton.setOnClickListener(new IncomingCallClickListener(this, 0));
        this.acceptButton.setOnClickListener(new IncomingCallClickListener(this, 1));
        ContactInfo info = ContactLookup.lookupContact(getContext(), this.callTarget, true);
        // When the lookup gives no name, the raw target is shown instead.
        this.targetText.setText(android.text.TextUtils.isEmpty(info.name)?this.callTarget:info.name);
        if (info.photo != null) {
            this.avatarImage.setVisibility(View.VISIBLE);
            this.avatarLetter.setVisibility(View.GONE);
            // Scaled to 120 by 120 pixels without filtering, whatever the original aspect ratio.
            this.avatarImage.setImageBitmap(Bitmap.createScaledBitmap(info.photo, 120, 120, false));
        } else {
            this.avatarImage.setVisibility(View.GONE);
            this.avatarLetter.setVisibility(View.VISIBLE);
            // Falls back to "?" when there is no name. Otherwise it uses the first character,
            // uppercased, so a name starting with "b" shows "B".
            String letter = "?";
            if (!android.text.TextUtils.isEmpty(info.name)) {
                letter = info.name.substring(0, 1);
            }
            this.avatarLetter.setText(letter.toUpperCase());
        }
        // Scoping the provider to the activity gives the same CallViewModel that the activity's
        // other fragments get. The view lifecycle owner stops observation when the view is
        // destroyed, so updates don't reach views that are gone.
        new ViewModelProvider(getActivity()).get(CallViewModel.class).callState.observe(getViewLifecycleOwner(), new DelegatingListener(this));
    }
}
