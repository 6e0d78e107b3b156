/*
 * Builds a digit string from keypad button presses, shows it in phoneNumberText, and acts on it
 * according to the mode read in onCreate. In PHONE mode the number is joined with the selected
 * country's prefix to open a conversation; in DTMF mode each key is also forwarded to the
 * listener. The entered text, mode and visibility are saved in onSaveInstanceState and restored in
 * onCreate, which must run before onViewCreated binds the views and refreshes the display. The
 * keypad is shown and hidden with slide animations, and keypadVisible tracks the settled state.
 */
package dalvinex.anonymous.texting.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ErrorReporter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import callui.CallStateObserver;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.Country;
import dalvinex.anonymous.texting.messages.ConversationActivity;

import java.util.ArrayList;

import app.ui.ClickListener;
import app.numbers.CountrySelectionHandler;
import app.numbers.LongClickAction;
import app.concurrent.PhoneNumberFormatter;
import app.viewmodel.CountriesViewModel;

public class KeypadFragment extends Fragment implements View.OnClickListener {

    public enum InputMode {
        PHONE, DTMF
    }

    /**
     * True only once the show animation has finished, and false once a hide has finished; it is
     * also restored from the saved state.
     */
    public boolean keypadVisible;

    public FloatingActionButton startChatButton;

    public LinearLayout hideKeypadButton;

    public TextView phoneNumberText;

    public ImageButton deleteButton;

    public Button key0Button;

    public Button key1Button;

    public Button key2Button;

    public Button key3Button;

    public Button key4Button;

    public Button key5Button;

    public Button key6Button;

    public Button key7Button;

    public Button key8Button;

    public Button key9Button;

    public Button starButton;

    public Button hashButton;

    public LinearLayout bottomRowContainer;

    public TextView countryPrefixText;

    public TextView countryFlagText;

    /**
     * Holds the raw keys typed, without the country prefix; in PHONE mode it is capped at 14
     * characters by appendKey.
     */
    public StringBuilder enteredNumber;

    public InputMode mode;

    public KeypadListener listener;

    public ArrayList<Country> countries;

    /**
     * Selected country; resetCountry fills in a US default only when this is still null, so a
     * chosen country survives view recreation.
     */
    public Country country;

