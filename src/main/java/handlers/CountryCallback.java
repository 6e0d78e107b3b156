package handlers;

import app.concurrent.PhoneNumberFormatter;
import app.dialogs.CountryPickerDialog;

import dalvinex.anonymous.texting.db.Country;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;
import dalvinex.anonymous.texting.messages.ConversationActivity;

/**
 * Country chosen for a picked contact number that was not in international format: the number is
 * read as a number of that country and its conversation is opened.
 */
public final class CountryCallback implements CountryPickerDialog.CountrySelectionCallback {

    public final ConversationListFragment fragment;

    public final String phoneNumber;

    /**
     * The fragment is kept so the conversation opens from the list screen that showed the picker.
     */
    public CountryCallback(ConversationListFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onCountrySelected(Country country) {
        // OK without a chosen country, or after the list screen is gone, does nothing.
        if (country == null || fragment.getActivity() == null) {
            return;
        }
        // The country code is the region in which the national number is read.
        String number = PhoneNumberFormatter.formatPhoneNumberForRegion(phoneNumber, country.getCode());
        // Started from the fragment so the conversation opens over the list's activity.
        fragment.startActivity(ConversationActivity.createIntent(fragment.getActivity(), number, true));
    }
}
