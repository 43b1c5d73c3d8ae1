/*
 * Two static matchers that differ only in case sensitivity. Each compiles the pattern on every
 * call and uses matches, so the pattern must cover the whole source, not just part of it.
 */
package com.selbebex.kelu.util;

import java.util.regex.Pattern;

/**
 * Regular-expression checks of user input. Both require the whole string to match.
 */
public class RegexUtils {

	/**
	 * Case-insensitive match of the whole source; a null source never matches.
	 */
	public static boolean isSoftRegexpValidate(String source, String regexp) {
		if (source == null) {
			return false;
		}
		// Only ASCII letters fold case here, since UNICODE_CASE is not set. For example, [a-z]+
		// matches "AB".
		return Pattern.compile(regexp, Pattern.CASE_INSENSITIVE).matcher(source).matches();
	}

	/**
	 * Case-sensitive match of the whole source; a null source never matches.
	 */
	public static boolean isMatch(String source, String regexp) {
		if (source == null) {
			return false;
		}
		return Pattern.compile(regexp).matcher(source).matches();
	}
}
