/*
 * Static flags shared between screens and the player service without passing objects around. Its
 * isPlaying is separate from MediaPlayerService's static flag of the same name.
 */
package com.tortafen.ring.util;

public class MyStatus {
    static boolean isClicked = false;
    static int seqNumber = -1;
    static boolean isPlaying = false;
    /**
     * Starts true; MediaPlayerService reads it to choose between toggling the current song and
     * loading it afresh.
     */
    static boolean isSame = true;
    static String musicID = null;

    public static boolean isClicked() {
        return isClicked;
    }

    public static void setClicked(boolean isClicked) {
        MyStatus.isClicked = isClicked;
    }

    public static String getMusicID() {
        return musicID;
    }

    public static void setMusicID(String musicID) {
        MyStatus.musicID = musicID;
    }

    public static boolean isSame() {
        return isSame;
    }

    public static void setSame(boolean isSame) {
        MyStatus.isSame = isSame;
    }

    public static boolean isPlaying() {
        return isPlaying;
    }

    public static void setPlaying(boolean isPlay) {
        isPlaying = isPlay;
    }

    public static int getSeqNumber() {
        return seqNumber;
    }

    public static void setSeqNumber(int seqNumber) {
        // A changed number clears isPlaying, so moving from -1 to 3 stops the flag, while setting
        // 3 again keeps it.
        if (MyStatus.seqNumber != seqNumber) {
            isPlaying = false;
        }
        MyStatus.seqNumber = seqNumber;
    }

}
