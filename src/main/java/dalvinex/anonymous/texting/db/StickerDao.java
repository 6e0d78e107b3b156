/*
 * Declares sticker storage: bulk or single insert, plus lookup and deletion by collection name,
 * with lookup results returned as LiveData.
 */
package dalvinex.anonymous.texting.db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface StickerDao {
    void insertStickers(List<StickerModel> stickers);

    LiveData<List<StickerModel>> findCollection(String collection);

    void deleteCollection(String collection);

    long insertSticker(StickerModel model);
}
