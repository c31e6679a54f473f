/*
 * Builds and shows a dialog with a spinner and an optional message. The static show is the only
 * way to create one, and it returns the dialog already showing so the caller can dismiss it.
 */
package com.nortevia.beyond.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner shown while a screen waits for the server. */
public class MyProgressDialog extends Dialog {

	private MyProgressDialog(Context context) {
		super(context);
	}

	public static MyProgressDialog show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		if (title == null) {
			// requestWindowFeature must be called before setContentView, which is why the title is
			// decided first; a null title removes the title bar.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			dialog.setTitle(title);
		}
		LinearLayout content = new LinearLayout(context);
		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(indeterminate);
		content.addView(spinner);
		if (message != null) {
			TextView text = new TextView(context);
			text.setText(message);
			content.addView(text);
		}
		dialog.setContentView(content);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
