package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.s_2;

import app.messaging.MessagingViewModel;

public class AccountViewModel extends ViewModel {
    /**
     * Each field is created empty, so its value is null until something is posted.
     */
    public final s_2<String> nameMessage = new s_2<>();
    public final s_2<Boolean> saveStatus = new s_2<>();

    public String firstName;
    public String lastName;
    public String countryCode;
    public String phoneNumber;
    public String email;

    /**
     * Each instance of this model gets its own repository instance.
     */
    public MessagingViewModel accountRepository = new MessagingViewModel();
}
