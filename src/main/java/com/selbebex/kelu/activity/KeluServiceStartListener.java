/*
 * Dialog button handler that starts KeluService through the application context with an ACTION
 * extra of 11 whenever any button is pressed; the which argument is not examined.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.selbebex.kelu.service.KeluService;

class KeluServiceStartListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    KeluServiceStartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent i = new Intent();
        i.putExtra("ACTION", 11);
        i.setClass(activity.mainApplication, KeluService.class);
        activity.mainApplication.startService(i);
    }

}
