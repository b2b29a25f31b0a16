package tasks;

import android.content.DialogInterface;

/** Negative button of DocumentList's dialogs: closes the dialog. */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogButtonListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing the dialog leaves the saved documents and the settings as they are.
        dialog.dismiss();
    }
}
