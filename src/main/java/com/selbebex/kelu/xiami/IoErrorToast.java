/*
 * Runnable that shows a short I/O-error toast through CustomerToast, using the context held by the
 * given UiHost.
 */
package com.selbebex.kelu.xiami;

import android.widget.Toast;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.CustomerToast;

class IoErrorToast implements Runnable {
	IoErrorToast(UiHost host) {
		this.host = host;
	}

	final UiHost host;

	@Override
	public void run() {
		Toast t = CustomerToast.makeText(host.context, R.string.error_io,
				Toast.LENGTH_SHORT, false);
		t.show();
	}
}
