package com.tortafen.ring;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command (not one of the tests): MainActivity against RingServer, then the texts of its
 * first screen. mvn -q test -Dtest=StartApp [-Drings.data=FILE]
 */
public class StartApp extends AppTestBase {

	@Test
	public void firstScreen() {
		startMain();
		// ApiUrl is the system property that the MobclickAgent stub hands to the app.
		System.out.println("百万铃声 against " + System.getProperty("ApiUrl"));
		print(main.getWindow().getDecorView());
	}

	/** The texts of the views that are on the screen, in the views' order. */
	private static void print(View v) {
		// A hidden view, or one with no area on screen, is skipped together with all its children.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
