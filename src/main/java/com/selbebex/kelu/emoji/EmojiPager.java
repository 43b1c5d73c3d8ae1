/*
 * Builds the pages of the emoji picker from the keluemoji.json asset. The singleton's constructor
 * fills a static list of EmojiItem, each with a drawable id from EmojiParser.getImageResId and an
 * emoji id parsed from hex. On its first call, getEmojiList splits that list into pages and caches
 * them. Each page has pageSize cells, padded with blank items, then a delete button. Both lists
 * are static, so every caller gets the same page objects.
 */
package com.selbebex.kelu.emoji;

import android.content.Context;

import com.google.gson.Gson;
import com.selbebex.kelu.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojiPager {
	private static EmojiPager instance;
	private static ArrayList<EmojiItem> emojis = new ArrayList<EmojiItem>();
	private static ArrayList<ArrayList<EmojiItem>> pagedEmojis = new ArrayList<ArrayList<EmojiItem>>();
	/**
	 * Number of emoji cells per page; the delete button makes each finished page 20 entries long.
	 */
	private int pageSize = 19;

	private EmojiPager(Context context) {
		loadEmojis(context);
	}

	private void loadEmojis(Context context) {
		if(emojis==null || emojis.size()<=0){
			InputStream is;
			try {
				is = context.getAssets().open("keluemoji.json");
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
				EmojiListType type = new EmojiListType();
				ArrayList<HashMap<String, String>> dict = gson.fromJson(
						stringResult, type.getType());
				if (null != dict && dict.size() > 0) {
					String key = null;
					for (HashMap<String, String> hashMap : dict) {
						key = hashMap.get("emojiID");
						int resId = EmojiParser.getImageResId(key);
						EmojiItem item = new EmojiItem();
						item.setEmojiResId(resId);
						// emojiID is hex text, and a missing or non-hex value throws
						// NumberFormatException, which this method does not catch.
						item.setEmojiID(Integer.valueOf(key, 16));
						emojis.add(item);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static EmojiPager getInstance(Context context) {
		if (null == instance) {
			instance = new EmojiPager(context);
		}
		return instance;
	}
	
	public ArrayList<ArrayList<EmojiItem>> getEmojiList(){
		// Pages are built once; if the emoji list is empty, nothing is cached and the next call
		// tries again.
		if(null != pagedEmojis && pagedEmojis.size()>0){
			return pagedEmojis;
		}else{
			if(null != emojis && emojis.size()>0){
				// Ceiling division: 45 emojis give 45 / 19 = 2 with remainder 7, so 3 pages
				// covering indices 0–18, 19–37 and 38–44.
				int pageCount = emojis.size() / pageSize;
				if (emojis.size() % pageSize != 0){
					++pageCount;
				}
				for(int i=0;i<pageCount;i++){
					ArrayList<EmojiItem> temp = new ArrayList<EmojiItem>();
					int toIndex = pageSize * i + pageSize;
					if (toIndex > emojis.size()) {
						toIndex = emojis.size();
					}
					List<EmojiItem> toAdd = emojis.subList(pageSize * i, toIndex);
					temp.addAll(toAdd);
					// 不足一页时用空表情补齐
					if (temp.size() < pageSize) {
						for (int j = temp.size(); j < pageSize; j++) {
							// The last page in the 45-emoji example gets 12 blank items after its
							// 7 emojis.
							temp.add(new EmojiItem());
						}
					}
					// 每页最后一个是删除按钮
					if (temp.size() == pageSize) {
						// Padding always brings the size to pageSize, so every page gets the
						// button as its final entry.
						EmojiItem deleteItem = new EmojiItem();
						deleteItem.setEmojiResId(R.drawable.common_emoji_delete_btn);
						temp.add(deleteItem);
					}
					pagedEmojis.add(temp);
				}
			}
			return pagedEmojis;
		}
	}
}
