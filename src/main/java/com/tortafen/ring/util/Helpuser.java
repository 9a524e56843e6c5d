/*
 * Shared constants and helpers: request codes, broadcast action names, an external storage check
 * and a centred short toast.
 */
package com.tortafen.ring.util;

import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

public class Helpuser {
    /**
     * The leading zero makes these octal literals; their values are still 5, 6 and 7.
     */
    public static final int RING_SETUP = 005;
    public static final int RING_SETUP_START = 006;
    public static final int DOWNLOAD_SUCCESS = 007;
    public static int fileTime = 0;
    public static String ACTION_DOWNLOAD_PROGRESS = "ACTION_DOWNLOAD_PROGRESS";
    public static String ACTION_DOWNLOAD_SUCCESS = "ACTION_DOWNLOAD_SUCCESS";

    public static boolean checkSDCARDAvailable(Context context) {
        // Mounted means readable and writable; the context argument is not used.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void toastInfoShow(Context context, String textStr) {
        Toast toast = Toast.makeText(context, textStr, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
