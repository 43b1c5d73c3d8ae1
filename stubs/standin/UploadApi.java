/*
 * Part of the stand-in server (see StandInServer): the upload host, /rivenUploader/uploadImage,
 * uploadVoice and uploadVideo (multipart), and the uploaded files themselves at
 * /rivenUploader/file/{id}.
 */
package standin;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

final class UploadApi {

	static final int ERR_FILE_EMPTY = 101;

	private UploadApi() {
	}

	static Object handle(Req req, String p) {
		Data d = StandInServer.data;
		if (p.startsWith("/file/")) {
			Data.UploadedFile f;
			synchronized (d) {
				try {
					// The app asks for a resized copy by a suffix ("3@128w_128h_70q.jpg"): the file itself is served.
					String id = p.substring("/file/".length());
					f = d.files.get(Long.parseLong(id.contains("@") ? id.substring(0, id.indexOf('@')) : id));
				} catch (NumberFormatException e) {
					f = null;
				}
			}
			if (f == null) {
				return new StandInServer.Raw(404, "text/plain", new byte[0]);
			}
			return new StandInServer.Raw(200, f.contentType == null ? "application/octet-stream" : f.contentType, f.bytes);
		}
		String part;
		String key;
		switch (p) {
			case "/uploadImage":
				part = "image";
				key = "imageID";
				break;
			case "/uploadVoice":
				part = "voice";
				key = "voiceID";
				break;
			case "/uploadVideo":
				part = "video";
				key = "videoID";
				break;
			default:
				return null;
		}
		synchronized (d) {
			Data.Account me = StandInServer.session(req);
			if (me == null) {
				return StandInServer.notLogin();
			}
			Req.FilePart file = req.files.get(part);
			if (file == null || file.bytes.length == 0) {
				return StandInServer.fail(ERR_FILE_EMPTY, "the file is empty");
			}
			Data.UploadedFile f = new Data.UploadedFile();
			f.id = d.newId();
			f.uid = me.uid;
			f.kind = part;
			f.fileName = file.fileName;
			f.contentType = file.contentType;
			f.bytes = file.bytes;
			f.timeLen = req.integer("timeLen");
			f.coverID = req.lng("coverID");
			f.postTime = d.now();
			if ("image".equals(part)) {
				measure(f);
			}
			d.files.put(f.id, f);
			JsonObject o = StandInServer.ok();
			o.addProperty(key, f.id);
			return o;
		}
	}

	/** Reads the image's size; an image the JDK can't decode keeps 0 x 0. */
	private static void measure(Data.UploadedFile f) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(f.bytes));
			if (img != null) {
				f.width = img.getWidth();
				f.height = img.getHeight();
			}
		} catch (Throwable e) {
			// unknown format
		}
		if (f.contentType == null || f.contentType.startsWith("application/octet")) {
			if (f.bytes.length > 3 && f.bytes[0] == 'G' && f.bytes[1] == 'I' && f.bytes[2] == 'F') {
				f.contentType = "image/gif";
			} else if (f.bytes.length > 3 && (f.bytes[0] & 0xff) == 0x89 && f.bytes[1] == 'P') {
				f.contentType = "image/png";
			} else {
				f.contentType = "image/jpeg";
			}
		}
	}
}
