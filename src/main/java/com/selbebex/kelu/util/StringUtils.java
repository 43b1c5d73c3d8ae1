/*
 * Static, stateless text helpers that handle null input themselves, mostly by returning an empty
 * string, 0 or an empty Uri, so callers need no null checks.
 */
package com.selbebex.kelu.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers shared by the screens: null-safe checks, URL and URI preparation, and the
 * formatting of vote rates, durations and deleted-footprint notices.
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Length in display units: an ASCII character counts 1, any other character (a Chinese
	 * character, for example) counts 2, so a limit of 16 allows 16 letters or 8 Chinese characters.
	 */
	public static int length(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			// Counts UTF-16 chars, so an emoji above U+FFFF, stored as a surrogate pair, counts 4.
			len += str.charAt(i) < 128 ? 1 : 2;
		}
		return len;
	}

	/**
	 * A null or empty string gives an empty Uri instead of throwing, so drawee views simply show
	 * their placeholder.
	 */
	public static Uri safeUri(String uri) {
		return Uri.parse(uri == null ? "" : uri);
	}

	/**
	 * Encodes the string as UTF-8 only when it holds non-ASCII characters; a plain ASCII URL is
	 * returned as it is.
	 */
	public static String utf8Encode(String str) {
		// The byte length differs from the char length only when some character takes more than
		// one byte in the default charset, which is how non-ASCII text is detected.
		if (!isEmpty(str) && str.getBytes().length != str.length()) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this wrap into an unchecked exception
				// only keeps the checked exception out of the signature.
				throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
			}
		}
		return str;
	}

	/**
	 * Share of part in total as a rounded whole percent, for example 3 of 4 gives "75%". A total
	 * of 0 gives "0%".
	 */
	public static String getPercent(long part, long total) {
		if (total <= 0) {
			return "0%";
		}
		// Multiplying by 100.0 makes the division floating point, and Math.round rounds half up,
		// so 1 of 8 (12.5) gives "13%".
		return Math.round(part * 100.0d / total) + "%";
	}

	/**
	 * Makes footprint text fit for Html.fromHtml: line breaks become <br/> so they survive.
	 */
	public static String formatFootprintDelDes(String text) {
		if (text == null) {
			return "";
		}
		// "\r\n" is replaced first, because replacing "\n" first would leave a stray \r before
		// each <br/>.
		return text.replace("\r\n", "<br/>").replace("\n", "<br/>");
	}

	/**
	 * Removes spaces, tabs and line breaks, for example "138 0013 8000" gives "13800138000".
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s already covers tabs and line breaks but only ASCII whitespace, so a full-width
			// space U+3000 is kept.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * Milliseconds as minutes and seconds, for example 65000 gives "01:05".
	 */
	public static String formatDuartion(long duration) {
		// Integer division drops leftover milliseconds, so 65999 also gives "01:05", and minutes
		// never roll into hours, so 5400000 gives "90:00".
		long totalSeconds = duration / 1000;
		long minutes = totalSeconds / 60;
		long seconds = totalSeconds % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * Drops punctuation and special characters, half-width and full-width alike.
	 */
	public static String StringFilter(String str) {
		if (str == null) {
			return "";
		}
		// Spaces are not in the class, so spaces inside the text stay and trim only removes those
		// at the ends.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * Full-width (SBC) characters to half-width (DBC): the ideographic space becomes a space and
	 * U+FF01..U+FF5E map to U+0021..U+007E.
	 */
	public static String SBC2DBC(String input) {
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// 65248 is 0xFEE0, the gap between each full-width form and its ASCII twin, so
				// U+FF21 (full-width A) becomes U+0041 'A'.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
