/*
 * Shows the gifs sticker collection in a grid on a panel that slides up and down, and opens a
 * preview for a tapped sticker. The LiveData query lives in an activity-scoped view model, so it
 * is created once and shared with recreated fragments. Both the observer and onViewCreated fill
 * the grid from it. A tapped sticker starts the preview screen from the activity with request code
 * 3, so the chosen sticker comes back to the activity, not to this fragment.
 */
package app.numbers;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.adapters.StickerAdapter;
import app.viewmodel.StickersViewModel;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.PreviewActivity;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.StickerModel;

import java.util.List;

public class StickerCollectionsFragment extends Fragment implements CollectionsBase {
    /**
     * Holds the target state set at the start of each slide, not whether the animation has
     * finished.
     */
    public boolean panelVisible;
    public StickersViewModel collectionsModel;
    public GridView gifsGrid;
    public FrameLayout panelView;

    public StickerCollectionsFragment() {
        super();
        this.panelVisible = false;
    }

    /**
     * A hidden panel slides in and a shown panel slides out.
     */
    public void togglePanel() {
        // The panel height is read in pixels on each call and used as the off-screen Y offset.
        int panelHeight = this.getResources().getDimensionPixelSize(R.dimen.collections_panel_height);
        // The view's visibility decides the direction, not panelVisible. A panel that is sliding
        // out stays visible until its animation ends, so a tap during that time starts another
        // slide out.
        if(this.panelView.getVisibility() != View.VISIBLE) {
            this.panelVisible = true;
            this.panelView.setVisibility(View.VISIBLE);
            // Y animates from the panel height down to 0. For a 300 px dimension, the panel moves
            // from Y 300 to 0 over 200 ms.
            ValueAnimator slideIn = ValueAnimator.ofFloat(panelHeight, 0f);
            slideIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    StickerCollectionsFragment.this.panelView.setY(((float)(animation.getAnimatedValue())));
                }
            });
            slideIn.setDuration(200);
            slideIn.start();
            return;
        }

        this.panelVisible = false;
        // The reverse path runs Y from 0 to the panel height. The panel is hidden only when the
        // animation ends or is cancelled.
        ValueAnimator slideOut = ValueAnimator.ofFloat(0f, panelHeight);
        slideOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                StickerCollectionsFragment.this.panelView.setY(((float)(animation.getAnimatedValue())));
            }
        });
        slideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                StickerCollectionsFragment.this.panelView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                StickerCollectionsFragment.this.panelView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        slideOut.setDuration(200);
        slideOut.start();
    }

    @Override  // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        ViewModelProvider provider = new ViewModelProvider(activity);
        this.collectionsModel = provider.get(StickersViewModel.class);
        // The query is built only when the shared view model has none, so a recreated fragment
        // reuses the existing LiveData.
        if(this.collectionsModel.stickers == null) {
            this.collectionsModel.query = "gifs";
            this.collectionsModel.stickers = AnonymousTextingDataBase.getInstance().stickerDao().findCollection("gifs");
        }

        // Observed with the fragment as owner while gifsGrid is set only in onViewCreated.
        // LiveData delivers only once the owner is started, which is after the view exists.
        this.collectionsModel.stickers.observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                List stickers = (List)value;
                if(stickers != null) {
                    // A new adapter is built on each change instead of updating the old one.
                    StickerCollectionsFragment.this.gifsGrid.setAdapter(new StickerAdapter(
                                    StickerCollectionsFragment.this.getActivity(), stickers));
                }
            }
        });
    }

    @Override  // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collections, container, false);
    }

    @Override  // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView returns the view from onCreateView, the same one passed in here.
        this.panelView = this.getView().findViewById(R.id.collection_container);
        this.gifsGrid = this.getView().findViewById(R.id.gifs_grid_view);
        // A recreated view gets the loaded collection here, as LiveData does not deliver it again.
        if(this.collectionsModel.stickers.getValue() != null) {
            this.gifsGrid.setAdapter(new StickerAdapter(this.getActivity(), this.collectionsModel.stickers.getValue()));
        }
        this.getView().findViewById(R.id.btn_hide_panel).setOnClickListener(new View.OnClickListener() {
            @Override  // android.view.View$OnClickListener
            public void onClick(View v) {
                StickerCollectionsFragment.this.togglePanel();
            }
        });
        this.gifsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast to StickerModel, so the grid's adapter must hold StickerModel
                // items.
                StickerModel sticker = (StickerModel)StickerCollectionsFragment.this.gifsGrid.getItemAtPosition(position);
                Context context = StickerCollectionsFragment.this.getContext();
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("imageUrl", sticker.getUrl());
                intent.putExtra("title", sticker.getTitle());
                intent.putExtra("imageId", sticker.getServerId());
                intent.putExtra("imageCollection", sticker.getCollectionName());
                StickerCollectionsFragment.this.getActivity().startActivityForResult(intent, 3);
            }
        });
    }
}
