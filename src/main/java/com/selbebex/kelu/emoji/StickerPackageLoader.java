/*
 * Reads sticker package metadata and each package's sticker list from bundled JSON assets, and
 * keeps both in static caches. getStickerPackage parses the keluesticker.json array once into
 * StickerPackage objects, dropping entries with any field missing. getStickerInfoListById reads
 * sticker/<id>/<id>.json for one package, pairs its ids with optional names, and splits them into
 * pages of countPerPage. Results are cached only when non-empty, so an empty result is rebuilt on
 * the next call.
 */
package com.selbebex.kelu.emoji;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerPackageLoader {
	/**
	 * JSON keys shared by the package list asset and the per-package sticker assets.
	 */
	private static String KEY_PACKAGE_ID = "stickerPackageID";
	private static String KEY_PACKAGE_NAME = "stickerPackageName";
	private static String KEY_PACKAGE_DESC = "stickerPackageDesc";
	private static String KEY_PACKAGE_ICON = "stickerPackageIcon";
	private static String KEY_PACKAGE_IMAGE = "stickerPackageImage";
	private static String KEY_COUNT_PER_PAGE = "countPerPage";
	private static String KEY_COUNT_PER_ROW = "countPerRow";
	private static String KEY_IDS = "ids";
	private static String KEY_NAMES = "names";
	/**
	 * Filled by the first successful getStickerPackage call and returned as the same list
	 * afterwards.
	 */
	private static ArrayList<StickerPackage> stickerPackages = new ArrayList<StickerPackage>();
	/**
	 * Cached pages of stickers, keyed by package id.
	 */
	private static HashMap<String, ArrayList<ArrayList<StickerInfo>>> stickerInfoCache = new HashMap<String, ArrayList<ArrayList<StickerInfo>>>();

	/**
	 * Returns a package only when all seven keys are present and not JSON null. A value of the
	 * wrong kind makes getAsString or getAsInt throw, the exception is swallowed, and the result
	 * is null, so the caller skips that entry.
	 */
	private static StickerPackage parseStickerPackage(JsonObject o) {
		if (null != o && !o.isJsonNull()) {
			try {
				JsonElement ei;
				ei = o.get(KEY_PACKAGE_ID);
				String stickerPackageID = null;
				JsonElement e2 = o.get(KEY_PACKAGE_NAME);
				String stickerPackageName = null;
				JsonElement e3 = o.get(KEY_PACKAGE_DESC);
				String stickerPackageDesc = null;
				JsonElement e5 = o.get(KEY_PACKAGE_ICON);
				String stickerPackageIcon = null;
				JsonElement e6 = o.get(KEY_PACKAGE_IMAGE);
				String stickerPackageImage = null;
				JsonElement e7 = o.get(KEY_COUNT_PER_PAGE);
				int countPerPage = 0;
				JsonElement e8 = o.get(KEY_COUNT_PER_ROW);
				int countPerRow = 0;
				if (null != ei && !ei.isJsonNull() && null != e2 && !e2.isJsonNull()
						&& null != e3 && !e3.isJsonNull()
						&& null != e5 && !e5.isJsonNull() && null != e6 && !e6.isJsonNull()
						&& null != e7 && !e7.isJsonNull() && null != e8 && !e8.isJsonNull()) {
					StickerPackage stickerPackage = new StickerPackage();
					stickerPackageID = ei.getAsString();
					stickerPackageName = e2.getAsString();
					stickerPackageDesc = e3.getAsString();
					stickerPackageIcon = e5.getAsString();
					stickerPackageImage = e6.getAsString();
					countPerPage = e7.getAsInt();
					countPerRow = e8.getAsInt();
					stickerPackage.setStickerPackageID(stickerPackageID);
					stickerPackage.setStickerPackageName(stickerPackageName);
					stickerPackage.setStickerPackageDesc(stickerPackageDesc);
					stickerPackage
							.setStickerPackageType(1);
					stickerPackage.setStickerPackageIcon(stickerPackageIcon);
					stickerPackage.setStickerPackageImage(stickerPackageImage);
					stickerPackage.setCountPerPage(countPerPage);
					stickerPackage.setCountPerRow(countPerRow);
					return stickerPackage;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static ArrayList<ArrayList<StickerInfo>> getStickerInfoListById(Context context, StickerPackage stickerPackage) {
		String stickerPackageID = stickerPackage.getStickerPackageID();
		ArrayList<ArrayList<StickerInfo>> stickerInfoList = null;
		ArrayList<StickerInfo> stickerInfos = null;
		// Only a non-empty cached list counts as a hit; an empty cached entry is rebuilt from the
		// asset.
		if(stickerInfoCache != null && stickerInfoCache.containsKey(stickerPackageID)){
			stickerInfoList = stickerInfoCache.get(stickerPackageID);
			if(stickerInfoList!=null && stickerInfoList.size()>0){
				return stickerInfoCache.get(stickerPackageID);
			}else{
				stickerInfoList = new ArrayList<ArrayList<StickerInfo>>();
			}
		}else{
			stickerInfoList = new ArrayList<ArrayList<StickerInfo>>();
		}
		// For package id "p1" this opens "sticker/p1/p1.json" in the assets.
		String file = "sticker" + "/" + stickerPackageID + "/"
				+ stickerPackageID + ".json";
		stickerInfos = new ArrayList<StickerInfo>();
		InputStream is;
		try {
			is = context.getAssets().open(file);
			byte[] buffer = new byte[1024];
			int readLength = -1;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while ((readLength = is.read(buffer)) != -1) {
				out.write(buffer, 0, readLength);
			}
			byte[] data = out.toByteArray();
			out.close();
			String stringResult = new String(data);
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(stringResult);
			// 获取JsonObject对象
			JsonObject o = element.getAsJsonObject();
			List<String> ids = CommonJson.parseJson2StringListByKey(o, KEY_IDS);
			List<String> names = CommonJson.parseJson2StringListByKey(o, KEY_NAMES);
			// The ids list alone decides how many stickers are created, in asset order.
			for(int i=0;i<ids.size(); i++){
				String id = ids.get(i);
				StickerInfo info = new StickerInfo();
				info.setStickerID(id);
				info.setStickerPackageID(stickerPackageID);
				stickerInfos.add(info);
			}
			if(null != names && names.size()>0){
				// Names are matched to ids by position. More names than ids makes get(j) throw
				// before any page exists, so the method returns an empty list and caches nothing.
				for(int j=0;j<names.size();j++){
					String name = names.get(j);
					StickerInfo info = stickerInfos.get(j);
					info.setStickerName(name);
				}
			}
			// 按每页数量分页
			int countPerPage = stickerPackage.getCountPerPage();
			int size = stickerInfos.size();
			// Ceiling division: 25 stickers at 8 per page give 3 full pages plus one page of 1, so
			// 4 pages.
			int pageCount = size / countPerPage;
			if (size % countPerPage != 0){
				++pageCount;
			}
			for (int i = 0; i < pageCount; i++) {
				int fromIndex = i * countPerPage;
				int toIndex = countPerPage + fromIndex;
				if(toIndex > size){
					toIndex = size;
				}
				ArrayList<StickerInfo> subList = new ArrayList<StickerInfo>();
				// Each page is copied into its own list rather than kept as a view of
				// stickerInfos.
				subList.addAll(stickerInfos.subList(fromIndex, toIndex));
				stickerInfoList.add(subList);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed or empty load is not cached, so the next call reads the asset again.
		if(stickerInfoList != null && stickerInfoList.size()>0){
			stickerInfoCache.put(stickerPackageID, stickerInfoList);
		}
		return stickerInfoList;
	}

	public static ArrayList<StickerPackage> getStickerPackage(Context context) {
		// Returns the cached list as soon as it holds at least one package.
		if (stickerPackages != null && stickerPackages.size() > 0) {
			return stickerPackages;
		} else {
			try {
				InputStream is = context.getAssets()
						.open("keluesticker.json");
				byte[] buffer = new byte[1024];
				int readLength = -1;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while ((readLength = is.read(buffer)) != -1) {
					out.write(buffer, 0, readLength);
				}
				byte[] data = out.toByteArray();
				out.close();
				String stringResult = new String(data);
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(stringResult);
				// A root that is not an array throws, is caught below, and leaves the list empty
				// for a retry.
				JsonArray array = element.getAsJsonArray();
				if (null != array && !array.isJsonNull()) {
					// An element that is not an object makes getAsJsonObject throw and ends the
					// loop. The packages added so far stay in the list and are then treated as the
					// full cached result.
					for (JsonElement e : array) {
						if (null != e && !e.isJsonNull()) {
							JsonObject o = e.getAsJsonObject();
							StickerPackage sticker = parseStickerPackage(o);
							if (null != sticker) {
								stickerPackages.add(sticker);
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return stickerPackages;
	}
}
