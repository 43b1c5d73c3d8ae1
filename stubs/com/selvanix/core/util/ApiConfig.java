// Stub (small working replacement): the music API's host and scheme. Read from the system properties
// kelu.music.host and kelu.music.scheme (https unless set; the start command and the tests set the
// stand-in server and http).
package com.selvanix.core.util;

public class ApiConfig {

	public static String API_HOST = System.getProperty("kelu.music.host", "203.0.113.12");

	public static String API_SCHEME = System.getProperty("kelu.music.scheme", "https");
}
