/*
 * Converts between raw emoji characters and [e]key[/e] tags, and renders both as inline images.
 * The singleton loads emoji.json into the static convertMap, which maps one or two code points to
 * a hex key. parseEmoji, countEmojis and showInEditText scan greedily, trying the pair at i and
 * i+1 before the single code point. A key becomes a drawable through a field named emoji_<key> on
 * EmojiDrawable. showInTextView falls back to a PNG in the emoji storage directory and starts an
 * EmojiDownloader when that file is absent. Only getInstance fills convertMap, so the static
 * helpers match nothing until it has run.
 */
package com.selbebex.kelu.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.google.gson.Gson;
import com.selbebex.kelu.util.LogUtils;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.MyDynamicDrawableSpan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {
	private static EmojiParser instance;
	/**
	 * 日志标记.
	 */
	private static final String TAG = EmojiParser.class.getSimpleName();
	/**
	 * List keys compare by content, so a fresh list of one or two code points built while scanning
	 * finds the stored entry.
	 */
	public static HashMap<List<Integer>, String> convertMap = new HashMap<List<Integer>, String>();

	private EmojiParser(Context context) {
		loadEmojiMap(context);
	}

	private void loadEmojiMap(Context context) {
		// With a null context the map stays empty and nothing is recognised as an emoji.
		if (null != context) {
			InputStream is;
			try {
				is = context.getAssets().open("emoji.json");
				byte[] buffer = new byte[1024];
				int readLength = -1;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while ((readLength = is.read(buffer)) != -1) {
					out.write(buffer, 0, readLength);
				}
				byte[] data = out.toByteArray();
				out.close();
				String stringResult = new String(data);
				Gson gson = new Gson();
				EmojiMapType type = new EmojiMapType();
				ArrayList<HashMap<String, String>> dict = gson.fromJson(
						stringResult, type.getType());
				if (null != dict && dict.size() > 0) {
					String key = null;
					for (HashMap<String, String> hashMap : dict) {
						key = hashMap.get("key");
						List<Integer> temp = new ArrayList<Integer>();
						// 组合表情的key由"_"分隔的多个码点组成
						if (key.length() > 6) {
							// For example "20ab_30cd" becomes [0x20AB, 0x30CD]; keys of 6
							// characters or fewer are parsed as a single code point.
							String[] arr = key.split("\\_");
							for (String s : arr) {
								temp.add(Integer.parseInt(s, 16));
							}
						} else {
							temp.add(Integer.parseInt(key, 16));
						}
						// A repeated code point list replaces the earlier entry; the value kept is
						// the key text exactly as written in the asset.
						convertMap.put(temp, key);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True when name has no slash, backslash, platform separator or NUL, so it can only name a
	 * file directly inside the emoji directory.
	 */
	private static boolean isPlainFileName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf(File.separatorChar) < 0 && name.indexOf('\0') < 0;
	}

	/**
	 * A supplementary character stored as a surrogate pair yields one int, so that character
	 * followed by 'a' (3 chars) gives 2 code points.
	 */
	private static int[] toCodePoints(String s) {
		char[] cs = s.toCharArray();
		int length = cs.length;
		int count = Character.codePointCount(cs, 0, length);
		int[] cps = new int[count];
		int cp;
		// i walks chars in steps of 1 or 2 while j fills the output one code point at a time.
		for (int i = 0, j = 0; i < length; i += Character.charCount(cp), j++) {
			cp = Character.codePointAt(cs, i);
			cps[j] = cp;
		}
		return cps;
	}

	/**
	 * Counts units as shown: a matched pair counts once and its second code point is skipped,
	 * while a matched or unmatched single code point also counts once; e.g. a known pair followed
	 * by "ab" counts 3.
	 */
	private static int countEmojis(String text) {
		int[] codes = toCodePoints(text.toString());
		int count = 0;
		for (int i = 0; i < codes.length; i++) {
			List<Integer> temp = new ArrayList<Integer>();
			if ((i + 1) < codes.length) {
				temp.add(codes[i]);
				temp.add(codes[i + 1]);
				if (EmojiParser.convertMap.containsKey(temp)) {
					String key = EmojiParser.convertMap.get(temp);
					if (null != key) {
						count++;
					}
					i = i + 1;
				} else {
					temp.clear();
					temp.add(codes[i]);
					if (EmojiParser.convertMap.containsKey(temp)) {
						String key = EmojiParser.convertMap.get(temp);
						if (null != key) {
							count++;
						}
					} else {
						count++;
					}
				}

			} else {
				temp.clear();
				temp.add(codes[i]);
				if (EmojiParser.convertMap.containsKey(temp)) {
					String key = EmojiParser.convertMap.get(temp);
					if (null != key) {
						count++;
					}
				} else {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Reads the static field emoji_<key> of EmojiDrawable by reflection. A missing field, a
	 * non-numeric value or a value of 0 all yield 0, which callers treat as no bundled image.
	 */
	public static int getImageResId(String key) {
		int resId = 0;
		if (null != key) {
			try {
				Class<?> cls = com.selbebex.kelu.resource.EmojiDrawable.class;
				Field f = cls.getDeclaredField("emoji_" + key);
				int value = Integer.parseInt(f.get(null).toString());
				if (value != 0) {
					resId = value;
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return resId;
	}
	
	/**
	 * The first caller's context loads the map; later calls ignore their argument.
	 */
	public static EmojiParser getInstance(Context context) {
		if (null == instance) {
			instance = new EmojiParser(context);
		}
		return instance;
	}
	
	/**
	 * Removes surrounding whitespace and all newlines, then counts; null is never too long. For
	 * example "hi[e]1f600[/e]" becomes "hie" and counts 3, which is far below the 500 limit.
	 */
	public static boolean isExceedMaxLength(String s) {
		if (null != s) {
			String content = s.trim().replaceAll("\\n", "");
			// The reluctant match turns each tag into one "e", so two adjacent tags count as 2,
			// not 1.
			content = content.replaceAll("\\[e\\](.*?)\\[/e\\]", "e");
			int length = EmojiParser.countEmojis(content);
			if (length > 500) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 转编码
	 */
	public String parseEmoji(String text) {
		// Null or empty input gives an empty string rather than null.
		if (null == text || text.length() <= 0) {
			return "";
		}
		StringBuilder ss = new StringBuilder();
		int[] codes = toCodePoints(text);
		// A pair found in convertMap becomes one tag and consumes both code points. Otherwise the
		// single code point is tagged if known, or copied unchanged. For example, with a key only
		// for X, "aX" gives "a[e]key-of-X[/e]".
		for (int i = 0; i < codes.length; i++) {
			List<Integer> temp = new ArrayList<Integer>();
			if ((i + 1) < codes.length) {
				temp.add(codes[i]);
				temp.add(codes[i + 1]);
				if (this.convertMap.containsKey(temp)) {
					String key = this.convertMap.get(temp);
					if (null != key) {
						ss.append("[e]" + key
								+ "[/e]");
					}
					// Skips the pair's second code point, which is already part of the tag.
					i = i + 1;
				} else {
					temp.clear();
					temp.add(codes[i]);
					if (this.convertMap.containsKey(temp)) {
						String key = this.convertMap.get(temp);
						if (null != key) {
							ss.append("[e]" + key
									+ "[/e]");
						}
					} else {
						// toChars turns a supplementary code point back into its surrogate pair,
						// so the text is preserved exactly.
						ss.append(Character.toChars(codes[i]));
					}
				}

			} else {
				temp.clear();
				temp.add(codes[i]);
				if (this.convertMap.containsKey(temp)) {
					String key = this.convertMap.get(temp);
					if (null != key) {
						ss.append("[e]" + key
								+ "[/e]");
					}
				} else {
					ss.append(Character.toChars(codes[i]));
				}
			}
		}
		return ss.toString();
	}

	/**
	 * 在编辑框中显示表情, 使用自定义的DynamicDrawableSpan(MyDynamicDrawableSpan),
	 * 并先将之前的表情都除掉
	 */
	public void showInEditText(Context context, Spannable s, float size) {
		// Earlier image spans are removed first, so re-running after an edit leaves no image over
		// the wrong characters.
		ImageSpan[]      spans=s.getSpans(0,s.length(), ImageSpan.class);
		for (int i=0;i<spans.length;i++) {
		   s.removeSpan(spans[i]);
		}	
		int[] codes = EmojiParser.toCodePoints(s.toString());
		int iconsize = ScreenUtils.dip2px(context, size);
		// After adding count, index is the char offset just past code point i, so a single code
		// point's span runs from index - count to index.
		int index = 0;
		for (int i = 0; i < codes.length; i++) {
			int count = Character.charCount(codes[i]);
			index += count;
			List<Integer> temp = new ArrayList<Integer>();
			if ((i + 1) < codes.length) {
				temp.add(codes[i]);
				temp.add(codes[i + 1]);
				if (EmojiParser.convertMap.containsKey(temp)) {
					// For a pair, index moves past i+1 too, and a span covers both code points: it
					// ends after i+1 and starts before i.
					count = Character.charCount(codes[i + 1]);
					index += count;
					String name = EmojiParser.convertMap.get(temp);
					if (null != name) {
						int resId = EmojiParser.getImageResId(name);
						if (resId > 0) {
							Drawable mDrawable = context.getResources().getDrawable(resId);
							mDrawable.setBounds(0, 0, iconsize, iconsize);
							MyDynamicDrawableSpan what = new MyDynamicDrawableSpan(mDrawable, DynamicDrawableSpan.ALIGN_BASELINE, 0);
							if(i == 0){
								s.setSpan(what, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else{
								// The start backs over both widths; e.g. "a" followed by two
								// supplementary code points reaches index 5, so the span runs from
								// 5 - 2 - 2 = 1 to 5.
								s.setSpan(what, index - count - Character.charCount(codes[i]), index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					}
					
					// The second code point of a matched pair is skipped, and counted in index, even
					// when no drawable was found.
					i = i + 1;
				} else {
					temp.clear();
					temp.add(codes[i]);
					if (EmojiParser.convertMap.containsKey(temp)) {
						String name = EmojiParser.convertMap.get(temp);
						if (null == name) {
							// Unknown code points and keys with no drawable get no span and are
							// left as plain characters.
							continue;
						}
						int resId = EmojiParser.getImageResId(name);
						if(resId <= 0){
							continue;
						}
						Drawable mDrawable = context.getResources().getDrawable(resId);
						mDrawable.setBounds(0, 0, iconsize, iconsize);
						MyDynamicDrawableSpan what = new MyDynamicDrawableSpan(mDrawable, DynamicDrawableSpan.ALIGN_BASELINE, 0);
						if(i == 0){
							s.setSpan(what, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else{
							// For example "ab" plus one supplementary code point reaches index 4
							// at i = 2, so the span covers 2 to 4.
							s.setSpan(what, index - count, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					} else {
						continue;
					}
				}
			} else {
				temp.clear();
				temp.add(codes[i]);
				if (EmojiParser.convertMap.containsKey(temp)) {
					String name = EmojiParser.convertMap.get(temp);
					if (null == name) {
						continue;
					}
					int resId = EmojiParser.getImageResId(name);
					if(resId <= 0){
						continue;
					}
					Drawable mDrawable = context.getResources().getDrawable(resId);
					mDrawable.setBounds(0, 0, iconsize, iconsize);
					MyDynamicDrawableSpan what = new MyDynamicDrawableSpan(mDrawable, DynamicDrawableSpan.ALIGN_BASELINE, 0);
					if(i == 0){
						s.setSpan(what, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else{
						s.setSpan(what, index - count, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} else {
					continue;
				}
			}

		}
		// Literal [e]key[/e] tags in the text are then rendered as well, with aligner 0.
		showInTextView(context, s, 0x00, size);
	}

	/**
	 * 将[e]...[/e]标记显示为表情图片, 本地没有图片时去下载
	 */
	public void showInTextView(Context context, Spannable s,int aligner,float size) {
		// lastIndex is the end of the last tag that got an image; a match starting before it is
		// skipped.
		int lastIndex = 0;
		// Case-insensitive, so [E]key[/E] is also recognised.
		Pattern pattern = Pattern.compile("\\[e\\](.*?)\\[/e\\]", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(s.toString());
		int iconsize = ScreenUtils.dip2px(context, size);
		while (matcher.find()) {
			String emojiFlag = matcher.group();
			if(matcher.start()<lastIndex){
				continue;
			}
			// Takes the text between the first ']' and the last '[', e.g. "1f600" from
			// "[e]1f600[/e]".
			String name = emojiFlag.substring(
					emojiFlag.indexOf("]") + 1, emojiFlag.lastIndexOf("["));
			// This is the same path handed to EmojiDownloader, so a finished download is found
			// here on a later render.
			String path = StorageUtils.IM_EMOJI_DIR+File.separator+"emoji_"+name+".png";
			int resId = EmojiParser.getImageResId(name);
			int flagIndexStart = matcher.start();
			int flagIndexEnd = emojiFlag.length() + flagIndexStart;
			// A bundled drawable takes priority over any stored file.
			if (resId > 0) {
				Drawable mDrawable = context.getResources().getDrawable(resId);
				mDrawable.setBounds(0, 0, iconsize, iconsize);
				s.setSpan(new MyDynamicDrawableSpan(mDrawable, DynamicDrawableSpan.ALIGN_BASELINE, aligner),
						matcher.start(), flagIndexEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				lastIndex = flagIndexEnd;
			} else if (isPlainFileName(name)) {
				try{
					Drawable drawable =  Drawable.createFromPath(path);
					if(null != drawable){
						drawable.setBounds(0, 0, iconsize, iconsize);
						s.setSpan(new MyDynamicDrawableSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE, aligner),
								matcher.start(), flagIndexEnd,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						lastIndex = flagIndexEnd;
					} else {
						// Nothing is shown for this tag during this call. Each render of a missing
						// image starts a new download thread.
						EmojiDownloader download = new EmojiDownloader(context, 1, name, StringUtils.utf8Encode(ServerUrls.getEmojiURL), path);
						download.start();
					}
				}catch(Exception e){
					// Any failure while loading the file or starting the download is logged, and
					// the scan moves on to the next tag.
					LogUtils.errorWithTag("e",e.toString());
				}
			}
		}
	}
}
