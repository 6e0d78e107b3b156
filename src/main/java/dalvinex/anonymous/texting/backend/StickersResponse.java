/*
 * Gson model of a sticker list read from the "gifs" array. Each item holds an id, a full url, a
 * thumbnail url and a title, all as strings.
 */
package dalvinex.anonymous.texting.backend;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StickersResponse {

    @SerializedName("gifs")
    public List<StickerItem> gifs;

    public static class StickerItem {

        @SerializedName("id")
        public String id;

        @SerializedName("url")
        public String url;

        @SerializedName("thumbnail_url")
        public String thumbnailUrl;

        @SerializedName("title")
        public String title;
    }

}
