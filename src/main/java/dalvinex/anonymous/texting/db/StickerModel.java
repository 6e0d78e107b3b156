/*
 * Holds one sticker's fields with a plain getter and setter for each; nothing here checks or
 * converts what it stores.
 */
package dalvinex.anonymous.texting.db;

/**
 * One row of the stickers table; collectionName groups the stickers of one panel, and an id of 0
 * lets the database assign one.
 */
public class StickerModel {

    /**
     * A primitive long, so a model whose id was never set holds 0, the value the class comment
     * ties to database assignment.
     */
    private long id;
    private String serverId;
    private String url;
    private String thumbnailUrl;
    private String title;
    private String collectionName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }
}
