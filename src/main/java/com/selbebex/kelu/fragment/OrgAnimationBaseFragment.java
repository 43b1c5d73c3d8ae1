/*
 * Abstract guide page that reports its animation state and can end its animation.
 */
package com.selbebex.kelu.fragment;

import android.support.v4.app.Fragment;

public abstract class OrgAnimationBaseFragment extends Fragment {
	
	public abstract boolean isFinished();
	
	public abstract void endAnimation();
}
