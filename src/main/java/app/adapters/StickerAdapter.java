/*
 * Fills a grid of sticker cells, each showing a StickerModel's title and a thumbnail that Glide
 * loads from the model's thumbnail URL.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.StickerModel;
import dalvinex.anonymous.texting.views.GridViewImageItem;

import java.util.List;

public class StickerAdapter extends ArrayAdapter<StickerModel> {

    public StickerAdapter(Context context, List<StickerModel> collections) {
        super(context, R.layout.collection_item, collections);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Recycled cells are reused. Only rows with no convertView are inflated.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.collection_item, parent, false);

        // The model is used without a null check, so the list must not contain null entries.
        StickerModel model = getItem(position);
        GridViewImageItem image = convertView.findViewById(R.id.collection_item_image);
        TextView title = convertView.findViewById(R.id.collection_item_title);
        title.setText(model.getTitle());
        // Glide.with(image) ties the load to the view's lifecycle, and into(image) replaces any
        // earlier request on a recycled view, so a reused cell doesn't end up with a stale
        // thumbnail.
        Glide.with(image).load(model.getThumbnailUrl()).into(image);
        return convertView;
    }
}
