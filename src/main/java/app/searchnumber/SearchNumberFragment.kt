/*
 * Lets the user search for phone numbers by country, number type and prefix code, and shows the
 * matches in a list. onCreateView builds a FormBinding by hand from the layout. onViewCreated
 * wires up the list, toggle group, pickers and text watcher, then calls updateCountryView, and
 * onStart asks the server for the country list each time the fragment starts. updateCountryView
 * picks a default country and number type, which can start a search; searchNumbers sends the
 * query, and its callback feeds searchResults, whose setter redraws the list. The fields are state
 * shared between these steps, and the methods that touch views need binding and resultsAdapter
 * set, so they only work between onViewCreated and onDestroyView.
 */
package app.searchnumber

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import dalvinex.anonymous.texting.R
import dalvinex.anonymous.texting.backend.APIClient
import dalvinex.anonymous.texting.backend.ErrorHandlingCallback
import dalvinex.anonymous.texting.backend.SearchNumberItem
import dalvinex.anonymous.texting.backend.SearchNumberResponse
import dalvinex.anonymous.texting.backend.response.NumberCountry
import dalvinex.anonymous.texting.utils.AppGlobals
import app.adapters.SearchNumberAdapter
import app.numbers.ClickDispatcher
import app.numbers.LoadingDialogFragment
import app.concurrent.DialogUtils
import app.concurrent.PhoneNumberFormatter
import app.session.CredentialsManager
import app.viewmodel.AccountViewModel
import app.databinding.FormBinding
import retrofit2.Call
import app.country.CountryCache
import app.text.SearchQuery
import retrofit2.Response
import java.util.Locale

/**
 * Acts as its own SearchNumberAdapter listener, so taps on result rows arrive in onNumberSelected.
 */
class SearchNumberFragment : Fragment(), SearchNumberAdapter.SearchNumberListener {
    /**
     * One listener instance is kept so updateCountryView can detach every listener, check a
     * button, and then reattach this same object.
     */
    val toggleCheckedListener: MaterialButtonToggleGroup.OnButtonCheckedListener = ToggleListener(this)
    @JvmField
    var binding: FormBinding? = null
    /**
     * Assigned in onViewCreated, shown in onStart, and closed through dismissLoading.
     */
    var loadingDialog: LoadingDialogFragment? = null
    @JvmField
    var countries: List<NumberCountry>? = null
    @JvmField
    var selectedCountry: NumberCountry? = null
    @JvmField
    var selectedNumberType: NumberCountry.NumberType? = null
    var resultsAdapter: SearchNumberAdapter? = null

    @JvmField
    var selectedCode: Int? = null

    /**
     * Only one request is tracked: any earlier call is cancelled before a new one replaces it
     * here.
     */
    var searchCall: Call<SearchNumberResponse>? = null
    /**
     * Every assignment, even of the same list, runs updateResults, so this must only be set while
     * binding and resultsAdapter are non-null.
     */
    var searchResults: List<SearchNumberItem>? = null
        set(value) {
            field = value
            updateResults()
        }

    var viewModel: AccountViewModel? = null

    /**
     * Changes the text through its Editable, so the text watcher added in onViewCreated is
     * notified like for any other edit.
     */
    fun clearSearchText() {
        binding!!.searchEdit.text.clear()
    }

