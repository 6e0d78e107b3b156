/*
 * Robolectric tests for the number screens: the user's number list, searching for and picking
 * numbers, the buy screen, number settings, and screens recreated as on rotation. openSearch and
 * openSettings build the starting activities. Several tests hold the backend's monitor in a
 * synchronized block; per their notes, the backend does not answer until the block ends, which
 * lets a test place a response after a screen change. The purchase tests stop at the subscription
 * item, which has no price and cannot be clicked.
 */
package app.searchnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.dialogs.CountryPickerDialog;
import app.numbers.NumberSettingsFragment;
import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.NumberSettingsActivity;
import dalvinex.anonymous.texting.activity.numbers.BuyNumberActivity;
import dalvinex.anonymous.texting.backend.SearchNumberItem;
import dalvinex.anonymous.texting.backend.response.NumberCountry;
import dalvinex.anonymous.texting.db.ReservedNumber;

public class NumbersTest extends AppTestBase {

    @Test
    public void numbersListShowsTheUsersNumbersEachTimeItIsOpened() {
        String user = signIn(10);
        // This adds a second number to the account, so with the free number the list is expected
        // to show two rows.
        backend.addNumber(user, "+12125550123", 30);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("navigationId", R.id.nav_numbers)).setup().get();
        ListView list = activity.findViewById(R.id.numbers_list);
        // a new account has a free number too
        waitFor(() -> list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Each shown row must be one of the backend's numbers; the order is not checked.
            assertTrue(backend.numbers(user).contains(((ReservedNumber) list.getAdapter().getItem(i)).getNumber()));
        }
        // Messages keeps the first list on the back stack; opening Numbers again loads a new one
        activity.selectNavigationItem(R.id.nav_messages);
        idle();
        activity.selectNavigationItem(R.id.nav_numbers);
        idle();
        // The reference is looked up again because the re-opened Numbers screen has its own
        // ListView; the earlier one still holds the first list.
        ListView again = activity.findViewById(R.id.numbers_list);
        waitFor(() -> again.getAdapter().getCount() == 2);
    }

    @Test
    public void searchForDigitsReturnsOnlyNumbersContainingThem() {
        signIn(10);
        SearchNumberFragment search = openSearch();
        // Setting the text alone starts the search; no button is pressed.
        search.binding.searchEdit.setText("4321");
        // The wait needs both conditions. The progress bar hides when the answer is applied, and
        // the non-empty check stops the loop below from passing on an empty result.
        waitFor(() -> search.binding.progressBar.getVisibility() == View.GONE && !search.getResultsAdapter().items.isEmpty());
        for (SearchNumberItem item : search.getResultsAdapter().items) {
            assertTrue(item.number, item.number.contains("4321"));
        }
    }

    @Test
    public void buyingANumberEndsUnpaid() {
        signIn(10);
        SearchNumberFragment search = openSearch();
        waitFor(() -> !search.getResultsAdapter().items.isEmpty());
        // Calls the selection handler directly instead of tapping a row, then waits for the buy
        // fragment to be added under the tag buyNumber.
        search.onNumberSelected(search.getResultsAdapter().items.get(0));
        BuyNumberActivity activity = (BuyNumberActivity) search.requireActivity();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("buyNumber") != null);
        BuyNumberFragment buy = (BuyNumberFragment) activity.getSupportFragmentManager().findFragmentByTag("buyNumber");
        // no store: no price, so the subscription can't be chosen
        assertFalse(buy.requireView().findViewById(R.id.item_subscription).isClickable());
    }

    @Test
    public void extendingANumberFromItsSettingsEndsUnpaid() {
        // openSettings returns a controller that is already set up; get() gives the activity.
        NumberSettingsActivity settings = openSettings(signIn(10)).get();
        // Robolectric only records the intent started by the extend item, so the test builds the
        // BuyNumberActivity from that intent itself.
        Shadows.shadowOf(settings).clickMenuItem(R.id.menu_extend);
        Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
        BuyNumberActivity activity = Robolectric.buildActivity(BuyNumberActivity.class, intent).setup().get();
        // The title is what shows this is an extension rather than a new purchase.
        assertEquals(activity.getString(R.string.extend_number), activity.getSupportActionBar().getTitle());
        BuyNumberFragment buy = (BuyNumberFragment) activity.getSupportFragmentManager().findFragmentByTag("buyNumber");
        assertFalse(buy.requireView().findViewById(R.id.item_subscription).isClickable());
    }

    @Test
    public void settingsSwitchIsSavedOnTheServer() {
        String user = signIn(10);
        NumberSettingsActivity activity = openSettings(user).get();
        // The container's current fragment is cast; if another screen were shown there, the cast
        // would throw ClassCastException.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        SwitchCompat recording = ((NumberSettingsFragment) fragment).recordingSwitch;
        // the settings read on resume has been answered: its loading dialog is gone
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("loading") == null);
        recording.performClick();
        // switching recording on asks for consent first; accepting saves it
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Reads the settings of the number openSettings registered, so the check passes only after
        // the save has reached the backend.
        waitFor(() -> Boolean.TRUE.equals(backend.settings(user, "+12125550123").get("record")));
    }

    @Test
    public void tappingAResultPicksItUnlessTheListWasReplacedSinceItWasDrawn() {
        signIn(10);
        SearchNumberFragment search = openSearch();
        waitFor(() -> !search.getResultsAdapter().items.isEmpty());
        RecyclerView list = search.binding.searchNumberList;
        // layout creates the row views, so a row can be held and clicked after the data changes.
        layout(list);
        View row = list.getChildAt(0);
        // new results replace the list; until it is drawn again, the old row has no position
        search.binding.searchEdit.setText("4321");
        waitFor(() -> search.binding.progressBar.getVisibility() == View.GONE);
        row.performClick();
        BuyNumberActivity activity = (BuyNumberActivity) search.requireActivity();
        // idle runs the queued work. The buyNumber fragment is still absent, which shows the click
        // on the stale row was ignored.
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("buyNumber"));
        layout(list);
        list.getChildAt(0).performClick();
        // After a fresh layout, the first row of the new list is picked, and the view model's
        // nameMessage holds its number.
        assertEquals(search.getResultsAdapter().items.get(0).number, search.getViewModel().nameMessage.getValue());
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("buyNumber") != null);
    }

    @Test
    public void searchAnsweredWhileTheBuyScreenIsShownWaitsForTheReturn() {
        signIn(10);
        SearchNumberFragment search = openSearch();
        waitFor(() -> !search.getResultsAdapter().items.isEmpty());
        BuyNumberActivity activity = (BuyNumberActivity) search.requireActivity();
        // the stand-in answers the new search only once the buy screen has replaced the search
        synchronized (backend) {
            search.binding.searchEdit.setText("4321");
            search.onNumberSelected(search.getResultsAdapter().items.get(0));
            waitFor(() -> search.getView() == null);
        }
        // the answer arrives while only the buy screen is shown
        waitFor(() -> false, 1_000);
        // back on the search screen, the digits still typed are searched again
        activity.getOnBackPressedDispatcher().onBackPressed();
        // binding is checked first because it may be null until the search view is recreated.
        waitFor(() -> search.binding != null && !search.getResultsAdapter().items.isEmpty());
        // Every result must contain the digits. This shows the search was run again with the text
        // still in the field, instead of leaving the earlier results.
        for (SearchNumberItem item : search.getResultsAdapter().items) {
            assertTrue(item.number, item.number.contains("4321"));
        }
    }

    @Test
    public void pickingACountryThatOffersNoNumberTypeShowsIt() {
        signIn(10);
        SearchNumberFragment search = openSearch();
        // a country the server lists without any number type on offer
        NumberCountry none = new NumberCountry();
        none.setCode("AU");
        none.setName("Australia");
        none.setPrefix("+61");
        // Copies the fetched countries and appends the extra one; assigning the copy to
        // search.countries makes the picker list it last.
        List<NumberCountry> countries = new ArrayList<>(search.countries);
        countries.add(none);
        search.countries = countries;
        search.binding.countryPicker.performClick();
        idle();
        CountryPickerDialog picker = (CountryPickerDialog) search.getChildFragmentManager().findFragmentByTag("CountryPickerDialogFragment");
        ListView list = picker.getDialog().findViewById(R.id.country_list);
        // The last position is the added country.
        list.performItemClick(null, countries.size() - 1, 0);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals("Australia", search.binding.countryPickerName.getText().toString());
        // For a country with no number type on offer, the toll-free prefix area stays hidden.
        assertEquals(View.GONE, search.binding.tollFreePrefixContainer.getVisibility());
    }

    @Test
    public void loadingDialogsRestoredAfterRotationCloseOnceLoaded() {
        String user = signIn(10);
        ActivityController<MainActivity> main;
        ActivityController<BuyNumberActivity> buy;
        ActivityController<NumberSettingsActivity> settings;
        // the stand-in answers once the screens were rotated with their loading dialogs up
        synchronized (backend) {
            main = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra("navigationId", R.id.nav_numbers)).setup().recreate();
            // recreate() destroys and rebuilds each activity, as a rotation does, while the
            // backend is still held. So each loading dialog is restored with the new instance
            // before any answer comes.
            buy = Robolectric.buildActivity(BuyNumberActivity.class).setup().recreate();
            settings = openSettings(user).recreate();
            // Runs the pending main-thread work inside the block, before the backend can answer.
            idle();
        }
        Fragment numbers = main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The numbers screen keeps its loading dialog in its child fragment manager; the other two
        // screens keep theirs in the activity's manager.
        waitFor(() -> numbers.getChildFragmentManager().findFragmentByTag("loading") == null
                && buy.get().getSupportFragmentManager().findFragmentByTag("loading") == null
                && settings.get().getSupportFragmentManager().findFragmentByTag("loading") == null);
    }

    @Test
    public void rotatedSettingsKeepTheirRestoredScreen() {
        ActivityController<NumberSettingsActivity> settings = openSettings(signIn(10));
        // the fragment the manager restores keeps its arguments; a newly added one has no mark
        settings.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .requireArguments().putBoolean("shown before rotation", true);
        settings.recreate();
        Fragment shown = settings.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Fails if the recreated activity replaced the restored fragment with a newly added one.
        assertTrue(shown.requireArguments().getBoolean("shown before rotation"));
    }

    /**
     * Registers the number with the backend for the user and passes a ReservedNumber with the same
     * number as the "number" extra, using the current time as its expiry. It returns the
     * controller after setup, so callers can recreate the activity or take it with get().
     */
    private static ActivityController<NumberSettingsActivity> openSettings(String user) {
        backend.addNumber(user, "+12125550123", 30);
        ReservedNumber number = new ReservedNumber();
        number.setNumber("+12125550123");
        number.setName("work");
        number.type = "user";
        number.setExpireDate(new Date());
        return Robolectric.buildActivity(NumberSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NumberSettingsActivity.class).putExtra("number", number)).setup();
    }

    /**
     * Starts BuyNumberActivity and returns its search fragment, found under the tag searchNumber.
     * It returns only once the country list has been fetched, which the country picker test relies
     * on when it copies that list.
     */
    private SearchNumberFragment openSearch() {
        BuyNumberActivity activity = Robolectric.buildActivity(BuyNumberActivity.class).setup().get();
        SearchNumberFragment search = (SearchNumberFragment) activity.getSupportFragmentManager().findFragmentByTag("searchNumber");
        waitFor(() -> search.countries != null);
        return search;
    }
}
