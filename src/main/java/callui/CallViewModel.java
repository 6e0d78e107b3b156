/*
 * Holds the call state and call time for the call screens, as a view model that observers share.
 */
package callui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.texting.voip.CallState;

public class CallViewModel extends ViewModel {
    public MutableLiveData<CallState> callState;
    /**
     * Null until set. The connected state then shows empty text.
     */
    public String callTime;

    public CallViewModel() {
        MutableLiveData<CallState> liveData = new MutableLiveData<>();
        this.callState = liveData;
        // Observers start from IDLE rather than from no value. setValue must run on the main
        // thread, so the model must be created there.
        liveData.setValue(CallState.IDLE);
    }
}
