/*
 * Runs a three-panel rating prompt. Answering the enjoy_app question slides in either the rate_app
 * panel or the give_feedback panel. The yes and no buttons on those panels record flags and a
 * dismissal time in AppGlobals, then close the host through the listener, which is cast to
 * RateDialog. At creation the current received-messages counter is saved, and all six buttons
 * share the one onClick, which routes by view id.
 */
package app.numbers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.rating.RateDialog;
import app.store.StoreLauncher;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.utils.AppGlobals;

import java.util.Calendar;

public class RateFragment extends Fragment implements View.OnClickListener
{
    
    /**
     * Must be a RateDialog whenever it is set, since onClick casts it; while it is null the
     * buttons only save their preferences.
     */
    public RateListener listener;
    
    public View enjoyContainer;
    public View rateContainer;
    public View feedbackContainer;
    
    @Override
    public void b0( Bundle savedInstanceState )
    {
        super.b0(savedInstanceState);
        // Copies the current received_messages_counter value into rate_dialog_step_shown at this
        // moment.
        AppGlobals.putInt2("rate_dialog_step_shown", AppGlobals.getInt2("received_messages_counter"));
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate(R.layout.fragment_rate, container, false);
    }
    
    @Override
    public void onViewCreated( View v, Bundle savedInstanceState )
    {
        v.findViewById(R.id.btn_enjoy_app_no).setOnClickListener(this);
        v.findViewById(R.id.btn_enjoy_app_yes).setOnClickListener(this);
        v.findViewById(R.id.btn_rate_app_no).setOnClickListener(this);
        v.findViewById(R.id.btn_rate_app_yes).setOnClickListener(this);
        v.findViewById(R.id.btn_feedback_no).setOnClickListener(this);
        v.findViewById(R.id.btn_feedback_yes).setOnClickListener(this);
        
        enjoyContainer = v.findViewById(R.id.enjoy_app_container);
        rateContainer = v.findViewById(R.id.rate_app_container);
        feedbackContainer = v.findViewById(R.id.give_feedback_container);
    }
    
    @Override
    public void onClick( View v )
    {
        switch (v.getId())
        {
            case R.id.btn_enjoy_app_yes:
                // The other follow-up panel is hidden first, so only the chosen one remains after
                // the swap.
                feedbackContainer.setVisibility(View.GONE);
                swapViews(rateContainer, enjoyContainer);
                break;
            case R.id.btn_enjoy_app_no:
                rateContainer.setVisibility(View.GONE);
                swapViews(feedbackContainer, enjoyContainer);
                break;
            
            case R.id.btn_rate_app_yes:
            {
                // Accepting to rate sets only dont_show_rate_dialog and leaves the rate_panel_*
                // keys untouched.
                AppGlobals.putBoolean2("dont_show_rate_dialog", true);
                
                if (listener != null)
                {
                    RateDialog dialog = (RateDialog) listener;
                    dialog.T0();
                    StoreLauncher.openAppPage(dialog.y());
                }
                break;
            }
            case R.id.btn_feedback_yes:
                // Agreeing to give feedback counts as a non-positive dismissal, stores the time in
                // milliseconds and turns the in-house panel off; navigation to nav_feedback
                // happens only when the host is a MainActivity.
                AppGlobals.putBoolean2("rate_panel_dismissed_positive", false);
                AppGlobals.putLong2("rate_panel_last_time_dismissed", Calendar.getInstance().getTimeInMillis());
                AppGlobals.putBoolean2("should_show_in_house_rate_panel", false);
                if (listener != null)
                {
                    RateDialog dialog = (RateDialog) listener;
                    dialog.T0();
                    if (dialog.u() instanceof MainActivity)
                    {
                        ((MainActivity) dialog.u()).selectNavigationItem(R.id.nav_feedback);
                    }
                }
                break;
            
            case R.id.btn_feedback_no:
            case R.id.btn_rate_app_no:
                // The flag is true only for declining to rate, which is reached after saying yes
                // to enjoying the app, and false for declining feedback; both record the time and
                // turn the panel off.
                AppGlobals.putBoolean2("rate_panel_dismissed_positive", v.getId() == R.id.btn_rate_app_no);
                AppGlobals.putLong2("rate_panel_last_time_dismissed", Calendar.getInstance().getTimeInMillis());
                AppGlobals.putBoolean2("should_show_in_house_rate_panel", false);
                if (listener != null)
                {
                    ((RateDialog) listener).T0();
                }
                break;
        }
    }
    
    /**
     * Slides show in from the left while hide slides out to the right, both over 300 ms; with a
     * width of 1080 pixels, show moves from x -1080 to 0 and hide from 0 to 1080.
     */
    public final void swapViews( View show, View hide )
    {
        // Both panels slide by the width of this fragment's root view
        ObjectAnimator show_x = ObjectAnimator.ofFloat(show, "x", -b0.getWidth(), 0f);
        ObjectAnimator hide_x = ObjectAnimator.ofFloat(hide, "x", 0f, b0.getWidth());
        AnimatorSet as = new AnimatorSet();
        as.playTogether(show_x, hide_x);
        as.setDuration(300);
        as.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart( Animator animation )
            {
                // Made visible at the start, so it is seen sliding in rather than appearing at the
                // end.
                show.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationEnd( Animator animation )
            {
                // Resetting x after hiding puts the panel back in place, so it does not sit
                // off-screen if it is shown again later.
                hide.setX(0f);
                hide.setVisibility(View.GONE);
            }
            
            @Override
            public void onAnimationCancel( Animator animation )
            {
            }
            
            @Override
            public void onAnimationRepeat( Animator animation )
            {
            }
        });
        as.start();
    }
    
    /**
     * Declares no methods; it only marks a listener type, and onClick casts it to RateDialog.
     */
    public interface RateListener
    { }
    
}
