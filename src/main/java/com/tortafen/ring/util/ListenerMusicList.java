/*
 * Keeps one static set of heard Music; addMusic returns false when Music's equals finds one
 * already present.
 */
package com.tortafen.ring.util;

import com.tortafen.ring.vo.Music;

import java.util.HashSet;
import java.util.Set;

public class ListenerMusicList {
	static Set<Music> list=new HashSet<Music>();

	public static Set<Music> getList() {
		return list;
	}

	public static void setList(Set<Music> list) {
		ListenerMusicList.list = list;
	}
	
	public static boolean addMusic(Music music){
	    return list.add(music);
	}
	
	
}
