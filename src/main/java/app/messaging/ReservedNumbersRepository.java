/*
 * Keeps the reserved phone numbers in the local database in step with the server.
 * getReservedNumbers starts a refresh and returns the DAO's live query, so observers get the
 * stored rows at once and the refreshed rows once they are saved. A refresh reports LOADING,
 * SUCCESS or ERROR through state and saves the returned list, or clears the store when the server
 * returns none.
 */
package app.messaging;

import androidx.lifecycle.LiveData;

import app.session.CredentialsManager;
import app.base.BaseViewModel;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.ReservedNumberItem;
import dalvinex.anonymous.texting.backend.ReservedNumbersResponse;
import dalvinex.anonymous.texting.backend.StateErrorHandlingCallback;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ReservedNumber;
import dalvinex.anonymous.texting.utils.AppGlobals;
import retrofit2.Call;
import retrofit2.Response;
import app.handlers.SharedRunnable;
import app.concurrent.AppExecutors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReservedNumbersRepository extends BaseViewModel {

    public ReservedNumbersRepository() {
        super(8);
    }

    public LiveData<List<ReservedNumber>> getReservedNumbers() {
        refreshReservedNumbers();
        return AnonymousTextingDataBase.getInstance().reservedNumbersDao().findAllNumbersLive();
    }

    public void saveReservedNumbers(List<ReservedNumberItem> numbers) {
        ArrayList arrayList = new ArrayList();
        // A null or empty server list clears every stored number instead of saving nothing, so
        // numbers that are no longer reserved disappear.
        if (numbers == null || numbers.isEmpty()) {
            AppExecutors.getIoExecutor().execute(ClearReservedNumbersTask.INSTANCE);
            return;
        }
        Iterator<ReservedNumberItem> it = numbers.iterator();
        while (it.hasNext()) {
            arrayList.add(ReservedNumber.convert(it.next()));
        }
        // Both branches run on the IO executor, so the caller's thread does no database work.
        AppExecutors.getIoExecutor().execute(new SharedRunnable(arrayList));
    }

    public void refreshReservedNumbers() {
        // A logged-out user gets no request, and the state stays unchanged.
        if (!CredentialsManager.getInstance().isLoggedIn()) {
            return;
        }
        // This uses setValue, so refreshReservedNumbers must be called on the main thread; later
        // results come back through postValue.
        this.state.setValue(new ViewState(ViewState.State.LOADING));
        APIClient.api().getReservedNumbers(super.getCredentials().first, super.getCredentials().second).enqueue(new StateErrorHandlingCallback<ReservedNumbersResponse>(this.state) {
            @Override
            public void onSuccess(Call<ReservedNumbersResponse> call, Response<ReservedNumbersResponse> response) {
                ReservedNumbersResponse body = response.body();
                if (body != null) {
                    // body.items may be null or empty, which saveReservedNumbers turns into
                    // clearing the stored numbers.
                    ReservedNumbersRepository.this.saveReservedNumbers(body.items);
                    AppGlobals.putString2("subscribe_number_text", response.body().buyNumberMessage);
                    ReservedNumbersRepository.this.state.postValue(new ViewState(ViewState.State.SUCCESS));
                    return;
                }
                androidx.appcompat.widget.ErrorReporter.report(new Exception("Response from getNumbers is null"));
                ReservedNumbersRepository.this.state.postValue(new ViewState(ViewState.State.ERROR));
            }
        });
    }

    public androidx.lifecycle.MutableLiveData<ViewState> state = new androidx.lifecycle.MutableLiveData<>();
}
