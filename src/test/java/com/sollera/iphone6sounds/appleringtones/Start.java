package com.sollera.iphone6sounds.appleringtones;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// Starts the app the way Android does (create, start, resume of the launcher activity) under
// Robolectric, prints the texts on its screen and writes a screenshot to target/screen.png.
// A launcher, not a test: see the README for its command.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Host.setUp();
		View screen = Robolectric.buildActivity(GridActivity.class).setup().get().getWindow().getDecorView();
		print(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
