/*
 * Holds a reserved-numbers repository plus status and reserved-number LiveData fields, which start
 * null because nothing in this class assigns them.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.texting.db.ReservedNumber;

import java.util.List;

import app.messaging.ViewState;

public class ReservedNumbersViewModel extends ViewModel {
    public app.messaging.ReservedNumbersRepository reservedRepository = new app.messaging.ReservedNumbersRepository();
    public LiveData<ViewState> status;
    public LiveData<List<ReservedNumber>> reservedNumbers;
}
