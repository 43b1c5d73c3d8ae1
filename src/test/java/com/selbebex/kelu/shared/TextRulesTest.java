/*
 * Fixes the input checks and text helpers that the login, register, zone naming and friend list
 * screens depend on, by calling RegexUtils, StringUtils and PinyinUtils with fixed inputs. The
 * patterns are copied here as constants, so a change to a screen's pattern has to be copied here
 * too. The last test builds Friend objects the same way the friend list does and sorts them with
 * PinyinComparator.
 */
package com.selbebex.kelu.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.selbebex.kelu.bean.Friend;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.util.PinyinComparator;
import com.selbebex.kelu.util.PinyinUtils;
import com.selbebex.kelu.util.RegexUtils;
import com.selbebex.kelu.util.StringUtils;

/** The input checks and text rules that the login, register, zone naming and friend list screens rest on. */
public class TextRulesTest {

	/** As LoginActivity, RegisterActivity and their focus listeners write it. */
	private static final String EMAIL = "(?:\\w[-._\\w]*\\w@\\w[-._\\w]*\\w\\.\\w{2,3}$)";
	/** As ZoneNamedInputActivity writes it. */
	private static final String ZONE_NAME = "^[\u4E00-\u9FA5\\da-zA-Z\\-\\_]+$";

	@Test
	public void emailAndZoneNameChecksMatchTheWholeInput() {
		// isSoftRegexpValidate must match the whole input: a valid address inside other text is
		// rejected.
		assertTrue(RegexUtils.isSoftRegexpValidate("ann.lee@kelu.com", EMAIL));
		assertTrue(RegexUtils.isSoftRegexpValidate("Ann_Lee@Mail.Kelu.CN", EMAIL));
		assertFalse(RegexUtils.isSoftRegexpValidate("bad@mail", EMAIL));
		// The local part must be at least two word characters, because it has to start and end
		// with one, so a one-letter name fails. A top-level domain of four letters, such as info,
		// fails the {2,3} limit.
		assertFalse(RegexUtils.isSoftRegexpValidate("a@b.com", EMAIL));
		assertFalse(RegexUtils.isSoftRegexpValidate("my mail: ann@kelu.com", EMAIL));
		assertFalse(RegexUtils.isSoftRegexpValidate("ann@kelu.info", EMAIL));
		// null input gives false rather than an exception.
		assertFalse(RegexUtils.isSoftRegexpValidate(null, EMAIL));

		assertTrue(RegexUtils.isSoftRegexpValidate("人民公园-2_B", ZONE_NAME));
		assertFalse(RegexUtils.isSoftRegexpValidate("Park!", ZONE_NAME));
		// The + requires at least one character, so an empty zone name fails.
		assertFalse(RegexUtils.isSoftRegexpValidate("", ZONE_NAME));
		// ZoneMsgInfoParser's check of an image's file name
		assertTrue(RegexUtils.isMatch("cover_01", "[a-zA-Z0-9_]*"));
		// Dashes and dots are outside the file-name pattern.
		assertFalse(RegexUtils.isMatch("cover-01.png", "[a-zA-Z0-9_]*"));
	}

	@Test
	public void nicknameLengthAndCleanup() {
		// the register screen's limit of 16: a Chinese character counts two
		assertEquals(3, StringUtils.length("Ann"));
		// Eight Chinese characters count 2 each, giving 16 and hitting the limit exactly; nine
		// give 18.
		assertEquals(16, StringUtils.length("一二三四五六七八"));
		assertEquals(18, StringUtils.length("一二三四五六七八九"));
		assertEquals(0, StringUtils.length(null));
		// A single space is not empty; isEmpty only checks for null and zero length.
		assertTrue(StringUtils.isEmpty("") && StringUtils.isEmpty(null) && !StringUtils.isEmpty(" "));

		assertEquals("13800138000", StringUtils.replaceBlank(" 138 0013\t8000\n"));
		// Full-width punctuation and brackets are removed, and letters are kept.
		assertEquals("AnnLee", StringUtils.StringFilter("Ann！(Lee)。"));
		assertEquals("ABC 1!", StringUtils.SBC2DBC("ＡＢＣ　１！"));
		// Only non-ASCII characters are percent-encoded as UTF-8, so an address keeps its ':' and
		// '/' unchanged.
		assertEquals("a%E5%85%AC%E5%9B%AD", StringUtils.utf8Encode("a公园"));
		assertEquals("http://h/a.jpg", StringUtils.utf8Encode("http://h/a.jpg"));
		// Both \r\n and \n become a single <br/>.
		assertEquals("one<br/>two<br/>three", StringUtils.formatFootprintDelDes("one\r\ntwo\nthree"));
	}

	@Test
	public void friendsSortByThePinyinOfTheirNicknames() {
		assertEquals("zs", PinyinUtils.getAlpha("张三"));
		// Latin letters are kept as they are, and the space and the digit each become '#'.
		assertEquals("Ann##", PinyinUtils.getAlpha("Ann 3"));
		assertEquals("zhangsan", PinyinUtils.getPingYin("张三"));
		assertEquals("ZS", PinyinUtils.converterToFirstSpell("张三"));

		List<Friend> friends = new ArrayList<Friend>();
		// as FriendFragment builds its list: the user's nickname gives the pinyin it sorts by
		for (String nickname : Arrays.asList("张三", "bob", "Ann", "李四")) {
			UserInfo2 user = new UserInfo2();
			user.setNickname(nickname);
			Friend f = new Friend();
			f.setNickName(nickname);
			// The sort key comes from UserInfo2, which derives it from the nickname that was just
			// set, so the nickname must be set first.
			f.setStartPy(user.getStartPy());
			f.setPinyin(user.getPinyin());
			friends.add(f);
		}
		Collections.sort(friends, new PinyinComparator());
		List<String> order = new ArrayList<String>();
		for (Friend f : friends) {
			order.add(f.getStartPy() + " " + f.getNickName());
		}
		// The keys are upper-case initials (whole Latin names, the first letters of Chinese
		// pinyin), and the list sorts by these keys.
		assertEquals(Arrays.asList("ANN Ann", "BOB bob", "LS 李四", "ZS 张三"), order);
	}
}
