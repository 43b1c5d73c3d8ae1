/*
 * Has one method, so any host can implement it with a small listener.
 */
package com.selbebex.kelu.activity;

/**
 * Told by a guide page when its closing animation has finished, so the host can show the next page.
 */
public interface PageListener {

	void onPageFinished();
}
