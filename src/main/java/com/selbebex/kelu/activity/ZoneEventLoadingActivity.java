/*
 * Shows an animated GIF loading screen that listens for broadcasts. onCreate decodes the GIF
 * resource into a GifDrawable, sets it as the view background and starts it, then registers a
 * ZoneLoadingResultReceiver for five actions. onDestroy unregisters the receiver and stops and
 * recycles the drawable to release its frame memory. onPause and onResume report the page to
 * MobclickAgent.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;

import com.selbebex.kelu.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The deprecation warning comes from setBackgroundDrawable in onCreate.
 */
@SuppressWarnings("deprecation")
public class ZoneEventLoadingActivity extends KeluBaseActivity {

	private BroadcastReceiver resultReceiver; 
	private GifImageView gifView;
	private GifDrawable gifDrawable;
	
	private void registerFinishReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbebex.kelu.footprint.post.success");
		filter.addAction("com.selbebex.kelu.footprint.post.failed");
		filter.addAction("com.selbebex.kelu.footprint.operation.timeout");
		// Besides the three footprint results, these two extra actions reach the same receiver.
		filter.addAction("com.selbebex.kelu.finish.yourself");
		filter.addAction("com.selbebex.kelu.finish.footprint.loading");
		resultReceiver = new ZoneLoadingResultReceiver(this);
		registerReceiver(resultReceiver, filter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_event_loading_dialog);
		
		gifView = (GifImageView)this.findViewById(R.id.zone_event_list_loading_gif);
		
		try {
			// A missing resource or an IO error leaves gifDrawable null, so onDestroy then skips
			// the stop and recycle.
			gifDrawable = new GifDrawable(getResources(),R.drawable.zone_event_loading_animation);
	        gifView.setBackgroundDrawable(gifDrawable);
	        gifDrawable.start();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		registerFinishReceiver();
	}
	
	@Override
	protected void onDestroy() {
		if(resultReceiver != null){
			unregisterReceiver(resultReceiver);
		}
		if(gifDrawable != null){
			gifDrawable.stop();
			// Recycle frees the decoded frames, so the drawable must not be drawn afterwards;
			// stopping first halts its animation.
			gifDrawable .recycle();
		}
		gifDrawable = null;
		gifView.destroyDrawingCache();
		gifView=null;
		// System.gc is only a request; the runtime may ignore it.
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ZoneEventLoadingActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ZoneEventLoadingActivity");
		MobclickAgent.onResume(this);
	}
}
