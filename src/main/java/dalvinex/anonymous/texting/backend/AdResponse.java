/*
 * Gson model of an ads response: a list of items, each with an image address, link, title and
 * description. Only the image field takes its JSON key, "image_url", from a name that differs from
 * the field.
 */
package dalvinex.anonymous.texting.backend;

import java.util.List;

import app.session.StringAppender;
import app.session.StringConcat;

import com.google.gson.annotations.SerializedName;

public class AdResponse {

    @SerializedName("items")
    public List<AdItem> items;

    /**
     * Returns the list exactly as parsed, which is null when the JSON has no "items" key.
     */
    public List<AdItem> getItems() {
        return this.items;
    }

    public static class AdItem {

        @SerializedName("image_url")
        public String image;

        @SerializedName("link")
        public String link;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @Override
        public String toString() {
            final StringBuffer sb = StringConcat.concat("AdResponseItem{", "image='");
            StringAppender.appendAll(sb, this.image, '\'', ", link='");
            StringAppender.appendAll(sb, this.link, '\'', ", title='");
            StringAppender.appendAll(sb, this.title, '\'', ", description='");
            // Produces text such as AdResponseItem{image='…', link='…', title='…',
            // description='…'}, with the last field appended directly to the buffer.
            return sb.append(this.description).append('\'').append('}').toString();
        }
    }
}
