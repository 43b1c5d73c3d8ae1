package com.selbebex.kelu.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbebex.kelu.R;

/**
 * Toast whose layout is centred and coloured by success or failure; use the static makeText
 * methods.
 */
public class CustomerToast extends Toast {

	public CustomerToast(Context context) {
		super(context);
	}

	/**
	 * Make a toast view
	 * @param resId text resource of the message
	 * @param duration not used, the toast is always short
	 * @param success chooses the success or the error background
	 */
	public static CustomerToast makeText(Context context,int resId,int duration,boolean success){
		
		CustomerToast 	customerToast 	= 	new CustomerToast(context);
		View 	v 				=	((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customer_toast_layout, null);
		LinearLayout ll			=	(LinearLayout)v.findViewById(R.id.customer_toast_ll);
		if (success) {
			ll					.	setBackgroundResource(R.drawable.customer_success_toast_bg);
		} else {
			ll					.	setBackgroundResource(R.drawable.customer_error_toast_bg);
		}
		((TextView)v			.	findViewById(R.id.customer_toast_hint_tv)).setText(resId);
		customerToast			.	setView(v);
		// Shown centred with no offset instead of the default bottom position.
		customerToast			.	setGravity(Gravity.CENTER, 0, 0);
		// Always Toast.LENGTH_SHORT, whatever duration was passed.
		customerToast			.	setDuration(Toast.LENGTH_SHORT);
		return customerToast;
	}
	
	/**
	 * Make a toast view
	 * @param message text of the message
	 * @param duration not used, the toast is always short
	 * @param success chooses the success or the error background
	 */
	public static CustomerToast makeText(Context context,CharSequence message,int duration,boolean success){
		
		// Same as the resource version apart from taking the text directly.
		CustomerToast 	customerToast 	= 	new CustomerToast(context);
		View 	v 				=	((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customer_toast_layout, null);
		LinearLayout ll			=	(LinearLayout)v.findViewById(R.id.customer_toast_ll);
		((TextView)v			.	findViewById(R.id.customer_toast_hint_tv)).setText(message);
		if (success) {
			ll					.	setBackgroundResource(R.drawable.customer_success_toast_bg);
		} else {
			ll					.	setBackgroundResource(R.drawable.customer_error_toast_bg);
		}
		customerToast			.	setView(v);
		customerToast			.	setGravity(Gravity.CENTER, 0, 0);
		customerToast			.	setDuration(Toast.LENGTH_SHORT);
		return customerToast;
	}
	
}
