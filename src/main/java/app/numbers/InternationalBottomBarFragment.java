/*
 * Bottom bar for a conversation with one phone number, holding a call button and a pricing button.
 * It takes the number from its arguments, shares ConversationViewModel with its activity and
 * observes the service status while its view exists. Clicks go to InternationalBarClickListener,
 * which reads this fragment's fields.
 */
package app.numbers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import callbacks.ConversationCallback;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.ServiceStatus;
import callbacks.ScreenCallback;
import app.viewmodel.ConversationViewModel;

public class InternationalBottomBarFragment extends Fragment {
    public ConversationCallback callback;
    public String phoneNumber;
    public ConversationViewModel viewModel;
    public Button callButton;
    public Button pricingButton;
    public ServiceStatus serviceStatus;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The host must implement ConversationCallback; otherwise the cast error is rethrown
            // with a message naming the activity.
            callback = (ConversationCallback)getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement ConversationCallbackListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the "phoneNumber" argument is absent; the value is passed on unchecked as the
        // call target.
        phoneNumber = getArguments().getString("phoneNumber");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_international_bottom_bar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Scoped to the activity, so this bar sees the same view model instance as the activity
        // and its other fragments.
        viewModel = new ViewModelProvider(getActivity()).get(ConversationViewModel.class);
        callButton = view.findViewById(R.id.btn_call);
        pricingButton = view.findViewById(R.id.btn_pricing);
        callButton.setOnClickListener(new InternationalBarClickListener(this, 0));
        pricingButton.setOnClickListener(new InternationalBarClickListener(this, 1));
        // Tied to the view's lifecycle, so observation stops when the view is destroyed and starts
        // again with a new view.
        viewModel.getServiceStatus().observe(this.getViewLifecycleOwner(), new ScreenCallback(this));
    }
}
