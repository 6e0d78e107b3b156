/*
 * Shows the settings of one reserved number passed in the arguments: its info message, a
 * call-recording switch, and monthly and weekly subscription items. Each resume fetches the
 * current settings through NumberSettingsCallback into the switch. Turning recording on requires a
 * ConsentDialog whose listener either sends the update or reverts the switch, while turning it off
 * sends the update at once. The subscription items are priced and bought for the first phone item
 * not yet owned, through AppConfig.purchaseSubscription. The outcome arrives as a local
 * "purchase_update" broadcast that shows a result dialog and finishes the host activity. One
 * loadingDialog, shown with different messages and closed by dismissLoading, is shared by all
 * these paths.
 */
package app.numbers

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import auth.ApiCredentials
import app.billing.AppConfig
import app.billing.BillingPeriod
import app.billing.PurchaseState
import com.google.gson.JsonObject
import app.dialogs.ConsentDialog
import dalvinex.anonymous.texting.R
import dalvinex.anonymous.texting.activity.NumberSettingsActivity
import dalvinex.anonymous.texting.backend.APIClient
import dalvinex.anonymous.texting.backend.BaseApiErrorHandlingCallback
import dalvinex.anonymous.texting.backend.response.ApiError
import dalvinex.anonymous.texting.backend.response.BaseApiResponse
import dalvinex.anonymous.texting.db.ReservedNumber
import dalvinex.anonymous.texting.utils.AppGlobals
import dalvinex.anonymous.texting.views.SubscriptionItem
import products.CreditItem
import retrofit2.Call
import app.session.CredentialsManager
import app.messaging.ReservedNumbersRepository

class NumberSettingsFragment : Fragment() {
    /**
     * Read from the "number" argument and sent with both the settings read and the update; it
     * stays null if the argument is absent.
     */
    private var number: String? = null
    /**
     * A null value counts as "not false" for subscribeReady and isUserType in onViewCreated, so
     * the subscription items stay visible, but subscribe then starts no purchase.
     */
    private var reservedNumber: ReservedNumber? = null
    /**
     * Null until onViewCreated, which is why every show is guarded by a null check.
     */
    private var loadingDialog: LoadingDialogFragment? = null
    private val loadingTag = "loading"
    lateinit var recordingSwitch: SwitchCompat

    /**
     * Sku to a pair of prices; onViewCreated reads first as the monthly price and second as the
     * weekly price.
     */
    private var productPrices: Map<String, Pair<String?, String?>?> = emptyMap()


    class RecordingConsentListener(
        private val fragment: NumberSettingsFragment,
    ) : ConsentDialog.ConsentListener {
        override fun onConsentResult(consentGranted: Boolean) {
            // A granted consent sends recording=1 to the server, while a refusal only unchecks the
            // switch and sends nothing.
            if (consentGranted) {
                fragment.updateSettings(true)
            } else {
                fragment.recordingSwitch.setChecked(false)
            }
        }
    }

