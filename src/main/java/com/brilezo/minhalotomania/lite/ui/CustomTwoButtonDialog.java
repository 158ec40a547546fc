/*
 * A two-button prompt. The constructor inflates a custom layout, fills the title, the text and
 * both button labels from resource ids, and wraps the layout in an inner AlertDialog. show and
 * dismiss act on that inner dialog. Each button reports to the listener with the stored params and
 * then dismisses.
 */
package com.brilezo.minhalotomania.lite.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilezo.minhalotomania.lite.R;

public class CustomTwoButtonDialog extends Dialog {
	AlertDialog alertDialog;
	String[] params;
	CustomTwoButtonDialogListener mListener;
	
	public CustomTwoButtonDialog(Context context, CustomTwoButtonDialogListener listener, int titleResource, int textResource, int textNegativeButtonResource, int textPositiveButtonResource, 
									String... params) {
		// The translucent, untitled theme applies to this outer Dialog. The overridden show never
		// displays it; only the inner AlertDialog appears.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.params = params;
		this.mListener = listener;

		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.custom_two_button_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		TextView tvTitle = (TextView)promptsView.findViewById(R.id.titleCustomTwoButtonDialog);
		tvTitle.setText(titleResource);

		TextView tvTextDialog = (TextView)promptsView.findViewById(R.id.textCustomTwoButtonDialog);
		tvTextDialog.setText(textResource);

		Button negativeButton = (Button)promptsView.findViewById(R.id.negativeButtonTwoButtonDialog);
		negativeButton.setText(textNegativeButtonResource);
		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener receives the same params array that was given to the constructor.
				// dismiss runs only after the callback returns, so an exception thrown in the
				// callback leaves the dialog open.
				CustomTwoButtonDialog.this.mListener.onNegativeButtonClick(CustomTwoButtonDialog.this, CustomTwoButtonDialog.this.params);
				dismiss();
			}

		});

		Button positiveButton = (Button)promptsView.findViewById(R.id.positiveButtonCustomTwoButtonDialog);
		positiveButton.setText(textPositiveButtonResource);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomTwoButtonDialog.this.mListener.onPositiveButtonClick(CustomTwoButtonDialog.this, CustomTwoButtonDialog.this.params);
				dismiss();
			}

		});

		alertDialogBuilder.setView(promptsView);

		// The inner dialog is built once, here. show and dismiss below depend on this field, which
		// every instance made through this constructor has set.
		alertDialog = alertDialogBuilder.create();
	}

	@Override
	public void show() {
		alertDialog.show();
	}

	@Override
	public void dismiss() {
		alertDialog.dismiss();
	}
	
	/**
	 * Callbacks for the two buttons. params is the array passed to the constructor, and it is
	 * empty when no extra arguments were given.
	 */
	public interface CustomTwoButtonDialogListener {
		void onNegativeButtonClick(CustomTwoButtonDialog customTwoButtonDialog, String... params);
		void onPositiveButtonClick(CustomTwoButtonDialog customTwoButtonDialog, String... params);
	}
}
