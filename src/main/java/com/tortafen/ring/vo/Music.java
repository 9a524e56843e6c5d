/*
 * A serializable ring record with id, song, singer and two preview addresses, passed between
 * screens as an intent extra. Two records are equal when their musicIds are equal, whatever their
 * other fields hold.
 */
package com.tortafen.ring.vo;

import java.io.Serializable;
import java.util.Objects;

/**
 * 铃声
 *
 */
public class Music implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * 铃声ID
	 */
	private String musicId ;
	/**
	 * 歌名
	 */
	private String songName ;
	/**
	 * 歌手
	 */
	private String singerName ;
	/**
	 * 彩铃试听地址
	 */
	private String ringListenDir ;
	/**
	 * 歌曲试听地址
	 */
	private String songListenDir ;

	public String getMusicId() {
		return musicId;
	}

	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public String getRingListenDir() {
		return ringListenDir;
	}

	public void setRingListenDir(String ringListenDir) {
		this.ringListenDir = ringListenDir;
	}

	public String getSongListenDir() {
		return songListenDir;
	}

	public void setSongListenDir(String songListenDir) {
		this.songListenDir = songListenDir;
	}

	/**
	 * 同一个铃声ID即同一首铃声
	 */
	@Override
	public boolean equals(Object o) {
		// Two records whose musicIds are both null are equal, and an instance of a subclass can
		// equal a Music.
		return o instanceof Music && Objects.equals(musicId, ((Music) o).musicId);
	}

	@Override
	public int hashCode() {
		// Matches equals: a null musicId hashes to 0.
		return Objects.hashCode(musicId);
	}

}
