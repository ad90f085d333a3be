/*
 * The launcher activity's class is read from the package manager's launch intent and built with
 * that intent. One second of main-looper time then runs, so queued work can finish before anything
 * is read. Texts are gathered by a depth-first walk that skips hidden subtrees, and the picture is
 * drawn from the decor view. The server stop sits in finally, so it runs even when a step throws.
 */
package com.cm.communitymanager;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm.communitymanager.server.BackendServer;

/**
 * The start: does the host's part. It starts the back-end stand-in, points the app at it,
 * launches the manifest's launcher activity, prints the texts on its screen and saves a
 * picture of it to target/screens/. Run with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer server = new BackendServer();
		server.start();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// asSubclass throws ClassCastException when the launcher class is not an Activity.
			Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			View decor = activity.getWindow().getDecorView();
			System.out.println("Screen " + cls.getName() + " (back end at " + server.baseUrl() + "):");
			printTexts(decor);
			// The decor can still measure 0 × 0 here; a zero side falls back to 480 × 800, so
			// createBitmap, which rejects zero sizes, gets valid dimensions.
			int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
			int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			File file = new File(dir, cls.getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		// Invisible or gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
