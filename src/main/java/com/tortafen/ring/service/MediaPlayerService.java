/*
 * Plays the ring described by the serializable "music" extra of each start intent, keeping one
 * MediaPlayer for the life of the service. The first start builds the player and runs a worker
 * thread that records the song in ListenerMusicList and then sets the data source, prepares and
 * starts playback. Later starts read MyStatus.isSame: when true they toggle between stop and a
 * fresh prepare-and-start, otherwise they reset the player and run the worker thread again. The
 * static isPlaying flag and MyStatus's same flag are the state shared with the rest of the app,
 * and completion clears both and broadcasts INTENT_MUSIC_PLAY_COMPLETION.
 */
package com.tortafen.ring.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.tortafen.ring.util.ListenerMusicList;
import com.tortafen.ring.util.MyStatus;
import com.tortafen.ring.vo.Music;

public class MediaPlayerService extends Service {

    /**
     * Created on the first start command and released in onDestroy; stays null if the service
     * never got a start intent.
     */
    MediaPlayer mediaPlayer = null;
    Music music;
    /**
     * Static so other classes can read the playback state through isPlaying() without binding to
     * the service.
     */
    static boolean isPlaying = false;

    public static boolean isPlaying() {
        return isPlaying;
    }

    public static void setPlaying(boolean isPlaying) {
        MediaPlayerService.isPlaying = isPlaying;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OnLingPlayMusic(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    // the player is prepared on a worker thread: a tap waits until that thread is done with it
    public synchronized void OnLingPlayMusic(Intent intent) {
        if (intent != null) {
            // Replaced on every start, including a toggle, so a worker thread started later reads
            // whichever Music arrived last.
            music = (Music) intent.getSerializableExtra("music");
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setOnCompletionListener(new OnCompletion());
                // With same set to true, a second tap stops the ring, a third prepares and starts
                // it again, until completion or an error clears the flag.
                MyStatus.setSame(true);
                new OnLingPlayMusicThread().start();
            } else {
                if (MyStatus.isSame()) {
                    // same song again: toggle between stopped and playing
                    if (isPlaying) {
                        setPlaying(false);
                        mediaPlayer.stop();
                    } else {
                        setPlaying(true);
                        try {
                            // After stop() the MediaPlayer must be prepared again before start(),
                            // so each replay of the same song prepares anew.
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // nothing plays: the next tap prepares the ring afresh
                            setPlaying(false);
                            MyStatus.setSame(false);
                        }
                    }
                    setPlaying(isPlaying);
                } else {
                    MyStatus.setSame(true);
                    // Reset returns the player to idle so playerMusic can set a new data source,
                    // and clearing isPlaying lets playerMusic's guard run.
                    mediaPlayer.reset();
                    setPlaying(false);
                    new OnLingPlayMusicThread().start();
                }
            }
        }
    }

    class OnCompletion implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mediaPlayer.reset();
            // the player is reset: the next tap plays the ring again from the start
            setPlaying(false);
            MyStatus.setSame(false);
            Intent intent = new Intent();
            intent.setAction("INTENT_MUSIC_PLAY_COMPLETION");
            sendBroadcast(intent);
        }

    }

    class OnLingPlayMusicThread extends Thread {
        @Override
        public void run() {
            super.run();
            // saveMusic starts its own thread and returns at once, so recording the song runs
            // alongside preparation rather than before it.
            saveMusic();
            playerMusic();
        }

    }

    public synchronized void playerMusic() {
        // Skips the whole setup when the flag is already true; the flag is raised before prepare
        // so the state reads as playing while the blocking prepare runs.
        if (!isPlaying) {
            try {
                setPlaying(true);
                mediaPlayer.setDataSource(music.getSongListenDir());
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                setPlaying(false);
                MyStatus.setSame(false);
            }
        }
    }

    public void saveMusic() {
        new Thread() {
            @Override
            public void run() {
                // addMusic returns false when an equal Music is already in the set, so ADD_MUSIC
                // is broadcast only the first time a song is heard.
                boolean isOk = ListenerMusicList.addMusic(music);
                if (isOk) {
                    Log.i("tortafen", "添加成功");
                    Intent intent = new Intent();
                    intent.setAction("ADD_MUSIC");
                    sendBroadcast(intent);
                } else {
                    Log.i("tortafen", "没有添加进去");
                }
                Log.i("tortafen", "size为：  " + ListenerMusicList.getList().size());
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no start intent ever arrived, so there is nothing to release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

}
