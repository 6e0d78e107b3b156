/*
 * A dialog button listener that opens the BuyCredits screen using the context it was built with;
 * it ignores the dialog and which button was pressed.
 */
package app.concurrent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;

import dalvinex.anonymous.texting.fragments.BuyCredits;

public class BuyCreditsClickListener implements DialogInterface.OnClickListener {

    public final Context context;

    public BuyCreditsClickListener(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent launch = new Intent(context, BuyCredits.class);
        context.startActivity(launch);
    }
}