    public CountriesViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            enteredNumber = new StringBuilder(savedInstanceState.getString("number", ""));
            keypadVisible = savedInstanceState.getBoolean("visible", false);
            // valueOf throws IllegalArgumentException for any string that is not exactly "PHONE"
            // or "DTMF", so the saved name must match the enum.
            mode = InputMode.valueOf(savedInstanceState.getString("mode", "PHONE"));
        } else {
            // The initial capacity of 10 matches the ten-digit length required before starting a
            // US chat.
            enteredNumber = new StringBuilder(10);
            keypadVisible = false;
            // Requires the fragment to be created with an arguments bundle; a missing "mode" key
            // falls back to PHONE.
            mode = InputMode.valueOf(getArguments().getString("mode", "PHONE"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_keypad, container, false);
        // Hidden uses INVISIBLE here but GONE elsewhere; toggleKeypadAnimation treats anything
        // other than VISIBLE as hidden, so both behave the same.
        if (keypadVisible) {
            // Show the keypad if it was previously visible
            fragmentView.setVisibility(View.VISIBLE);
        } else {
            fragmentView.setVisibility(View.INVISIBLE);
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        startChatButton = view.findViewById(R.id.fab_start_chat);
        hideKeypadButton = view.findViewById(R.id.btn_hide_keypad);
        phoneNumberText = view.findViewById(R.id.phoneNumberText);
        deleteButton = view.findViewById(R.id.btn_keypad_delete);
        key0Button = view.findViewById(R.id.btn_keypad_0);
        key1Button = view.findViewById(R.id.btn_keypad_1);
        key2Button = view.findViewById(R.id.btn_keypad_2);
        key3Button = view.findViewById(R.id.btn_keypad_3);
        key4Button = view.findViewById(R.id.btn_keypad_4);
        key5Button = view.findViewById(R.id.btn_keypad_5);
        key6Button = view.findViewById(R.id.btn_keypad_6);
        key7Button = view.findViewById(R.id.btn_keypad_7);
        key8Button = view.findViewById(R.id.btn_keypad_8);
        key9Button = view.findViewById(R.id.btn_keypad_9);
        starButton = view.findViewById(R.id.btn_keypad_star);
        hashButton = view.findViewById(R.id.btn_keypad_hash);
        bottomRowContainer = view.findViewById(R.id.bottom_row_container);
        countryPrefixText = view.findViewById(R.id.country_prefix);
        countryFlagText = view.findViewById(R.id.country_flag);
        // Set the onClick listeners to buttons
        deleteButton.setOnClickListener(this);
        key0Button.setOnClickListener(this);
        key1Button.setOnClickListener(this);
        key2Button.setOnClickListener(this);
        key3Button.setOnClickListener(this);
        key4Button.setOnClickListener(this);
        key5Button.setOnClickListener(this);
        key6Button.setOnClickListener(this);
        key7Button.setOnClickListener(this);
        key8Button.setOnClickListener(this);
        key9Button.setOnClickListener(this);
        starButton.setOnClickListener(this);
        hashButton.setOnClickListener(this);
        // Show/Hide keypad button
        hideKeypadButton.setOnClickListener(this);

        // Set the delete button long click listener
        deleteButton.setLongClickable(true);
        deleteButton.setOnLongClickListener(new LongClickAction(this));

        // Set the start chat button listener
        startChatButton.setOnClickListener(this);

        // Set the country prefix container click listener
        view.findViewById(R.id.country_prefix_container).setOnClickListener(new ClickListener(this));

        // Adjust the bottom row height based on mode
        LinearLayout.LayoutParams bottomRowParams = (LinearLayout.LayoutParams) bottomRowContainer.getLayoutParams();
        // DTMF mode swaps the chat button for the star and hash keys and uses the DTMF row
        // dimensions; the country is not loaded.
        if (InputMode.DTMF.equals(mode)) {
            startChatButton.setVisibility(View.GONE);
            starButton.setVisibility(View.VISIBLE);
            hashButton.setVisibility(View.VISIBLE);
            bottomRowParams.height = (int) getResources().getDimension(R.dimen.keypad_bottom_row_height_dtmf);
            bottomRowParams.bottomMargin = (int) getResources().getDimension(R.dimen.keypad_bottom_row_margin_dtmf);
            // Hide country prefix in DTMF mode (invisible but takes space)
            countryPrefixText.setVisibility(View.INVISIBLE);
        } else {
            startChatButton.setVisibility(View.VISIBLE);
            starButton.setVisibility(View.GONE);
            hashButton.setVisibility(View.GONE);
            bottomRowParams.height = (int) getResources().getDimension(R.dimen.keypad_bottom_row_height);
            bottomRowParams.bottomMargin = (int) getResources().getDimension(R.dimen.keypad_bottom_row_margin);
            countryPrefixText.setVisibility(View.VISIBLE);
            // Load default country only in PHONE mode
            resetCountry();
        }

        // Update the display based on current mode
        refreshNumberDisplay();

        // Load Country Data only in PHONE mode
        viewModel = new ViewModelProvider(requireActivity()).get(CountriesViewModel.class);
        if (InputMode.PHONE.equals(mode)) {
            CountriesViewModel countriesViewModel = viewModel;
            // Load the country list once and reuse it afterwards
            if (countriesViewModel.countries == null) {
                countriesViewModel.countries = countriesViewModel.countryRepository.fetchCountries(true);
            }
            // Observing with the view lifecycle owner removes the observer when the view is
            // destroyed, so reattaching does not stack duplicate handlers.
            countriesViewModel.countries.observe(getViewLifecycleOwner(),
                    new CountrySelectionHandler(this, 0));
        }
    }

    @Override
    public void onClick(View view) {
        // Digit, star and hash keys all funnel into appendKey; only the chat, hide and delete
        // buttons have their own logic.
        switch (view.getId()) {
            case R.id.btn_keypad_1:
                appendKey("1");
                break;
            case R.id.btn_keypad_2:
                appendKey("2");
                break;
            case R.id.btn_keypad_3:
                appendKey("3");
                break;
            case R.id.btn_keypad_4:
                appendKey("4");
                break;
            case R.id.btn_keypad_5:
                appendKey("5");
                break;
            case R.id.btn_keypad_6:
                appendKey("6");
                break;
            case R.id.btn_keypad_7:
                appendKey("7");
                break;
            case R.id.btn_keypad_8:
                appendKey("8");
                break;
            case R.id.btn_keypad_9:
                appendKey("9");
                break;
            case R.id.btn_keypad_star:
                appendKey("*");
                break;
            case R.id.btn_keypad_hash:
                appendKey("#");
                break;
            case R.id.btn_keypad_0:
                appendKey("0");
                break;
            case R.id.fab_start_chat:
                // When the country is US or not yet set, the number must be exactly 10 characters,
                // so "55512" shows the alert and returns; other countries accept any length.
                if (enteredNumber.length() != 10 && (country == null || "US".equals(country.getCode()))) {
                    Toast.makeText(getContext(), R.string.keypad_short_number_alert, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The prefix is prepended before formatting, e.g. "+1" plus "5551234567" gives
                // "+15551234567" as the input.
                String phoneNumber = PhoneNumberFormatter.formatPhoneNumber(
                        country.getPrefix() + enteredNumber.toString());
                // Hide keypad if visible
                if (keypadVisible) {
                    // Hides immediately with GONE, without the slide animation, because the
                    // activity is about to be replaced.
                    getView().setVisibility(View.GONE);
                    keypadVisible = false;
                }
                // Reset display
                enteredNumber = new StringBuilder();
                refreshNumberDisplay();
                // Start the conversation activity
                Intent intent = ConversationActivity.createIntent(getActivity(), phoneNumber, true);
                startActivity(intent);
                break;
            case R.id.btn_hide_keypad:
                hideKeypadIfVisible();
                break;
            case R.id.btn_keypad_delete:
                // Deleting on an empty number changes nothing and only redraws the placeholder.
                if (enteredNumber.length() > 0) {
                    enteredNumber.deleteCharAt(enteredNumber.length() - 1);
                }
                refreshNumberDisplay();
                break;

        }
    }

    public final void appendKey(String key) {
        // In PHONE mode, keys after the 14th are ignored, but the display is still refreshed; DTMF
        // mode has no limit.
        if (enteredNumber.length() < 14 || InputMode.DTMF.equals(mode)) {
            enteredNumber.append(key);
            phoneNumberText.setText(enteredNumber.toString());
            // Forward the pressed key to the listener
            if (listener != null) {
                ((CallStateObserver) listener).fragment.callback.sendDigits(key);
            }
        }
        refreshNumberDisplay();
    }

    public void hideKeypadIfVisible() {
        // Because keypadVisible turns true only when the slide-up ends, a hide press during that
        // animation is ignored.
        if (keypadVisible) {
            toggleKeypadAnimation();
        }
    }

    /**
     * Chooses the direction from the view's actual visibility rather than keypadVisible, so a view
     * restored as hidden always slides up.
     */
    public void toggleKeypadAnimation() {
        // Hide or show the keypad
        if (this.getView().getVisibility() != View.VISIBLE) {
            // Show and slide up the keypad
            Animation keypadAnim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.slide_up);
            keypadAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Making the view visible at the start lets the slide-up animation be seen.
                    KeypadFragment.this.getView().setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    keypadVisible = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            this.getView().startAnimation(keypadAnim);

        } else {
            // Hide and slide down the keypad
            Animation keypadAnim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.slide_down);
            keypadAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Setting GONE only after the slide-down ends keeps the view drawn while it
                    // animates out.
                    KeypadFragment.this.getView().setVisibility(View.GONE);
                    keypadVisible = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            this.getView().startAnimation(keypadAnim);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and attaching the same instance recreates its view, so onCreateView and
        // onViewCreated run again while onCreate does not; enteredNumber, mode and country carry
        // over unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Re-attach the fragment to allow UI reclculate based
            // on screen bounds change
            try {
                final FragmentManager fragmentManager = getParentFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The reordering flag is set only on API level O and above, following this
                    // version check.
                    fragmentTransaction.setReorderingAllowed(false);
                }
                fragmentTransaction.detach(this);
                fragmentTransaction.attach(this);
                fragmentTransaction.commit();

            } catch (Exception e) {
                // A failed transaction, such as one committed after the state is saved, is
                // reported instead of crashing the configuration change.
                ErrorReporter.report("Cannot reattach fragment on configuration change.", e);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // After the view is destroyed, getView returns null, so the keypad is saved as hidden.
        if (this.getView() != null) {
            // The saved flag comes from the view itself, so a keypad still sliding up counts as
            // visible even though keypadVisible is false.
            boolean visible = this.getView().getVisibility() == View.VISIBLE;
            outState.putBoolean("visible", visible);
        } else {
            outState.putBoolean("visible", false);
        }
        outState.putString("number", enteredNumber.toString());
        // The enum name is stored so that InputMode.valueOf in onCreate can restore it.
        outState.putString("mode", mode.name());
    }

    public final void refreshNumberDisplay() {
        // An empty number shows a mode-specific placeholder instead of blank text.
        if (enteredNumber.length() == 0) {
            phoneNumberText.setText(
                    InputMode.DTMF.equals(mode)
                            ? R.string.keypad_placeholder_dtmf
                            : R.string.keypad_placeholder);
        } else {
            phoneNumberText.setText(enteredNumber.toString());
        }
    }

    public final void resetCountry() {
        // The default is US with prefix "+1", used only when no country has been set.
        if (country == null) {
            country = new Country();
            country.setCode("US");
            country.setName("United States");
            country.setPrefix("+1");
        }

        String countryCode = country.getCode();
        // The flag is derived from the two-letter country code, and the prefix is formatted into
        // the current_country string.
        String flag = PhoneNumberFormatter.countryCodeToFlagEmoji(countryCode);
        countryFlagText.setText(flag);
        countryPrefixText.setText(getString(R.string.current_country,
                country.getPrefix()));

    }

    /**
     * Declares no methods; appendKey reaches the digit callback by casting the listener to
     * CallStateObserver.
     */
    public interface KeypadListener {

    }
}
