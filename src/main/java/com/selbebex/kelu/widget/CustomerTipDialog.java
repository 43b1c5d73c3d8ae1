package com.selbebex.kelu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;

/**
 * Dialog built only through Builder; it shows an HTML message or a custom view, plus an optional
 * positive button.
 */
public class CustomerTipDialog extends Dialog {

	protected CustomerTipDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * Collects settings; create builds a new dialog each time from the current values.
	 */
	public static class Builder {
		private Context context;

		private String message;
		private String positiveButtonText;
		private View contentView;

		DialogInterface.OnClickListener positiveButtonListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */

		public Builder setMessage(int message) {
			// getText returns a CharSequence, so it is converted to plain text; styling spans are
			// dropped.
			this.message = context.getText(message).toString();
			return this;
		}

		/**
		 * Set a custom content view for the Dialog.
		 * If a message is set, the contentView is not
		 * added to the Dialog.
		 */
		
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				final DialogInterface.OnClickListener listener) {
			// Same conversion as the message resource, so styling spans are dropped here too.
			this.positiveButtonText = context
					.getText(positiveButtonText).toString();
			this.positiveButtonListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				final DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonListener = listener;
			return this;
		}

		
		/**
		 * Create the custom Dialog
		 */
		public CustomerTipDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 导入背景和自定义风格
			final  CustomerTipDialog dialog = new CustomerTipDialog(context, R.style.loading_dialog);

			View layout = inflater.inflate(R.layout.customer_tip_alert_dialog, null);
			
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			// With no button text the button is hidden, and any listener set alongside it is
			// ignored.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.customer_tip_alert_dialog_positive_btn))
						.setText(positiveButtonText);
				// Without a listener the button shows but clicks do nothing, and the dialog stays
				// open.
				if (positiveButtonListener != null) {
					((Button) layout
							.findViewById(R.id.customer_tip_alert_dialog_positive_btn))
							.setOnClickListener(new TipDialogPositiveListener(this,dialog));
				}
			} else {
				// 如果positive文字为空就隐藏positive按钮
				layout.findViewById(R.id.customer_tip_alert_dialog_positive_btn).setVisibility(View.GONE);
			}
			// set the message
			if (message != null) {
				((TextView) layout.findViewById(R.id.customer_tip_alert_dialog_message_tv)).setText(Html.fromHtml(message));
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout
						.findViewById(R.id.customer_tip_alert_dialog_content_ll)).removeAllViews();
				((LinearLayout) layout
						.findViewById(R.id.customer_tip_alert_dialog_content_ll))
						.addView(contentView, new LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			// Replaces the content added above with the same layout.
			dialog.setContentView(layout);
			return dialog;

		}

	}
}
