/*
 * One class stands in for several callbacks and picks its behaviour from the kind set by its
 * constructor, casting the stored target to the matching type. Kind 0 wraps the search fragment
 * and applies a country chosen in the picker. Kind 1 wraps the conversation repository and turns a
 * last log id into a conversation-list request. Kinds 2 and 3 observe call state to show or hide
 * the call banner or to schedule work on the call activity, and kind 4 does nothing. If a method
 * runs on a listener built for another kind, the target cast throws ClassCastException.
 */
package app.searchnumber;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import app.databinding.FormBinding;
import app.dialogs.CountryPickerDialog;
import app.handlers.SharedRunnable;
import app.concurrent.ContactInfo;
import app.concurrent.ContactLookup;
import app.messaging.ConversationListCallback;
import app.messaging.ConversationRepository;
import retrofit2.Call;

import callui.IncomingCallFragment;

import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.RetryCall;
import dalvinex.anonymous.texting.backend.response.NumberCountry;
import dalvinex.anonymous.texting.db.Country;
import dalvinex.anonymous.texting.db.ResponseHandler;
import dalvinex.anonymous.texting.voip.CallActivity;
import dalvinex.anonymous.texting.voip.CallBannerFragment;
import dalvinex.anonymous.texting.voip.CallState;

import java.util.List;
import java.util.Objects;

public final class DelegatingListener implements CountryPickerDialog.CountrySelectionCallback, ResponseHandler, Observer {
    /**
     * Holds 0 to 4, set only by the constructors below. onChanged switches on it, while the other
     * two callbacks assume their own kind and do not check it.
     */
    public final int kind;

    @Override
    public void onCountrySelected(Country country) {
        // This cast holds only for a listener built with the SearchNumberFragment constructor
        // (kind 0).
        SearchNumberFragment fragment = (SearchNumberFragment) this.target;
        List<NumberCountry> countries = fragment.countries;
        if (countries != null) {
            // The loop has no break, so if several entries share the chosen code, the last one
            // wins. If none match, selectedCountry keeps its previous value. A null country gives
            // a null chosenCode, which matches only an entry whose code is also null.
            for (NumberCountry element : countries) {
                String code = element.getCode();
                String chosenCode = country != null ? country.getCode() : null;
                if (Objects.equals(code, chosenCode)) {
                    fragment.selectedCountry = element;
                }
            }
        }
        // Type and code belong to the previous country, so they are cleared before the new search.
        fragment.selectedNumberType = null;
        fragment.selectedCode = null;
        fragment.clearSearchText();
        fragment.updateCountryView();
        FormBinding formBinding = fragment.binding;
        // The search reads the field after clearSearchText has run. requireNonNull throws if the
        // fragment's binding is already gone.
        fragment.searchNumbers(Objects.requireNonNull(formBinding).searchEdit.getText().toString());
    }

    @Override
    public void handleResponse(Object response) {
        // This cast holds only for a listener built with the ConversationRepository constructor
        // (kind 1).
        ConversationRepository repository = (ConversationRepository) this.target;
        Long lastLogId = (Long) response;
        // Only a positive id becomes a query value. For example, 1234 gives "1234", while 0, a
        // negative id or null gives null.
        String since = lastLogId != null && lastLogId > 0L ? String.valueOf(lastLogId) : null;
        // Both credential parts come from two separate getCredentials calls. The fixed 20 and 0
        // are passed through unchanged.
        Call call = new RetryCall(APIClient.api().getConversationList(repository.getCredentials().first, repository.getCredentials().second, since, 20, 0));
        // The call is recorded in the repository's pendingCalls list before it is enqueued.
        repository.pendingCalls.add(call);
        // The callback gets the same since value that was sent, along with the repository and its
        // state.
        call.enqueue(new ConversationListCallback(repository, repository.state, since));
    }

    @Override
    public void onChanged(Object value) {
        switch (this.kind) {
            case 2: {
                CallBannerFragment fragment = (CallBannerFragment) this.target;
                CallState state = (CallState) value;

                String name = null;
                if (state != null) {
                    // The contact lookup runs for every non-null state, including states that only
                    // hide the banner. If the contact has no name, the raw call target is shown
                    // instead.
                    ContactInfo contactInfo = ContactLookup.lookupContact(fragment.getContext(), fragment.callService.callTarget, false);
                    if (!TextUtils.isEmpty(contactInfo.name)) {
                        name = contactInfo.name;
                    } else {
                        name = fragment.callService.callTarget;
                    }

                    switch (state) {
                        case CONNECTED:
                            // The banner is shown only when the fragment has no target of its own
                            // or its target matches the active call. Otherwise a CONNECTED state
                            // leaves the banner as it was.
                            if (TextUtils.isEmpty(fragment.target) ||
                                    Objects.equals(fragment.target, fragment.callService.callTarget)) {
                                fragment.bannerContainer.setVisibility(View.VISIBLE);
                                fragment.targetText.setText(name);
                                fragment.callTimerText.setText(fragment.callService.getCallDuration());
                            }
                            break;
                        // Every state other than CONNECTED hides the banner, whichever call it
                        // belongs to.
                        default:
                            fragment.bannerContainer.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 3: {
                CallActivity activity = (CallActivity) this.target;
                CallState state = (CallState) value;
                if (state != null) {
                    switch (state) {
                        case DISCONNECTED:
                            // After a disconnect, the SharedRunnable for this activity runs on the
                            // main looper one second later. Other states are ignored.
                            new Handler(Looper.getMainLooper()).postDelayed(new SharedRunnable(activity), 1000);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            default: {
                // The incoming call screen's observer takes no action on a state change.
            }
        }
    }

    public DelegatingListener(ConversationRepository repository) {
        this.kind = 1;
        this.target = repository;
    }

    public DelegatingListener(SearchNumberFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public DelegatingListener(CallBannerFragment fragment) {
        this.kind = 2;
        this.target = fragment;
    }

    public DelegatingListener(CallActivity activity) {
        this.kind = 3;
        this.target = activity;
    }

    public DelegatingListener(IncomingCallFragment fragment) {
        this.kind = 4;
        this.target = fragment;
    }

    /**
     * Typed as Object because each kind stores a different owner. Each callback method casts it
     * back to the type its kind expects.
     */
    public final Object target;
}
