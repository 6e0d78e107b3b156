package dalvinex.anonymous.texting.backend;

import java.util.List;

import serialization.ApiField;

/**
 * The list is read from the "gifs" key and holds sticker entries.
 */
public class StickersResponse {

    @ApiField("gifs")
    public List<StickerItem> gifs;

    public static class StickerItem {

        @ApiField("id")
        public String id;

        @ApiField("url")
        public String url;

        @ApiField("thumbnail_url")
        public String thumbnailUrl;

        @ApiField("title")
        public String title;
    }

}
