/*
 * Shows the zone footprint guide: onCreate loads the layout, clears the application's show-guide
 * flag at once, and gives the root view a FootprintGuideClickListener together with a Handler
 * created on the main thread.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.os.Handler;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;

public class ZoneFootprintGuideActivity extends KeluBaseActivity {
	
	private MainApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_footprint_guide_layout);
		app = (MainApplication)getApplication();
		app.setShowFootprintGuide(false);
		Handler handler = new Handler();
		findViewById(R.id.zone_footprint_guide_rl).setOnClickListener(new FootprintGuideClickListener(this,handler));
	}
	
	
}
