/*
 * Identifies an image type by reading up to four bytes of the file, turning them into lower-case
 * hex, and matching that string against known prefixes in table order.
 */
package com.selbebex.kelu.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells an image file's type from its first bytes rather than its name, so a GIF saved as .jpg is
 * still a GIF.
 */
public class FileTypeUtil {

	/**
	 * Each entry pairs a hex prefix with a type name. The first entry whose prefix begins the
	 * header wins, and two different prefixes map to tif.
	 */
	private static final String[][] FILE_HEADERS = { { "ffd8ff", "jpg" },
			{ "89504e47", "png" }, { "47494638", "gif" }, { "424d", "bmp" },
			{ "49492a00", "tif" }, { "4d4d002a", "tif" } };

	/**
	 * Lower-case type ("jpg", "png", "gif", "bmp", "tif"), or null when the file cannot be read
	 * or its header is not known. A "file://" prefix is allowed.
	 */
	public static String getFileType(String filePath) {
		if (filePath == null) {
			return null;
		}
		if (filePath.startsWith("file://")) {
			filePath = filePath.substring("file://".length());
		}
		String header = getFileHeader(filePath);
		if (header == null) {
			return null;
		}
		for (String[] entry : FILE_HEADERS) {
			// A file shorter than a prefix yields a shorter header, which cannot start with that
			// longer prefix, so such files fall through to null.
			if (header.startsWith(entry[0])) {
				return entry[1];
			}
		}
		return null;
	}

	private static String getFileHeader(String filePath) {
		InputStream is = null;
		try {
			is = new FileInputStream(filePath);
			byte[] b = new byte[4];
			// One read may return fewer than four bytes, and only the bytes actually read are
			// turned into hex.
			int read = is.read(b, 0, b.length);
			if (read <= 0) {
				return null;
			}
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < read; i++) {
				// The & 0xff stops negative bytes from sign-extending, so each byte yields exactly
				// two hex digits.
				builder.append(String.format("%02x", b[i] & 0xff));
			}
			return builder.toString();
		} catch (IOException e) {
			return null;
		} finally {
			// The stream is closed on every path, including the early return for an empty file.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
