package app.numbers;

import android.content.Intent;
import android.view.View;

import dalvinex.anonymous.texting.fragments.BuyCredits;
import dalvinex.anonymous.texting.fragments.SendStateObserver;

/**
 * Opens the buy-credits screen from the fragment held by the observer.
 */
public class BuyCreditsClickListener implements View.OnClickListener {
    public final SendStateObserver fragment;

    public  BuyCreditsClickListener(SendStateObserver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fragment.startActivity(new Intent(fragment.fragment.getContext(), BuyCredits.class));
    }
}
