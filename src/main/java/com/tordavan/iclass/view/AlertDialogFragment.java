/*
 * Shows a confirm and cancel alert whose title, message and pass-through reference string come
 * from the arguments bundle, and forwards button presses to a listener set by the caller. The
 * reference given to newInstance comes back unchanged in doPositiveClick.
 */
package com.tordavan.iclass.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.tordavan.iclass.R;
import com.tordavan.iclass.app.App.Key;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Held only in this field, not in the arguments, so it is set apart from newInstance; both
     * buttons ignore a press while it is null.
     */
    private OnAlertDialogClickListener listener;
    /**
     * @param bundle 参数：iclass.title 标题，iclass.message 消息，iclass.reference 附带参数
     */
    public static AlertDialogFragment newInstance(Bundle bundle) {
        AlertDialogFragment f = new AlertDialogFragment();
        // The fragment keeps these arguments, and onCreateDialog reads them back when it builds
        // the dialog.
        f.setArguments(bundle);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Resources r = getResources();
        Bundle data = getArguments();
        String title = data.getString(Key.ALERT_TITLE);
        // A missing title falls back to the new-version-download string.
        if(title == null){
            title  = r.getString(R.string.new_version_download);
        }
        String message = data.getString(Key.ALERT_MESSAGE);
        // Final so the positive button's click listener can capture it; null if the bundle has no
        // reference.
        final String reference = data.getString(Key.REFERENCE);

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (listener != null)
                                    listener.doPositiveClick(reference);
                            }
                        }
                )
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (listener != null)
                                    listener.doNegativeClick();
                            }
                        }
                )
                .create();
    }

    public void setOnAlertDialogClickListener(OnAlertDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnAlertDialogClickListener {
        /**  
         * @param reference 附带参数
         */
        void doPositiveClick(String reference);

        /**
         * Called with no reference; cancelling carries no data.
         */
        void doNegativeClick();
    }
}
