/*
 * Follows the real launcher path under Robolectric: the activity to start is looked up from the
 * package manager instead of being named. The test waits for that first activity to finish, then
 * takes the MainActivity it started. The visible texts of that screen are printed by a depth-first
 * walk. The decor view is then drawn into an ARGB_8888 bitmap, and any failure while drawing or
 * saving only prints a line and never fails the run.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the backend replacement, launches the manifest's launcher activity
 * as a phone's launcher would, lets it open Home, prints that screen and saves target/start-screen.png.
 * Run with `mvn -B -q test -Dtest=StartApp`; the default test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher component is not an
		// Activity, and Class.forName throws if the class is absent.
		Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity splash = launch(first, launcher);
		System.out.println("Backend replacement at " + server.baseUrl() + "; started " + first.getSimpleName());
		// The first screen finishes itself once it has started Home; waiting on isFinishing keeps
		// next from looking for the started activity too early.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		Activity home = next(splash, MainActivity.class);
		View root = home.getWindow().getDecorView();
		System.out.println("Screen: " + home.getClass().getSimpleName());
		print(root);
		try {
			// createBitmap throws IllegalArgumentException when the view has zero width or height;
			// the catch below turns that into a printed line.
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			FileOutputStream out = new FileOutputStream("target/start-screen.png");
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Picture: target/start-screen.png");
		} catch (Exception e) {
			System.out.println("No picture: " + e);
		}
	}

	private static void print(View v) {
		// A view that is INVISIBLE or GONE is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Button extends TextView, so buttons pass the same check and only get a different prefix;
		// empty texts are never printed.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println((v instanceof Button ? "  [button] " : "  ") + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
