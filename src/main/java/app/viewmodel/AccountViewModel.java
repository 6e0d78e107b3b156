/*
 * Holds the account screen's form values and two observable outputs, a name message and a save
 * result, next to a repository instance the screen can use.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.messaging.ConversationRepository;

public class AccountViewModel extends ViewModel {
    public final MutableLiveData<String> nameMessage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> saveStatus = new MutableLiveData<>();

    public String firstName;
    public String lastName;
    public String countryCode;
    public String phoneNumber;
    public String email;

    public ConversationRepository accountRepository = new ConversationRepository();
}
