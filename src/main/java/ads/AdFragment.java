package ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import app.session.CredentialsManager;
import app.ui.ClickListener;
import auth.ApiCredentials;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.AdResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * In-house ad from getads.php: the item at SLOT is shown with its title, text and picture; a tap
 * opens its link. The view stays hidden until an ad has arrived.
 */
public class AdFragment extends Fragment {
    public static final int SLOT = 0;
    public AdResponse.AdItem adItem;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ad, container, false);
        rootView.setVisibility(View.GONE);
        rootView.setOnClickListener(new ClickListener(this));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();
        if (credentials == null) {
            return;
        }
        APIClient.api().getAd(credentials.first).enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                AdResponse body = response.body();
                if (body == null || body.getItems() == null || body.getItems().size() <= SLOT || getView() == null) {
                    return;
                }
                showAd(body.getItems().get(SLOT));
            }

            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {
            }
        });
    }

    public void showAd(AdResponse.AdItem item) {
        adItem = item;
        ((TextView) rootView.findViewById(R.id.ad_title)).setText(item.title);
        ((TextView) rootView.findViewById(R.id.ad_text)).setText(item.description);
        ImageView image = rootView.findViewById(R.id.ad_image);
        Glide.with(image).load(item.image).into(image);
        rootView.setVisibility(View.VISIBLE);
    }
}
