/*
 * Maps each item of the stickers.json response to a StickerModel tagged with the gifs collection,
 * then swaps that collection in the stickers table.
 */
package app.messaging;

import android.util.Log;

import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.StickersResponse;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.db.DatabaseOperation;
import dalvinex.anonymous.texting.db.StickerModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the sticker collection from the backend into the stickers table as soon as it is created;
 * the sticker panel shows the table through StickerDao.findCollection. Failures are only logged,
 * so the panel keeps whatever stickers are already stored.
 */
public class StickerRepository {

    /**
     * Every fetched sticker is stored under this name, and the delete step removes only rows with
     * it, so other collections are left alone.
     */
    private static final String COLLECTION = "gifs";

    public StickerRepository() {
        // Each new instance sends its own request.
        loadStickers();
    }

    public void loadStickers() {
        APIClient.api().getStickers("stickers.json").enqueue(new ErrorHandlingCallback<StickersResponse>() {
            @Override
            public void onSuccess(Call<StickersResponse> call, Response<StickersResponse> response) {
                StickersResponse body = response.body();
                // A missing body or missing list leaves the table as it is; a list that is present
                // but empty still clears the collection below.
                if (body == null || body.gifs == null) {
                    return;
                }
                final List<StickerModel> stickers = new ArrayList<>();
                // The list is built here in the callback; only the database write is handed to
                // DatabaseExecutor.
                for (StickersResponse.StickerItem item : body.gifs) {
                    StickerModel sticker = new StickerModel();
                    sticker.setServerId(item.id);
                    sticker.setUrl(item.url);
                    sticker.setThumbnailUrl(item.thumbnailUrl);
                    sticker.setTitle(item.title);
                    sticker.setCollectionName(COLLECTION);
                    stickers.add(sticker);
                }
                // The stored collection is replaced as a whole by the fresh list.
                DatabaseExecutor.execute(new DatabaseOperation<Object>() {
                    @Override
                    public Object execute() {
                        // The delete must run before the insert; in the reverse order the new rows
                        // would be removed along with the old ones.
                        AnonymousTextingDataBase.getInstance().stickerDao().deleteCollection(COLLECTION);
                        AnonymousTextingDataBase.getInstance().stickerDao().insertStickers(stickers);
                        return null;
                    }
                });
            }

            @Override
            public void onCanceled(Call<StickersResponse> call) {
            }

            @Override
            public void onNetworkError(Call<StickersResponse> call, Throwable t) {
                Log.d("StickerRepository", "Network error", t);
            }

            @Override
            public void onServerError(Call<StickersResponse> call, Throwable t) {
                Log.d("StickerRepository", "Server error", t);
            }
        });
    }
}
