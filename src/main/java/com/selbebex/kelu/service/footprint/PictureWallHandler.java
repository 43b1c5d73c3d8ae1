/*
 * Turns a picture-wall reply into MediaMessage objects for the PictureWallCallback given to
 * findByPictureList. HTTP failures are passed through unchanged. On success the JSON is read with
 * org.json, and the callback gets a list that is empty unless result is true and pictures is
 * present. If parsing throws, the stack trace is printed and no callback method is called, so the
 * caller hears neither success nor failure for that request.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.bean.MediaMessage;
import com.selbebex.kelu.util.ImageResizeStyles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class PictureWallHandler extends KeluResponseHandler {

	final HttpUserManager.PictureWallCallback callback;

	PictureWallHandler(HttpUserManager.PictureWallCallback callback) {
		this.callback = callback;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable e) {
		if (callback != null) {
			callback.keluOnFailure(statusCode, headers, responseBody, e);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// With no callback, the body is not parsed at all.
		if (callback != null) {
			String result = new String(responseBody);
			List<MediaMessage> pictureInfoList = new ArrayList<MediaMessage>();
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean ifHaveMoreePictures;
				// Three cases: result true with pictures gives the parsed list and the isEnd
				// value; result true with null pictures gives an empty list and false; result
				// false also gives an empty list and false. A missing result key throws and ends
				// in the catch.
				if (jsonObject.getBoolean("result")
						&& !jsonObject.isNull("pictures")) {
					ifHaveMoreePictures = jsonObject
							.getBoolean("isEnd");
					JSONArray picturesJsonArray = jsonObject
							.getJSONArray("pictures");
					int len = picturesJsonArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject pictureJson = picturesJsonArray
								.optJSONObject(i);
						MediaMessage pictureInfo = new MediaMessage();
						pictureInfo.setId(pictureJson.getInt("id"));
						pictureInfo.setType(pictureJson.getInt("type"));
						pictureInfo.setUid(pictureJson.getInt("uid"));
						pictureInfo.setRootMsgID(pictureJson
								.getLong("rootMsgID"));
						pictureInfo.setWidth(pictureJson.getInt("width"));
						pictureInfo.setHeight(pictureJson.getInt("height"));
						pictureInfo.setGif(pictureJson.getBoolean("isGif"));
						String fileName = pictureJson.getString("image");
						pictureInfo.setOriginalImage(fileName);
						// Only the file name is received; the small image name is that name with
						// the resize-style string from ImageResizeStyles appended.
						pictureInfo.setSmallImage(fileName
								+ ImageResizeStyles.getSmallResizeStyle());
						pictureInfo.setPostTime(pictureJson.getLong("postTime"));
						pictureInfo.setMsgText(pictureJson.getString("msgText"));
						pictureInfoList.add(pictureInfo);
					}
				} else if (!jsonObject.getBoolean("result")) {
					jsonObject.getInt("errorCode");
					ifHaveMoreePictures = false;
				} else {
					ifHaveMoreePictures = false;
				}
				callback.keluOnSuccess(pictureInfoList, ifHaveMoreePictures);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
