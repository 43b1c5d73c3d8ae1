// Stub (small working replacement): the music API's host. Read from the system property
// kelu.music.host (set to the stand-in server by the start command and the tests).
package com.selvanix.core.util;

public class ApiConfig {

	public static String API_HOST = System.getProperty("kelu.music.host", "203.0.113.12");
}