    fun searchNumbers(displayNumberFilter: String) {
        val credentials = CredentialsManager.getInstance().credentials

        searchCall?.cancel()

        // The empty-state text is hidden while waiting; each completion callback hides the
        // progress bar again.
        binding!!.noResultsText.visibility = View.GONE
        binding!!.progressBar.visibility = View.VISIBLE
        
        val searchBuilder = StringBuilder()
        // A null selectedCode is passed as an empty string, and displayNumberFilter is passed
        // unchanged.
        val search = SearchQuery.build(
            searchBuilder,
            selectedCode?.toString() ?: "",
            displayNumberFilter
        )

        // A null number type sends a null param to the API.
        searchCall = APIClient.api().searchNumber(
            credentials.first,
            credentials.second,
            selectedCountry.let { if (it != null) it.code else "US" },
            selectedNumberType?.param,
            search
        )
        searchCall?.enqueue(object : ErrorHandlingCallback<SearchNumberResponse>() {
            override fun onSuccess(call: Call<SearchNumberResponse>?, response: Response<SearchNumberResponse>?) {
                // The response can arrive after the view is destroyed or the fragment detached.
                // Returning here avoids getString and binding access without them.
                if (context == null || binding == null) return
                // Progress is hidden before the outcome is checked, so both success and HTTP
                // failure stop the spinner.
                hideProgress(this@SearchNumberFragment)
                if (response != null && response.isSuccessful) {
                    // A missing body yields null results, which updateResults shows the same way
                    // as an empty list.
                    searchResults = response.body()?.items
                } else {
                    // A non-successful HTTP status gets the generic server error alert.
                    AppGlobals.showAlert(
                        context,
                        getString(R.string.failed),
                        getString(R.string.server_error)
                    )
                }
            }

            // Network failures get the check_internet message instead of the server error text.
            override fun onNetworkError(call: Call<SearchNumberResponse>?, throwable: Throwable?) {
                if (context == null || binding == null) return
                hideProgress(this@SearchNumberFragment)
                AppGlobals.showAlert(
                    context,
                    getString(R.string.failed),
                    getString(R.string.check_internet)
                )
            }

            override fun onServerError(call: Call<SearchNumberResponse>?, throwable: Throwable?) {
                if (context == null || binding == null) return
                hideProgress(this@SearchNumberFragment)
                AppGlobals.showAlert(
                    context,
                    getString(R.string.failed),
                    getString(R.string.server_error)
                )
            }

            // Nothing is done on cancel; in searchNumbers a cancel is followed at once by a new
            // request that has already made the progress bar visible.
            override fun onCanceled(call: Call<SearchNumberResponse>?) {}
        })
    }