    private val purchaseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The dialog is closed on every broadcast, and the LOADING state below shows it again
            // with the subscribing message.
            dismissLoading()
            if ("purchase_update" == intent.action) {
                AppConfig.getInstance().purchasePending = false

                // A missing extra gives NONE, which matches no branch, so only the dialog and the
                // pending flag are cleared; an unknown name makes valueOf throw.
                val state: PurchaseState =
                    if (intent.hasExtra("purchase_state") == true) PurchaseState.valueOf(
                        intent.getStringExtra("purchase_state")!!
                    ) else PurchaseState.NONE

                if (PurchaseState.LOADING == state) {
                    if (loadingDialog != null) loadingDialog!!.showWithMessage(
                        parentFragmentManager, loadingTag, getString(
                            R.string.subscribing
                        )
                    )
                } else if (PurchaseState.ERROR == state) {
                    Log.e(
                        javaClass.getSimpleName(),
                        "credits buy failed "
                    )
                    dismissLoading()

                    // requireActivity throws if the fragment is detached, and the dialog appears
                    // only when the host is a NumberSettingsActivity.
                    val hostActivity: Activity = requireActivity()
                    if (hostActivity is NumberSettingsActivity) {
                        val activity: NumberSettingsActivity? = if (hostActivity is NumberSettingsActivity) hostActivity else null
                        if (activity != null) {
                            Log.d("NumberSettingsActivity", "Number purchase failed")
                            // Show an alert dialog to inform the user of the purchase failure
                            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
                            alertDialogBuilder.setTitle(R.string.warning)
                            alertDialogBuilder.setMessage(R.string.purchase_number_fail_message)
                            alertDialogBuilder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    dialog.dismiss()
                                }
                            })
                            // The activity finishes however the dialog is dismissed, whether by
                            // the OK button, back or an outside touch.
                            alertDialogBuilder.setOnDismissListener {
                                activity.finish()
                            }
                            alertDialogBuilder.show()
                        }
                    }
                } else if (PurchaseState.PURCHASED == state) {
                    dismissLoading()

                    val hostActivity: Activity = requireActivity()
                    if (hostActivity is NumberSettingsActivity) {
                        val activity: NumberSettingsActivity? = if (hostActivity is NumberSettingsActivity) hostActivity else null
                        if (activity != null) {
                            // The reserved numbers are refreshed and the "is_trial" flag is
                            // cleared before the success dialog is shown.
                            ReservedNumbersRepository().refreshReservedNumbers()
                            AppGlobals.putBoolean2("is_trial", false)

                            // Show an alert dialog to inform the user of the purchase success
                            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
                            alertDialogBuilder.setTitle(R.string.success)
                            alertDialogBuilder.setMessage(R.string.purchase_number_success_message)
                            alertDialogBuilder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    dialog.dismiss()
                                }
                            })
                            alertDialogBuilder.setOnDismissListener {
                                activity.finish()
                            }
                            alertDialogBuilder.show()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        number = arguments?.getString("number")
        reservedNumber = arguments?.getParcelable("whole_number_object")

        // Loaded once per fragment instance, so a price change is seen only after the fragment is
        // recreated.
        productPrices = AppConfig.loadSubsPrices()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_number_settings, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The fetch runs on every resume, so returning to the screen re-reads the recording state
        // from the server.
        if (loadingDialog != null) loadingDialog!!.showWithMessage(
            parentFragmentManager,
            loadingTag,
            getString(R.string.read_settings_message)
        )
        val credentials: ApiCredentials = CredentialsManager.getInstance().getCredentials()
        APIClient.api()
            .getNumberSettings(credentials.first, credentials.second, number)
            .enqueue(NumberSettingsCallback(this))
    }

    override fun onStart() {
        super.onStart()
        val localBroadcastManager: LocalBroadcastManager =
            LocalBroadcastManager.getInstance(requireContext())
        localBroadcastManager.registerReceiver(
            purchaseReceiver,
            IntentFilter("purchase_update")
        )
    }

    override fun onStop() {
        super.onStop()
        val localBroadcastManager: LocalBroadcastManager =
            LocalBroadcastManager.getInstance(requireContext())
        localBroadcastManager.unregisterReceiver(purchaseReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val info: TextView = view.findViewById<TextView>(R.id.number_subscription_info_message)!!
        info.setText(reservedNumber?.message)

        recordingSwitch = view.findViewById<SwitchCompat>(R.id.recording_switch)!!
        // The switch and both items share SubscriptionClickListener, which branches on the clicked
        // view id.
        recordingSwitch.setOnClickListener(SubscriptionClickListener(this))

        // A loading dialog restored after recreation is taken over, so dismissLoading closes it.
        loadingDialog = parentFragmentManager.findFragmentByTag(loadingTag) as? LoadingDialogFragment
            ?: LoadingDialogFragment.newInstance(getString(R.string.loading))
        val itemMonthly: SubscriptionItem =
            requireView().findViewById<SubscriptionItem>(R.id.item_subscription)!!
        val itemWeekly: SubscriptionItem =
            requireView().findViewById<SubscriptionItem>(R.id.item_subscription_weekly)!!

        // Decides the price and enablement of both items; null means that all four phone items are
        // marked bought.
        val product: CreditItem? = pickAvailablePhone()

        itemMonthly.setOnClickListener(SubscriptionClickListener(this))
        itemWeekly.setOnClickListener(SubscriptionClickListener(this))

        // The items show only when neither subscribeReady nor isUserType is false; otherwise both
        // are hidden by the two else branches.
        if (reservedNumber?.subscribeReady != false) {
            if (reservedNumber?.isUserType() != false) {
                // every phone item has been bought already
                if (null == product) {
                    itemMonthly.setDisabledState(true)
                    itemMonthly.setClickable(false)
                    itemWeekly.setDisabledState(true)
                    itemWeekly.setClickable(false)
                } else {
                    // With no price pair for the sku, both items show an empty price and are
                    // disabled and unclickable.
                    if (null == productPrices[product.sku]) {
                        itemMonthly.setProductPrice("")
                        itemMonthly.setDisabledState(true)
                        itemMonthly.setClickable(false)

                        itemWeekly.setProductPrice("")
                        itemWeekly.setDisabledState(true)
                        itemWeekly.setClickable(false)
                    } else {
                        // Clickability here comes from the setOnClickListener calls above, since
                        // this branch never calls setClickable(true).
                        itemMonthly.setDisabledState(false)
                        // For example, the pair ("$4.99", null) gives "$4.99/ Month" here and
                        // "<defaultPrice>/ Week" below, because each half falls back on its own.
                        itemMonthly.setProductPrice("${productPrices[product.sku]!!.first
                            ?: product.defaultPrice}/ Month")

                        itemWeekly.setDisabledState(false)
                        itemWeekly.setProductPrice("${productPrices[product.sku]!!.second
                            ?: product.defaultPrice}/ Week")
                    }
                }
            } else {
                itemMonthly.visibility = View.GONE
                itemWeekly.visibility = View.GONE
            }
        } else {
            itemMonthly.visibility = View.GONE
            itemWeekly.visibility = View.GONE
        }
    }

    /**
     * The loading dialog is shown before the item is picked. pickAvailablePhone()!! throws if
     * every phone is bought, a case in which onViewCreated leaves both items unclickable.
     */
    fun subscribe(period: BillingPeriod) {
        if (loadingDialog != null) loadingDialog!!.showWithMessage(
            parentFragmentManager, loadingTag, getString(
                R.string.subscribing
            )
        )

        // next available phone
        val product: CreditItem = pickAvailablePhone()!!
        // With a null reservedNumber no purchase starts, and the loading dialog stays as shown
        // above.
        reservedNumber?.let {
            val number: String = it.number
            val friendlyName: String? = it.name
            val country: String? = it.country
            val serviceType: String? = it.serviceType

            // Null name, country or service type values are written by Gson as JSON null, not left
            // out, so the object always has five keys.
            val customData: String = JsonObject().run {
                addProperty("username", CredentialsManager.getInstance().getCredentials().first)
                addProperty("service_number", number)
                addProperty("friendly_name", friendlyName)
                addProperty("country", country)
                addProperty("service_type", serviceType)
                toString()
            }

            AppConfig.getInstance().purchaseSubscription(
                requireActivity(),
                product.sku,
                period,
                customData,
            )
        }
    }

    class SubscriptionClickListener(private val fragment: NumberSettingsFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            if (R.id.recording_switch == v.id) {
                val newState: Boolean =
                    (v as SwitchCompat).isChecked()
                // The switch has already toggled when its click listener runs, so isChecked is the
                // state the user just chose.
                if (newState) {
                    val consentForm: ConsentDialog =
                        ConsentDialog()
                    consentForm.show(
                        fragment.childFragmentManager,
                        "consentDialog"
                    )
                    // The listener is attached after show because the consent result comes only
                    // from a later user action in the dialog.
                    consentForm.consentListener = RecordingConsentListener(fragment)
                } else {
                    fragment.updateSettings(false)
                }
            } else if (R.id.item_subscription == v.id) {
                fragment.subscribe(BillingPeriod.MONTHLY)
            } else if (R.id.item_subscription_weekly == v.id) {
                fragment.subscribe(BillingPeriod.WEEKLY)
            }
        }
    }

    // Returns the first phone item that has not been bought yet, or null.
    fun pickAvailablePhone(): CreditItem? {
        // Items are checked in a fixed order from SECOND_PHONE to FIFTH_PHONE, using a stored
        // boolean keyed by sku; for example, with the second and third flags true, FOURTH_PHONE is
        // returned.
        if (!AppGlobals.getBoolean2(CreditItem.SECOND_PHONE.sku)) {
            return CreditItem.SECOND_PHONE
        }
        if (!AppGlobals.getBoolean2(CreditItem.THIRD_PHONE.sku)) {
            return CreditItem.THIRD_PHONE
        }

        if (!AppGlobals.getBoolean2(CreditItem.FOURTH_PHONE.sku)) {
            return CreditItem.FOURTH_PHONE
        }
        if (!AppGlobals.getBoolean2(CreditItem.FIFTH_PHONE.sku)) {
            return CreditItem.FIFTH_PHONE
        }
        return null
    }

    fun dismissLoading() {
        // Called on every result path, even when nothing is showing; any Throwable from dismiss is
        // ignored.
        try {
            loadingDialog?.dismiss()
        } catch (e: Throwable) {
        }
    }

    /**
     * Only the recording field is sent: true becomes 1, false becomes 0 and null stays null, and
     * the other two setting fields are passed as null.
     */
    fun updateSettings(recording: Boolean?) {
        if (loadingDialog != null) loadingDialog!!.showWithMessage(
            parentFragmentManager, loadingTag, getString(
                R.string.update_settings_message
            )
        )
        val credentials: ApiCredentials = CredentialsManager.getInstance().getCredentials()
        APIClient.api()
            .updateNumberSettings(
                credentials.first,
                credentials.second,
                number,
                null,
                if (recording != null) (if ((recording)
                )
                    1
                else
                    0) else null,
                null
            )
            .enqueue(
                object :
                    BaseApiErrorHandlingCallback<BaseApiResponse<*>>() {
                    override fun onSuccess(
                        call: Call<BaseApiResponse<*>>?,
                        response: BaseApiResponse<*>?
                    ) {
                        // Success only closes the dialog; the switch already shows the chosen
                        // state.
                        dismissLoading()
                    }

                    override fun onApiError(
                        call: Call<BaseApiResponse<*>>?,
                        e: ApiError?
                    ) {
                        showError(this@NumberSettingsFragment, e?.message)
                        dismissLoading()
                    }

                    override fun onNetworkError(
                        call: Call<BaseApiResponse<*>>?,
                        t: Throwable?
                    ) {
                        showError(this@NumberSettingsFragment, this@NumberSettingsFragment.getString(R.string.check_internet))
                        dismissLoading()
                    }

                    override fun onServerError(
                        call: Call<BaseApiResponse<*>>?,
                        t: Throwable?
                    ) {
                        showError(this@NumberSettingsFragment, this@NumberSettingsFragment.getString(R.string.server_error))
                        dismissLoading()
                    }

                    override fun onCanceled(
                        call: Call<BaseApiResponse<*>>?
                    ) {
                        dismissLoading()
                    }
                })
    }

    companion object {
        /**
         * A null message is replaced by the server_error text, so the alert always has a body.
         */
        fun showError(fragment: NumberSettingsFragment, message: String?) {
            AppGlobals.showAlert(
                fragment.context,
                fragment.getString(R.string.failed),
                if (message != null) message else fragment.getString(
                    R.string.server_error
                )
            )
        }
    }
}
