// Stub (small working replacement): orders the music API's parameter names for the signature,
// missing from the tree.
package com.selvanix.core.auth;

import java.util.Comparator;

class ParamKeyComparator implements Comparator<String> {

	@Override
	public int compare(String left, String right) {
		return left.compareTo(right);
	}
}
