/*
 * Asks the server for a target's conversation status using the stored credentials and, on success,
 * saves it and refreshes cached account values. The status row goes through DatabaseExecutor,
 * while the credits and trial flag are written straight to AppGlobals. API, server and network
 * errors and cancellation all trigger nothing.
 */
package app.messaging;

import app.session.CredentialsManager;
import app.base.BaseViewModel;
import auth.ApiCredentials;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.BaseApiErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.ApiError;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ConversationStatus;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.utils.AppGlobals;
import retrofit2.Call;

public class ConversationCheckRepository extends BaseViewModel {

    public ConversationCheckRepository() {
        super(8);
    }

    /**
     * Sends checkTarget with the credentials' first and second parts plus the target and number;
     * the result arrives asynchronously through the callback.
     */
    public void checkTarget(final String target, final String number) {
        ApiCredentials cred = CredentialsManager.getInstance().getCredentials();
        APIClient.api().checkTarget(cred.first, cred.second, target, number).enqueue(new BaseApiErrorHandlingCallback<BaseApiResponse<ConversationStatus>>() {
            @Override
            public void onSuccess(Call<BaseApiResponse<ConversationStatus>> call, BaseApiResponse<ConversationStatus> body) {
                final ConversationStatus status = body.getData();
                // A response without data leaves both the database and AppGlobals untouched.
                if (status == null) {
                    return;
                }
                DatabaseExecutor.execute(new InsertServiceStatusOperation(ConversationCheckRepository.this, target, status));

                // The account values come from the status's user object and update the same keys
                // that ConversationListCallback writes after a list sync.
                AppGlobals.putInt2("total_credits", status.getUser().getCredits());
                AppGlobals.putBoolean2("is_trial", status.getUser().isTrial());
            }

            @Override
            public void onApiError(Call<BaseApiResponse<ConversationStatus>> call, ApiError error) {

            }

            @Override
            public void onServerError(Call<BaseApiResponse<ConversationStatus>> call, Throwable t) {

            }

            @Override
            public void onNetworkError(Call<BaseApiResponse<ConversationStatus>> call, Throwable t) {

            }

            @Override
            public void onCanceled(Call<BaseApiResponse<ConversationStatus>> call) {

            }
        });
    }
}
