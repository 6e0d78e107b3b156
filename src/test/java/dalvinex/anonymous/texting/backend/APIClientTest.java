package dalvinex.anonymous.texting.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ConversationListResponse;
import dalvinex.anonymous.texting.backend.response.GuestLoginResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIClientTest extends AppTestBase {
    private static <T> T call(Call<T> call) {
        AtomicReference<T> body = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override public void onResponse(Call<T> c, Response<T> response) { body.set(response.body()); }
            @Override public void onFailure(Call<T> c, Throwable t) { throw new AssertionError(t); }
        });
        waitFor(() -> body.get() != null);
        return body.get();
    }

    @Test
    public void guestSignInThenConversationListAreDecoded() {
        BaseApiResponse<GuestLoginResponse> guest = call(APIClient.api().guestSignIn(
                APIClient.url("https://messaging.example/script25/google/guest.php")));
        assertTrue(guest.isSuccess());
        backend.addLog(guest.getData().user, "+12025550111", "incoming", "hi there");

        BaseApiResponse<ConversationListResponse> list = call(APIClient.api().getConversationList(
                guest.getData().user, guest.getData().pass, null, 20, 0));
        assertTrue(list.isSuccess());
        assertEquals("+12025550111", list.getData().getItems().get(0).target);
        assertTrue(list.getData().getUser().isGuest());
    }
}
