/*
 * Wraps a ProgressDialog that has no title and ignores touches outside it. Each text, show and
 * hide request is posted to the UI thread, so callers may use them from background threads. The
 * context must be an Activity because every method casts it to one.
 */
package com.qs2.businessmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class SpinnerDialog {
	private ProgressDialog mSpinner = null;
	private Context context;
    /**
     * Builds the dialog.
     *
     * @param context the context
     */
    public SpinnerDialog(Context context) {
        mSpinner = new ProgressDialog(context);
        // requestWindowFeature must be called before the dialog is first shown, so it is done here
        // in the constructor.
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setCanceledOnTouchOutside(false);
        this.context = context;
    }
    
    /**
     * textId is resolved into a string with context.getString inside the posted Runnable, on the
     * UI thread.
     */
    public void setText(final int textId) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
            	mSpinner.setMessage(context.getString(textId));
            }
        });
    }
    
    public void setText(final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
            	mSpinner.setMessage(msg);
            }
        });
    }
    
    public void showDialog() {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    // Showing is skipped while the activity is finishing, and any exception thrown
                    // while posting is caught and dropped.
                    if (!((Activity) context).isFinishing()) {
                        mSpinner.show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }
    
    public void hideDialog() {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    // Hiding is also skipped while the activity is finishing, so the spinner is
                    // not dismissed in that case.
                    if (!((Activity) context).isFinishing()) {
                        mSpinner.dismiss();
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
