/*
 * Click handler that closes the dialog passed to its constructor whenever the view it is attached
 * to is tapped.
 */
package co.cyrevex.delivery;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final StoreActivity$39 parent;
    final Dialog messageDialog;

    DismissDialogClickListener(StoreActivity$39 parent, Dialog dialog) {
        this.parent = parent;
        messageDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        messageDialog.dismiss();
    }
}
