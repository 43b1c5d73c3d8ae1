/*
 * Abstract fragment whose subclasses must supply a way to end their animation.
 */
package com.selbebex.kelu.fragment;

import android.support.v4.app.Fragment;

public abstract class StartupAnimationBaseFragment extends Fragment {
	
	public abstract void endAnimation();
}
