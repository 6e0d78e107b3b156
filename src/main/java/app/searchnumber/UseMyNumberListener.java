package app.searchnumber;

import app.dialogs.ChangeCallerIdDialog;

/**
 * Holds a UseMyNumberFragment as a ChangeCallerIdDialog host and declares no methods of its own.
 */
public class UseMyNumberListener implements ChangeCallerIdDialog.ChangeCallerIdHost {
    public final UseMyNumberFragment fragment;

    public UseMyNumberListener(UseMyNumberFragment fragment) {
        this.fragment = fragment;
    }
}