    /**
     * A null list and an empty list both hide the RecyclerView and show the no-results text; only
     * a list with items shows the list.
     */
    fun updateResults() {
        if (searchResults != null) {
            if (searchResults!!.isNotEmpty()) {
                binding!!.searchNumberList.visibility = View.VISIBLE
                binding!!.noResultsText.visibility = View.GONE
            } else {
                binding!!.searchNumberList.visibility = View.GONE
                binding!!.noResultsText.visibility = View.VISIBLE
            }
        } else {
            binding!!.searchNumberList.visibility = View.GONE
            binding!!.noResultsText.visibility = View.VISIBLE
        }
        
        val adapter = resultsAdapter!!
        val items = searchResults
        // The adapter's own list is emptied and refilled rather than replaced, then every row is
        // redrawn; with null results the adapter ends up empty.
        adapter.items.clear()
        if (items != null) adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds the country and number-type part of the form from the current fields and may start a
     * search. Type buttons are handled in the order local, mobile, toll-free. Only the first
     * enabled one is auto-selected while selectedNumberType is null, because each later branch
     * sees it already set. Example: local disabled, mobile enabled with codes [7, 9]: local is
     * hidden, mobile is checked, selectedCode becomes 7 and a search runs, and toll-free is only
     * shown or hidden.
     */
    fun updateCountryView() {
        if (countries == null || countries!!.isEmpty()) {
            binding!!.contentLayout.visibility = View.GONE
            return
        }

        // Default country resolution: use the cached code, else GB for a GBP billing account, else
        // the device locale's country. The result is written back to CountryCache so later visits
        // skip this step.
        if (selectedCountry == null) {
            var countryCode = CountryCache.code
            if (countryCode == null) {
                // A GBP billing currency pins GB before the device locale is consulted.
                if ("GBP" == AppGlobals.getString2("billing_account_currency")) {
                    CountryCache.code = "GB"
                }
                // Example: no cached code and a non-GBP currency on an en-US device gives US,
                // which is then cached.
                countryCode = CountryCache.code ?: Locale.getDefault().country
                if (countryCode == null) countryCode = "US"
                CountryCache.code = countryCode
            }
            if (countries != null) {
                // The loop does not stop at the first match, so if two entries share a code, the
                // last one wins.
                for (c in countries!!) {
                    if (c.code == countryCode) {
                        selectedCountry = c
                    }
                }
            }
            // If the resolved code is not in the list, the first country is used; the early return
            // above ensures the list has one.
            if (selectedCountry == null) {
                selectedCountry = countries!![0]
            }
        }

        val country = selectedCountry
        if (country != null) {
            // The flag is derived from the country code by PhoneNumberFormatter.
            binding!!.countryPickerFlag.text = PhoneNumberFormatter.countryCodeToFlagEmoji(country.code)
            // The same formatted prefix is shown both in the picker and in countryPrefix.
            binding!!.countryPickerPrefix.text = getString(R.string.current_country, country.prefix)
            binding!!.countryPickerName.text = country.name
            binding!!.countryPrefix.text = getString(R.string.current_country, country.prefix)

            val local = country.local
            // status must be exactly true; null counts as disabled and hides the button.
            if (local != null && local.status == true) {
                binding!!.toggleTypeLocal.visibility = View.VISIBLE
                binding!!.toggleTypeLocal.text = local.label
                
                if (selectedNumberType == null) {
                    selectedNumberType = country.local
                    // Check the button with the listeners detached so no change event fires
                    binding!!.toggleNumberType.clearOnButtonCheckedListeners()
                    binding!!.toggleNumberType.check(binding!!.toggleTypeLocal.id)
                    binding!!.toggleNumberType.addOnButtonCheckedListener(toggleCheckedListener)
                    
                    val typeToSelect = selectedNumberType!!
                    // Without codes, the type is still selected, but no search starts and
                    // selectedCode keeps its previous value.
                    if (typeToSelect.codes != null && typeToSelect.codes!!.isNotEmpty()) {
                        selectedCode = typeToSelect.codes?.get(0)
                        // The current search text is reused, so the new type is searched with
                        // whatever the user has already typed.
                        searchNumbers(binding!!.searchEdit.text.toString())
                    }
                }
            } else {
                binding!!.toggleTypeLocal.visibility = View.GONE
            }

            val mobile = country.mobile
            if (mobile != null && mobile.status == true) {
                binding!!.toggleTypeMobile.visibility = View.VISIBLE
                binding!!.toggleTypeMobile.text = mobile.label
                
                // Reached with a null type only when local was not enabled.
                if (selectedNumberType == null) {
                    selectedNumberType = country.mobile
                    binding!!.toggleNumberType.clearOnButtonCheckedListeners()
                    binding!!.toggleNumberType.check(binding!!.toggleTypeMobile.id)
                    binding!!.toggleNumberType.addOnButtonCheckedListener(toggleCheckedListener)
                    
                    val typeToSelect = selectedNumberType!!
                    if (typeToSelect.codes != null && typeToSelect.codes!!.isNotEmpty()) {
                        selectedCode = typeToSelect.codes?.get(0)
                        searchNumbers(binding!!.searchEdit.text.toString())
                    }
                }
            } else {
                binding!!.toggleTypeMobile.visibility = View.GONE
            }

            val tollFree = country.tollFree
            if (tollFree != null && tollFree.status == true) {
                binding!!.toggleTypeTollFree.visibility = View.VISIBLE
                binding!!.toggleTypeTollFree.text = tollFree.label
                
                // Reached with a null type only when neither local nor mobile was enabled.
                if (selectedNumberType == null) {
                    selectedNumberType = country.tollFree
                    binding!!.toggleNumberType.clearOnButtonCheckedListeners()
                    binding!!.toggleNumberType.check(binding!!.toggleTypeTollFree.id)
                    binding!!.toggleNumberType.addOnButtonCheckedListener(toggleCheckedListener)
                    
                    val typeToSelect = selectedNumberType!!
                    if (typeToSelect.codes != null && typeToSelect.codes!!.isNotEmpty()) {
                        selectedCode = typeToSelect.codes?.get(0)
                        searchNumbers(binding!!.searchEdit.text.toString())
                    }
                }
            } else {
                binding!!.toggleTypeTollFree.visibility = View.GONE
            }

            // With no type set by now (all three types disabled or null and none chosen earlier)
            // the prefix container is hidden.
            if (selectedNumberType?.codes != null && selectedNumberType!!.codes!!.isNotEmpty()) {
                binding!!.tollFreePrefixContainer.visibility = View.VISIBLE
            } else {
                binding!!.tollFreePrefixContainer.visibility = View.GONE
            }

            // The message is hidden first and shown again only when it is non-empty, so switching
            // to a type without a message hides the old one.
            binding!!.numberTypeInfoMessage.visibility = View.GONE
            if (selectedNumberType != null) {
                val message = selectedNumberType!!.message
                if (message != null && !TextUtils.isEmpty(message)) {
                    binding!!.numberTypeInfoMessage.visibility = View.VISIBLE
                    binding!!.numberTypeInfoMessage.text = message
                }
            }
            
            // With no selected code, the prefix label keeps its previous text.
            if (selectedCode != null) {
                binding!!.tollFreePrefix.text = getString(R.string.current_country, selectedCode.toString())
            }
        }

        // Reached whenever the country list is non-empty, even if no type could be selected.
        binding!!.contentLayout.visibility = View.VISIBLE
    }

    /**
     * Does nothing without the activity-scoped view model, and a null item throws at item!!. The
     * row's country, type and number are copied into view model fields, along with the selected
     * country's prefix and the type's message, using empty strings when those are absent.
     */
    override fun onNumberSelected(item: SearchNumberItem?) {
        val vm = viewModel ?: return
        vm.lastName = item!!.country
        vm.phoneNumber = item.type
        vm.nameMessage.value = item.number
        vm.countryCode = selectedCountry?.prefix ?: ""
        vm.email = selectedNumberType?.message ?: ""
    }

    /**
     * Looks up each required view in turn; the first missing one leaves the run block early and
     * reaches the throw, whose message names that view's resource. Example: if search_edit is
     * absent, id holds R.id.search_edit and the exception reports its name.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_search_number, container, false)
        // Tracks the id being looked up so a missing view can be reported by name
        var id = R.id.country_picker
        run {
            val countryPicker = view.findViewById<View>(R.id.country_picker) as LinearLayout? ?: return@run
            id = R.id.country_picker_flag
            val countryPickerFlag = view.findViewById<View>(R.id.country_picker_flag) as TextView? ?: return@run
            id = R.id.country_picker_name
            val countryPickerName = view.findViewById<View>(R.id.country_picker_name) as TextView? ?: return@run
            id = R.id.country_picker_prefix
            val countryPickerPrefix = view.findViewById<View>(R.id.country_picker_prefix) as TextView? ?: return@run
            id = R.id.country_prefix
            val countryPrefix = view.findViewById<View>(R.id.country_prefix) as TextView? ?: return@run
            id = R.id.no_results_text
            val noResultsText = view.findViewById<View>(R.id.no_results_text) as TextView? ?: return@run
            id = R.id.number_type_info_message
            val numberTypeInfoMessage = view.findViewById<View>(R.id.number_type_info_message) as TextView? ?: return@run
            id = R.id.progress_bar
            val progressBar = view.findViewById<View>(R.id.progress_bar) as ProgressBar? ?: return@run
            id = R.id.search_edit
            val searchEdit = view.findViewById<View>(R.id.search_edit) as EditText? ?: return@run
            id = R.id.search_number_list
            val searchNumberList = view.findViewById<View>(R.id.search_number_list) as RecyclerView? ?: return@run
            // The cast throws ClassCastException if the layout root is not a LinearLayout; root
            // fills two of FormBinding's parameters.
            val root = view as LinearLayout
            id = R.id.toggle_number_type
            val toggleNumberType = view.findViewById<View>(R.id.toggle_number_type) as MaterialButtonToggleGroup? ?: return@run
            id = R.id.toggle_type_local
            val toggleTypeLocal = view.findViewById<View>(R.id.toggle_type_local) as MaterialButton? ?: return@run
            id = R.id.toggle_type_mobile
            val toggleTypeMobile = view.findViewById<View>(R.id.toggle_type_mobile) as MaterialButton? ?: return@run
            id = R.id.toggle_type_toll_free
            val toggleTypeTollFree = view.findViewById<View>(R.id.toggle_type_toll_free) as MaterialButton? ?: return@run
            id = R.id.toll_free_prefix
            val tollFreePrefix = view.findViewById<View>(R.id.toll_free_prefix) as TextView? ?: return@run
            id = R.id.toll_free_prefix_container
            val tollFreePrefixContainer = view.findViewById<View>(R.id.toll_free_prefix_container) as LinearLayout? ?: return@run
            binding = FormBinding(
                root, countryPicker, countryPickerFlag, countryPickerName, countryPickerPrefix,
                countryPrefix, noResultsText, numberTypeInfoMessage, progressBar, searchEdit,
                searchNumberList, root, toggleNumberType, toggleTypeLocal, toggleTypeMobile,
                toggleTypeTollFree, tollFreePrefix, tollFreePrefixContainer
            )
            // Returning here skips the throw below, which is reached only when a lookup failed.
            return root
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view hierarchy is gone after this point; binding is cleared so it does not hold the
        // old views. Callbacks that arrive later must check binding before touching it.
        binding = null
    }

    /**
     * Runs on every start, so coming back to the fragment shows the dialog again and refetches the
     * countries, handing the fragment to CountriesCallback.
     */
    override fun onStart() {
        super.onStart()

        // The dialog is only shown if onViewCreated has already assigned it.
        loadingDialog?.showWithMessage(parentFragmentManager, "loading", getString(R.string.loading))

        val credentials = CredentialsManager.getInstance().credentials
        APIClient.api().getNumbersCountries(credentials.first, credentials.second).enqueue(CountriesCallback(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The adapter must exist before updateCountryView below can start a search, since results
        // reaching searchResults use resultsAdapter!!.
        resultsAdapter = SearchNumberAdapter(this)
        // A loading dialog restored after recreation is taken over, so dismissLoading closes it.
        loadingDialog = parentFragmentManager.findFragmentByTag("loading") as? LoadingDialogFragment
            ?: LoadingDialogFragment.newInstance(getString(R.string.loading))
        
        val formBinding = binding!!
        // Starting state: the empty-state text is visible, and the list and spinner are hidden
        // until a search runs.
        formBinding.noResultsText.visibility = View.VISIBLE
        formBinding.searchNumberList.visibility = View.GONE
        formBinding.progressBar.visibility = View.GONE
        formBinding.searchNumberList.setAdapter(resultsAdapter)
        
        val toggleGroup = formBinding.toggleNumberType
        toggleGroup.addOnButtonCheckedListener(toggleCheckedListener)
        
        // Both click areas share PickerClickListener and differ only by the int passed: 0 for the
        // country picker and 1 for the prefix container.
        formBinding.countryPicker.setOnClickListener(PickerClickListener(this, 0))
        formBinding.tollFreePrefixContainer.setOnClickListener(PickerClickListener(this, 1))
        
        val layoutManager = LinearLayoutManager(context)
        formBinding.searchNumberList.setLayoutManager(layoutManager)
        
        val itemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        formBinding.searchNumberList.addItemDecoration(itemDecoration)
        
        formBinding.searchEdit.addTextChangedListener(SearchTextWatcher(this))

        var activity = getActivity()
        // Scoped to the activity, so every fragment of that activity gets the same
        // AccountViewModel; without an activity it stays null and onNumberSelected does nothing.
        viewModel = if (activity != null) ViewModelProvider(activity).get(AccountViewModel::class.java) else null

        // Called last because it can start a search, which needs the binding, adapter and list set
        // up above; with countries still null it only hides the content layout.
        updateCountryView()
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Any Throwable from dismiss is swallowed, so callers need not check the dialog's state
         * first.
         */
        fun dismissLoading(fragment: SearchNumberFragment) {
            try {
                fragment.loadingDialog?.dismiss()
            } catch (t: Throwable) {
                // Ignore
            }
        }

        fun hideProgress(fragment: SearchNumberFragment) {
            // Assumes the view still exists; callers check binding first.
            fragment.binding!!.progressBar.visibility = View.GONE
        }

        /**
         * Does nothing when the fragment has no context; a null message falls back to the
         * check_internet text, and a ClickDispatcher built from the fragment is passed to the
         * dialog.
         */
        fun showSearchError(fragment: SearchNumberFragment, message: String?) {
            val context = fragment.context
            if (context != null) {
                DialogUtils.showMessageDialog(
                    context,
                    context.getString(R.string.failed),
                    message ?: context.getString(R.string.check_internet),
                    ClickDispatcher(fragment),
                    null
                )
            }
        }
    }
}
