package ads;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.texting.backend.AdResponse;

/**
 * In-house ad from getads.php: the item at SLOT; a tap opens its link.
 */
public class AdFragment extends Fragment {
    /**
     * Index of the getads.php item this fragment shows.
     */
    public static final int SLOT = 0;
    public AdResponse.AdItem adItem;
}
