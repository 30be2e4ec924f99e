/*
 * Holds the helpers the other test classes share, plus one test of its own. launch builds and
 * shows the activity with media and highscore set up. idleUntil pumps the main looper for
 * conditions that the game's threads bring about, and save renders a view to a PNG.
 */
package com.renvelor.shootthebird;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.HighscoreServer;

/**
 * The game's start, with Robolectric as its host: launches ShoottheBirdActivity as Android does,
 * lets the render timer turn the loading screen into the main menu and writes both screens to
 * target/loading.png and target/menu.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	// The host's part: every sound is known to the media player stand-in, and the game's highscore
	// server is the stand-in of stubs/ on a free loopback port.
	static ActivityController<ShoottheBirdActivity> launch() throws IOException {
		// Robolectric's media player rejects a source it has no MediaInfo for, so this provider
		// gives every source a default one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The server starts once per JVM, and later launches find the property set and reuse that
		// address.
		if (System.getProperty("highscore.server") == null)
			System.setProperty("highscore.server", "http://127.0.0.1:" + HighscoreServer.start(0).getAddress().getPort());
		// visible attaches the window, so the view has a size for taps and drawing.
		return Robolectric.buildActivity(ShoottheBirdActivity.class).create().start().resume().visible();
	}

	// runs the main looper's messages until done holds, for 30 s at most
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Fails with "timed out" after 30 s. The 5 ms sleep gives the game's own threads time
		// between looper runs.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	@Test
	public void start() throws Exception {
		ShoottheBirdActivity game = launch().get();
		save(game.view, "loading");
		// Waiting for tick 100 gives the menu some animation before it is saved.
		idleUntil(() -> game.view.getDrawingMode() == 1 && game.view.animationTick >= 100);
		save(game.view, "menu");
	}

	static void save(View view, String name) throws IOException {
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// The path is relative to the working directory, so the target folder must exist, as under
		// Maven. PNG ignores the quality of 100.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
