/*
 * Builds a dialog in code. The Builder collects a title, a message and button texts with their
 * listeners, and create() lays them out as a vertical LinearLayout: a centred title, a padded
 * message and a row of two equal-width buttons. Builder setters return the builder so calls chain.
 * create() reads the fields once, so it must come after the setters; later setter calls do not
 * change a dialog that already exists.
 */
package com.sollaro.kt56info.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and up to two buttons. A button calls its listener with the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, then closes the dialog.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Must be requested before setContentView, or the platform throws; it drops the system
			// title bar so only the custom title shows.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 16 dp in pixels: at density 2.0 this is 32 px. The cast truncates, so density 1.5
			// gives 24 and 1.33 gives 21.
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(pad, pad, pad, pad);
			TextView titleView = new TextView(context);
			titleView.setText(title);
			// setTextSize(float) takes scaled pixels, so 18 follows the user's font size setting.
			titleView.setTextSize(18);
			titleView.setGravity(Gravity.CENTER);
			root.addView(titleView);
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setPadding(0, pad, 0, pad);
			root.addView(messageView);
			LinearLayout buttons = new LinearLayout(context);
			// Width 0 with weight 1 splits the row evenly. If only one button has text, the other
			// is GONE and the visible one takes the whole row.
			buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
					new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
					new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			root.addView(buttons);
			dialog.setContentView(root);
			return dialog;
		}

		// A button whose text was never set stays hidden.
		private Button button(final CustomDialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setVisibility(text == null ? View.GONE : View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener is allowed: the button then only closes the dialog.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					// Runs after the listener, so the dialog is still showing while the listener
					// runs.
					dialog.dismiss();
				}
			});
			return button;
		}
	}
}
