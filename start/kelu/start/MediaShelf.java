/*
 * Backs the device's external media provider with an in-memory SQLite database of two tables,
 * images and video, and writes the matching files under the public DCIM and Movies folders.
 * install() registers the provider under the authority "media", which runs onCreate and creates
 * the tables; addPicture and addVideo can only insert rows after that. query, insert, delete and
 * update pick the table from the URI path and pass everything else straight to SQLite, so the
 * app's queries see exactly the rows the add methods put in. addVideo also registers its file with
 * Robolectric's media player and frame retriever shadows through playable.
 */
package kelu.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's media store for the start command and the tests: pictures and videos made as files on the SD
 * card, each with its row where the app's pickers query (content://media/external/images|video/media).
 */
public final class MediaShelf extends ContentProvider {

	/**
	 * Created in onCreate and null before it, so the add methods need the provider installed
	 * first.
	 */
	private SQLiteDatabase db;

	public static MediaShelf install() {
		return Robolectric.buildContentProvider(MediaShelf.class).create("media").get();
	}

	@Override
	public boolean onCreate() {
		// A null path makes an in-memory database: its rows last only as long as this provider
		// object.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, bucket_id TEXT,"
				+ " bucket_display_name TEXT, mime_type TEXT, date_added INTEGER)");
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, duration INTEGER,"
				+ " width INTEGER, height INTEGER, date_modified INTEGER)");
		return true;
	}

	/** A small PNG of one colour in the album folder, listed in the media store. */
	public File addPicture(String album, String name, int color) {
		// The album becomes a subfolder of DCIM, and the same album string is stored below as both
		// bucket_id and bucket_display_name, so pictures group by folder.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album + "/" + name);
		write(file, picture(color));
		// A first decode here, on the main thread, sets up the native decoder's Java classes: first decodes
		// on several of the app's threads at once (a picker's thumbnails) abort the host otherwise.
		android.graphics.BitmapFactory.decodeFile(file.getPath());
		ContentValues v = new ContentValues();
		v.put("_data", file.getAbsolutePath());
		v.put("_size", file.length());
		v.put("bucket_id", album);
		v.put("bucket_display_name", album);
		v.put("mime_type", name.endsWith(".gif") ? "image/gif" : "image/png");
		// The number of rows already in images is added to the current time in seconds, so
		// pictures added within one second still get distinct, rising date_added values: with two
		// rows present at second 1000, the third picture gets 1002.
		v.put("date_added", System.currentTimeMillis() / 1000 + db.compileStatement("SELECT count(*) FROM images").simpleQueryForLong());
		db.insert("images", null, v);
		return file;
	}

	/** A short video file (an MP4 header and a frame that the retriever reports), listed in the media store. */
	public File addVideo(String name, long durationMs, int color) {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
		write(file, new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1' });
		// The file on disk is only a header, so the duration and frame are registered with
		// Robolectric's shadows instead of being decoded.
		playable(file, durationMs, color);
		ContentValues v = new ContentValues();
		v.put("_data", file.getAbsolutePath());
		v.put("_size", file.length());
		v.put("duration", durationMs);
		// These match the 64 by 48 bitmap that frame() draws.
		v.put("width", 64);
		v.put("height", 48);
		// Plain seconds, without the per-row offset addPicture adds, so videos added within the
		// same second share a date_modified.
		v.put("date_modified", System.currentTimeMillis() / 1000);
		db.insert("video", null, v);
		return file;
	}

	/** The media player and the frame retriever know the video file at that path: its length and its frame. */
	public void playable(File file, long durationMs, int color) {
		DataSource source = DataSource.toDataSource(file.getAbsolutePath());
		// Registered at time -1, which is the time MediaMetadataRetriever.getFrameAtTime() without
		// arguments asks for.
		ShadowMediaMetadataRetriever.addFrame(source, -1, frame(color));
		// The duration is cast to int milliseconds; the second argument is the preparation delay,
		// here none.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
	}

	public static Bitmap frame(int color) {
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	public static byte[] picture(int color) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// PNG is lossless, so decoding the file gives back exactly this colour in all 64 by 48
		// pixels.
		frame(color).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static void write(File file, byte[] bytes) {
		// Parent folders are made first, so the path must have a parent; an IOException becomes a
		// RuntimeException, so callers need no throws clause.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static String table(Uri uri) {
		// Any URI with a path segment "video" goes to the video table; every other URI, unknown
		// ones included, goes to images.
		return uri.getPathSegments().contains("video") ? "video" : "images";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query(table(uri), projection, selection, args, null, null, order);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The new row id is appended to the caller's URI; if SQLite's insert fails it returns -1,
		// which then becomes the last segment.
		return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}
}
