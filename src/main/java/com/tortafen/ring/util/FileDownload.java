/*
 * Downloads a song over HTTP into a folder on external storage, skipping it when a file of that
 * name already exists there. saveSongertoSDCARD checks storage, creates the folder if needed,
 * opens the stream with downloadSong and copies it with writeFile. The constructor must run first
 * because it sets the static base path and folder that every path here is built from.
 */
package com.tortafen.ring.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownload extends Service {
	public static String sdPath = null;
	public static String fileFolder = null;
	Context context;
	public int fileLength = 0;
	public int fileLengthProgress = 0;

	/**
	 * Overwrites the static path fields, so every instance shares the values set by the latest
	 * construction.
	 */
	public FileDownload(Context context) {
		this.context = context;
		sdPath = Environment.getExternalStorageDirectory().toString();
		fileFolder = "duoduocailing";
	}

	public File createFile(String FileName) {
		File file = new File(sdPath + File.separator + fileFolder + File.separator + FileName);
		Log.i("tortafen", "songset:" + sdPath + File.separator + fileFolder + File.separator + FileName);
		try {
			// createNewFile leaves an existing file in place; an IOException is only printed and
			// the File is still returned.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public boolean isSDFile(String FileName) {
		File file = new File(sdPath + File.separator + fileFolder + File.separator + FileName);
		return file.isFile();
	}

	public File createFolder() {
		File file = new File(sdPath + File.separator + fileFolder);
		file.mkdir();
		return file;
	}

	public boolean isFolder() {
		File file = new File(sdPath + File.separator + fileFolder);
		return file.exists();
	}

	public void writeFile(String fileName, InputStream input) {
		int downloadpro = 0;
		File file = createFile(fileName);
		// Both streams are closed when the copy ends or fails; a null input from a failed download
		// throws on read, reaching the catch below.
		try (input; OutputStream ops = new FileOutputStream(file)) {
			int in = 0;
			while (true) {
				in = input.read();
				if (in == -1) {
					break;
				}
				ops.write(in);
				downloadpro++;
				// Progress is published only every 10000 bytes, so a 25000-byte file leaves
				// fileLengthProgress at 20000.
				if (downloadpro % 10000 == 0) {
					fileLengthProgress = downloadpro;
				}
			}
			ops.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// 下载失败：删除不完整的文件，下次重新下载
			file.delete();
		}
	}

	public InputStream downloadSong(String urlPath) {
		URL url = null;
		InputStream in = null;
		HttpURLConnection httpURLConnection = null;
		try {
			url = new URL(urlPath);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			in = httpURLConnection.getInputStream();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Null when the URL is malformed or the connection fails.
		return in;
	}

	public void saveSongertoSDCARD(Context context, String urlPath, String musicInfo) {
		boolean isSDCARDavailable = Helpuser.checkSDCARDAvailable(context);
		if (isSDCARDavailable) {
			if (!isFolder()) {
				createFolder();
				writeFile(musicInfo, downloadSong(urlPath));
			} else {
				if (!isSDFile(musicInfo)) {
					writeFile(musicInfo, downloadSong(urlPath));
				} else {
					Log.i("tortafen", "该文件存在!  ");
				}
			}
			
		} else {
			Log.i("tortafen", "当前SD卡不可使用!  ");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
