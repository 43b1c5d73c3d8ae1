/*
 * Pins down the text formats the screens show and image type detection, by calling the util
 * classes directly with fixed inputs and no app or driver. Dates are built by at in the default
 * time zone with seconds cleared, so that round trips compare equal. Image files are written into
 * a JUnit temporary folder with names that contradict their contents, so only the header bytes can
 * decide the type.
 */
package com.selbebex.kelu.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.FileTypeUtil;
import com.selbebex.kelu.util.GeoUtils;
import com.selbebex.kelu.util.StringUtils;

/** How the screens show vote rates, durations, dates and distances, and how they tell a GIF from other images. */
public class DisplayFormatsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void voteRatesAndDurations() {
		// Percentages are rounded rather than truncated (2/3 gives 67%, not 66%), and a zero total
		// gives "0%" instead of failing.
		assertEquals("75%", StringUtils.getPercent(3, 4));
		assertEquals("33%", StringUtils.getPercent(1, 3));
		assertEquals("67%", StringUtils.getPercent(2, 3));
		assertEquals("0%", StringUtils.getPercent(0, 0));

		assertEquals("00:00", StringUtils.formatDuartion(0));
		// 65,999 ms is cut down to 65 s, which is 1 min 5 s. Minutes do not wrap into hours, so
		// 3,660,000 ms shows as 61:00.
		assertEquals("01:05", StringUtils.formatDuartion(65999));
		assertEquals("61:00", StringUtils.formatDuartion(3660000));
		// 3,723,000 ms is 3,723 s: 1 h, 2 min, 3 s.
		assertEquals("01:02:03", DateUtils.formatLongToTimeStr(3723000L));
		assertEquals("00:00:59", DateUtils.formatLongToTimeStr(59000L));
	}

	@Test
	public void datesAsTheListsShowThem() {
		Date sundayAfternoon = at(2016, Calendar.MARCH, 6, 15, 7);
		Date sundayMorning = at(2016, Calendar.MARCH, 6, 9, 5);
		Date monday = at(2016, Calendar.MARCH, 7, 0, 30);

		// chat and hall times: date with weekday, then a 12-hour clock
		assertEquals("2016-03-06 星期日", DateUtils.toStringWithWeek(sundayAfternoon, DateUtils.DATE_FORMAT_YMD_EN));
		// The 12-hour form puts AM or PM first; 12:30 is shown as PM 12:30 and 0:30 as AM 12:30.
		assertEquals("PM 3:07", DateUtils.getTimeBy12(sundayAfternoon));
		assertEquals("AM 9:05", DateUtils.getTimeBy12(sundayMorning));
		assertEquals("PM 12:30", DateUtils.getTimeBy12(at(2016, Calendar.MARCH, 6, 12, 30)));
		assertEquals("AM 12:30", DateUtils.getTimeBy12(monday));
		assertEquals("2016年03月06日 PM 3:07", DateUtils.getDateFormat(sundayAfternoon));
		assertEquals("周一", DateUtils.toWeekDay(monday));
		assertEquals("03.07", DateUtils.toString(monday, DateUtils.DATE_FORMAT_MD_POINT));

		// the zone feed starts a new day's heading only when the day changes
		assertTrue(DateUtils.isSameDay(sundayMorning, sundayAfternoon));
		assertFalse(DateUtils.isSameDay(sundayAfternoon, monday));

		// a post time survives the round trip the post screens make, to the second
		assertEquals(sundayAfternoon, DateUtils.toDate(DateUtils.toString(sundayAfternoon, DateUtils.DATE_FORMAT_YMDHMS_EN),
				DateUtils.DATE_FORMAT_YMDHMS_EN));
		// Unparseable text gives null rather than an exception, and formatting a null date also
		// gives null.
		assertNull(DateUtils.toDate("yesterday", DateUtils.DATE_FORMAT_YMDHMS_EN));
		assertNull(DateUtils.toString(null, DateUtils.DATE_FORMAT_YMD_CH));

		// the zone naming screen's distance to nearby zones, in km
		assertEquals(111.3195, GeoUtils.getDistance(31.0, 121.0, 32.0, 121.0), 0.0001);
		assertEquals(0.0, GeoUtils.getDistance(31.23, 121.47, 31.23, 121.47), 0.0);
	}

	@Test
	public void imageTypeComesFromTheFileHeaderNotItsName() throws IOException {
		File gif = write("photo.jpg", 'G', 'I', 'F', '8', '9', 'a');
		File jpg = write("a", 0xff, 0xd8, 0xff, 0xe0);
		File png = write("b.gif", 0x89, 'P', 'N', 'G');
		File text = write("c.gif", 'h', 'e', 'l', 'l', 'o');
		File empty = write("d.gif");

		assertEquals("gif", FileTypeUtil.getFileType(gif.getPath()));
		assertEquals("gif", FileTypeUtil.getFileType("file://" + gif.getPath()));
		assertEquals("jpg", FileTypeUtil.getFileType(jpg.getPath()));
		assertEquals("png", FileTypeUtil.getFileType(png.getPath()));
		// Files with unknown headers, empty files and missing files all give null rather than
		// throwing.
		assertNull(FileTypeUtil.getFileType(text.getPath()));
		assertNull(FileTypeUtil.getFileType(empty.getPath()));
		assertNull(FileTypeUtil.getFileType(new File(dir.getRoot(), "missing.gif").getPath()));
	}

	private static Date at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds that getInstance would otherwise take from
		// the current time. Months are 0-based, hence the Calendar constants.
		c.clear();
		c.set(year, month, day, hour, minute);
		return c.getTime();
	}

	private File write(String name, int... bytes) throws IOException {
		File f = dir.newFile(name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			for (int b : bytes) {
				// OutputStream.write(int) writes only the low 8 bits, so values such as 0xff and
				// char literals both become single bytes.
				out.write(b);
			}
		}
		return f;
	}
}
