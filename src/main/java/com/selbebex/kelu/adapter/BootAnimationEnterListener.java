/*
 * Ends the boot animation from its enter control: stores "NoFirst" under SP_BOOTANIMATION in the
 * "kelu" preferences, then opens MainActivity and finishes the current activity. It writes the
 * adapter's shared prefs and prefsEditor fields as it goes.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.MainActivity;

class BootAnimationEnterListener implements View.OnClickListener {
    final BootAnimationViewPageAdapter adapter;

    BootAnimationEnterListener(BootAnimationViewPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.prefs = this.adapter.activity.getSharedPreferences("kelu", Context.MODE_PRIVATE);
        this.adapter.prefsEditor = this.adapter.prefs.edit();
        this.adapter.prefsEditor.putString("SP_BOOTANIMATION", "NoFirst");
        // commit() writes synchronously, so the flag is stored before the activity switch and
        // finish().
        this.adapter.prefsEditor.commit();
        Intent homeActivity = new Intent();
        homeActivity.setClass(this.adapter.activity, MainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task has the activities
        // above it cleared.
        homeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.adapter.activity.startActivity(homeActivity);
        this.adapter.activity.finish();
    }
}
