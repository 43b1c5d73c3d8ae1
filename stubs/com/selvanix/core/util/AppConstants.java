// Stub (small working replacement): the music SDK's constants.
package com.selvanix.core.util;

public class AppConstants {

	public static final String USER_AGENT = "XiamiSDK";
}
