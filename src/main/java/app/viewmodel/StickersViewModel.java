/*
 * Holds a sticker repository, a sticker list as LiveData and a query string; nothing in this class
 * assigns the list or the query.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.texting.db.StickerModel;

import java.util.List;

import app.messaging.StickerRepository;

public class StickersViewModel extends ViewModel {
    public StickerRepository stickerRepository = new StickerRepository();
    public LiveData<List<StickerModel>> stickers;
    public String query;
}
