/*
 * Opens the BuyCredits screen on click, using the fragment held by the given SendStateObserver
 * both as the context for the intent and to start it.
 */
package app.numbers;

import android.content.Intent;
import android.view.View;

import dalvinex.anonymous.texting.fragments.BuyCredits;
import dalvinex.anonymous.texting.fragments.SendStateObserver;

public class BuyCreditsClickListener implements View.OnClickListener {
    public final SendStateObserver observer;

    public  BuyCreditsClickListener(SendStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onClick(View v) {
        observer.fragment.startActivity(new Intent(observer.fragment.getContext(), BuyCredits.class));
    }
}
