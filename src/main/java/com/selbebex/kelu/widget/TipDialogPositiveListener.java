/*
 * Forwards a click on the tip dialog's positive button to the builder's DialogInterface listener,
 * passing the dialog and BUTTON_POSITIVE. The dialog is not dismissed here; the builder attaches
 * this listener only when its own listener is non-null.
 */
package com.selbebex.kelu.widget;

import android.content.DialogInterface;
import android.view.View;

class TipDialogPositiveListener implements View.OnClickListener{

	final CustomerTipDialog.Builder builder;
	final CustomerTipDialog dialog;
	
	TipDialogPositiveListener(CustomerTipDialog.Builder builder,CustomerTipDialog dialog){
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		builder.positiveButtonListener.onClick(dialog,
				DialogInterface.BUTTON_POSITIVE);
	}

}
