// Stub (small working replacement): the music SDK's tag reader, over the platform's
// MediaMetadataRetriever. Writing tags is not supported here: writeFileTags reports false.
package com.selvanix.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.selvanix.audio.tag.AudioTag;

import java.util.HashMap;
import java.util.Map;

public class AudioTagUtils {

	public static Bitmap readAPIC(String path, BitmapFactory.Options options) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			byte[] picture = retriever.getEmbeddedPicture();
			if (picture == null) {
				return null;
			}
			return BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static Map<String, String> readFileTags(String path) {
		Map<String, String> tags = new HashMap<String, String>();
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			put(tags, AudioTag.TagKey.TITLE, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
			put(tags, AudioTag.TagKey.SINGER, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
			put(tags, AudioTag.TagKey.ALBUM, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
			put(tags, AudioTag.TagKey.ARTIST, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
			put(tags, AudioTag.TagKey.DISC, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER));
			put(tags, AudioTag.TagKey.TRACK, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER));
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tags;
	}

	private static void put(Map<String, String> tags, AudioTag.TagKey key, String value) {
		if (value != null) {
			tags.put(key.name(), value);
		}
	}

	public static boolean writeFileTags(String inFilePath, String outFilePath,
			Map<String, String> tags, byte[] artwork, String mimeType) {
		return false;
	}
}
