/*
 * Walks a paged list endpoint one response at a time. A full page of 20 items goes to onNewPage,
 * the offset moves on by 20, and the next page is requested with this same callback. A null, empty
 * or short page ends the chain through onLastPage. Subclasses handle both kinds of page and build
 * each next call from the offset.
 */
package dalvinex.anonymous.texting.backend;

import androidx.lifecycle.MutableLiveData;

import app.messaging.ViewState;

import dalvinex.anonymous.texting.backend.response.BaseApiResponse;

import retrofit2.Call;

public abstract class PageableCallback<T extends BaseApiResponse<? extends ListResponse>> extends BaseApiStateErrorHandlingCallback<T> {

    /**
     * Offset of the page to request next: 0, then 20, 40, and so on after each full page.
     */
    public int offset = 0;

    public PageableCallback(MutableLiveData<ViewState> state) {
        super(state);
    }

    @Override
    public void onSuccess(Call<T> call, T response) {
        // Null data, a null list and an empty list all count as the last page.
        if (response.getData() == null || response.getData().getItems() == null || response.getData().getItems().isEmpty()) {
            onLastPage(call, response);
        } else {
            // A page holds 20 items; a shorter page is the last one
            if (response.getData().getItems().size() < 20) {
                onLastPage(call, response);
            } else {
                // onNewPage runs before the offset grows, so it still sees the offset of the page
                // just received. If the final page holds exactly 20 items, one more request is
                // made; it returns empty and ends in onLastPage.
                onNewPage(call, response);
                offset += 20;
                // Enqueues this same object, so offset carries over. After full pages at 0 and 20,
                // the third request uses 40.
                createNextPageCall(offset).enqueue(this);
            }
        }
    }

    //region Abstract methods

    public abstract void onNewPage(Call<T> call, T response);

    public abstract void onLastPage(Call<T> call, T response);

    public abstract Call<T> createNextPageCall(int offset);

    //endregion
}
