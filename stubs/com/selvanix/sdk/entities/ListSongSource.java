// Stub (small working replacement): the music SDK's play list, an AudioSource over a list of songs
// with a current position.
package com.selvanix.sdk.entities;

import com.selvanix.player.AudioSource;

import java.util.ArrayList;
import java.util.List;

public class ListSongSource implements AudioSource {

	private final List<IFBaseSong> songs = new ArrayList<IFBaseSong>();

	private int playPos = 0;

	public void addSongFirst(IFBaseSong song) {
		songs.add(0, song);
		if (songs.size() > 1) {
			playPos++;
		}
	}

	public void addSongLast(IFBaseSong song) {
		songs.add(song);
	}

	public void changeSongList(List<? extends IFBaseSong> list) {
		songs.clear();
		if (list != null) {
			songs.addAll(list);
		}
		playPos = 0;
	}

	public IFBaseSong getCurrentSong() {
		if (playPos >= 0 && playPos < songs.size()) {
			return songs.get(playPos);
		}
		return null;
	}

	public void removeSong(IFBaseSong song) {
		int index = songs.indexOf(song);
		if (index < 0) {
			return;
		}
		songs.remove(index);
		if (index < playPos || playPos >= songs.size()) {
			playPos = Math.max(0, playPos - 1);
		}
	}

	@Override
	public int getSize() {
		return songs.size();
	}

	@Override
	public String getAudioPath() {
		IFBaseSong song = getCurrentSong();
		return song == null ? null : song.getListenFile();
	}

	@Override
	public int getPlayPos() {
		return playPos;
	}

	@Override
	public void setPlayPos(int pos) {
		playPos = pos;
	}
}
