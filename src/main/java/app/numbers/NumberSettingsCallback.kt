/*
 * Receives the result of the number-settings fetch started in NumberSettingsFragment.onResume.
 * Every outcome closes the fragment's loading dialog. Success copies the recording flag into the
 * switch. API, network and server errors show an alert with the API message or a fixed string
 * resource, and cancellation only closes the dialog.
 */
package app.numbers

import dalvinex.anonymous.texting.R
import dalvinex.anonymous.texting.backend.BaseApiErrorHandlingCallback
import dalvinex.anonymous.texting.backend.response.ApiError
import dalvinex.anonymous.texting.backend.response.BaseApiResponse
import dalvinex.anonymous.texting.backend.response.NumberSettingsResponse
import retrofit2.Call

class NumberSettingsCallback(private val fragment: NumberSettingsFragment) :
    BaseApiErrorHandlingCallback<BaseApiResponse<NumberSettingsResponse>>() {
    override fun onSuccess(
        call: Call<BaseApiResponse<NumberSettingsResponse>>?,
        response: BaseApiResponse<NumberSettingsResponse>?
    ) {
        // Dismissed before reading the data, so the dialog closes even when the response body is
        // null.
        fragment.dismissLoading()
        val data: NumberSettingsResponse? = response?.data
        if (data != null) {
            // recordingSwitch is a lateinit set in onViewCreated; the request is enqueued in
            // onResume, after the view exists. A null data leaves the switch as it is.
            fragment.recordingSwitch.setChecked(data.recording)
        }
    }

    override fun onApiError(call: Call<BaseApiResponse<NumberSettingsResponse>>?, e: ApiError?) {
        // A null API message falls back to the server_error text inside showError.
        NumberSettingsFragment.showError(fragment, e?.message)
        fragment.dismissLoading()
    }

    override fun onNetworkError(
        call: Call<BaseApiResponse<NumberSettingsResponse>>?,
        t: Throwable?
    ) {
        NumberSettingsFragment.showError(fragment, fragment.getString(R.string.check_internet))
        fragment.dismissLoading()
    }

    override fun onServerError(call: Call<BaseApiResponse<NumberSettingsResponse>>?, t: Throwable?) {
        NumberSettingsFragment.showError(fragment, fragment.getString(R.string.server_error))
        fragment.dismissLoading()
    }

    override fun onCanceled(call: Call<BaseApiResponse<NumberSettingsResponse>>?) {
        fragment.dismissLoading()
    }
}
