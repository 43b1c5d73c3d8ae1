/*
 * Replaces Robolectric's MediaRecorder shadow so that stopping a recorder writes a silent AMR file
 * as long as the wall-clock time between start and stop, and offers playAll to make every media
 * source playable. start records the time; stop turns the elapsed time into whole 20 ms frames and
 * writes them at the output path through MediaShelf.write. Both overrides call the shadow's own
 * start and stop first, so Robolectric's recorder state still changes as usual.
 */
package kelu.start;

import android.media.MediaRecorder;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The phone's sound devices for the start command and the tests. The microphone: a recorder leaves, at its
 * output path, an AMR file of the time it recorded (Robolectric's MediaRecorder writes none); it takes the
 * place of Robolectric's recorder by src/test/resources/robolectric.properties. The player: every sound and
 * video it is given plays, a minute long, unless the media store knows its length (MediaShelf).
 */
@Implements(MediaRecorder.class)
public class PhoneAudio extends ShadowMediaRecorder {

	/** An AMR-NB file's header, then a 12.2 kbit/s frame of 32 bytes for each 20 ms. */
	private static final byte[] AMR_HEADER = { '#', '!', 'A', 'M', 'R', '\n' };
	private static final int FRAME_BYTES = 32;
	private static final int FRAME_MILLIS = 20;

	/**
	 * Wall-clock milliseconds of the last start(), read by stop().
	 */
	private long started;

	/** The phone's decoders: what the app plays (files on the phone, what the stand-in serves) plays. */
	public static void playAll() {
		// Every data source is given 60000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Override
	@Implementation
	protected void start() {
		super.start();
		started = System.currentTimeMillis();
	}

	@Override
	@Implementation
	protected void stop() {
		super.stop();
		// Without an output path, stop writes no file.
		if (getOutputPath() != null) {
			// Only whole frames count: 1050 ms of recording gives 52 frames, so the file is 6 + 52
			// * 32 = 1670 bytes.
			int frames = (int) ((System.currentTimeMillis() - started) / FRAME_MILLIS);
			byte[] amr = new byte[AMR_HEADER.length + frames * FRAME_BYTES];
			System.arraycopy(AMR_HEADER, 0, amr, 0, AMR_HEADER.length);
			for (int i = 0; i < frames; i++) {
				// a frame's header byte: mode 7 (12.2 kbit/s), quality good; its speech bits stay silent
				amr[AMR_HEADER.length + i * FRAME_BYTES] = 0x3c;
			}
			MediaShelf.write(new File(getOutputPath()), amr);
		}
	}
}
