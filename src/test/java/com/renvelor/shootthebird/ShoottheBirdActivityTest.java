/*
 * Runs the game's user jobs through the launched activity. Taps are single touch-down events at
 * fixed spots, and the back key goes through dispatchKeyEvent. Results are read from the view's
 * drawing mode, the target list, GameState and the preferences. As the assertions use them, the
 * modes are 0 loading, 1 menu, 2 play, 3 score screen, 4 upload, 5 places and 6 to 10 the
 * instruction pages. menu() skips to the menu, play() goes on into a round, and the upload tests
 * talk to the server that Start.launch set up.
 */
package com.renvelor.shootthebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The jobs of shared/JOBS.md, each through the activity as the game is started.
@RunWith(RobolectricTestRunner.class)
public class ShoottheBirdActivityTest {

	ActivityController<ShoottheBirdActivity> controller;
	ShoottheBirdActivity game;

	@Before
	public void launch() throws Exception {
		controller = Start.launch();
		game = controller.get();
	}

	@After
	public void destroy() {
		// The pause-and-resume test destroys the activity itself, and the check keeps it from
		// being torn down twice.
		if (!game.isDestroyed())
			controller.pause().stop().destroy();
	}

	// skips the loading screen's 1000 ticks
	void menu() throws Exception {
		// Once the counter jumps to 1000, the render timer switches to the menu, and idleUntil
		// runs the main looper until it has.
		game.view.animationTick = 1000;
		Start.idleUntil(() -> game.view.getDrawingMode() == 1);
	}

	void tap(float x, float y) {
		game.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	void tapMenu(float column) {
		// column is a fraction of the width, and buttons are hit 50 px above the bottom edge. For
		// example, 0.5 is the middle button that starts play and 0.1 leads to the upload screen.
		tap(game.view.getWidth() * column, game.view.getHeight() - 50);
	}

	void tapBackIcon() {
		// This spot is 30 px in from the top-right corner, the back icon on later screens and the
		// info icon in the menu.
		tap(game.view.getWidth() - 30, 30);
	}

	// a later play, past the instructions
	void play() throws Exception {
		menu();
		// The flag is set after menu() and before the tap, so the middle button goes straight to
		// mode 2.
		game.preferences.edit().putBoolean("hadinstructions", true).commit();
		tapMenu(0.5f);
		assertEquals(2, game.view.getDrawingMode());
	}

	@Test
	public void launchShowsLoadingScreenThenMenu() throws Exception {
		assertEquals(0, game.view.getDrawingMode());
		assertTrue(game.sound.loaded);
		// Sound and the default name, "Player" plus the device id, are already set when launch
		// returns, before any looper idling.
		assertEquals("Player" + game.telephony.getDeviceId(), game.state.username);
		Start.idleUntil(() -> game.view.getDrawingMode() == 1);
		assertTrue(game.view.animationTick > 0);
	}

	@Test
	public void firstPlayShowsInstructionsLaterPlaysStartAtOnce() throws Exception {
		menu();
		tapMenu(0.5f);
		// Each tap near the top-left turns one page. After page 10 play starts and the flag is
		// stored, so after the back key the same button skips the pages.
		for (int screen = 6; screen <= 10; screen++) {
			assertEquals(screen, game.view.getDrawingMode());
			tap(10, 10);
		}
		assertEquals(2, game.view.getDrawingMode());
		assertTrue(game.preferences.getBoolean("hadinstructions", false));

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tapMenu(0.5f);
		assertEquals(2, game.view.getDrawingMode());
	}

	@Test
	public void shotBirdScoresFallsIsSweptAndTheNextWaveComes() throws Exception {
		play();
		Target bird = game.birds.get(0);
		RulesTest.shoot(game, bird);
		assertFalse(bird.isAlive());
		assertEquals(1, game.state.hits);
		assertEquals(1, game.state.shots);
		assertEquals(1, game.state.getKills());

		// swept away, and the second wave: two birds and a bomb
		Start.idleUntil(() -> !game.birds.contains(bird) && game.birds.size() == 3);
		assertEquals(2, game.state.getLevel());
		// 50 for the bird, minus 1 for the shot, plus the 1000 that come with reaching level 2.
		assertEquals(50 - 1 + 1000, game.state.getScore());
		assertEquals(5, game.state.getLives());
	}

	@Test
	public void lastLifeLostEndsOnScoreScreenAndKeepsBestScore() throws Exception {
		play();
		// The shot comes first so that the wait below for a stored maxscore above 0 can end.
		RulesTest.shoot(game, game.birds.get(0));
		while (game.state.getLives() > 0)
			game.state.loseLife();
		Start.idleUntil(() -> game.view.getDrawingMode() == 3 && game.preferences.getLong("maxscore", 0) > 0);
		assertEquals(game.state.getScore(), game.preferences.getLong("maxscore", 0));
		assertTrue(game.state.isNewRecord);

		tapBackIcon();
		assertEquals(1, game.view.getDrawingMode());
	}

	@Test
	public void backKeyEndsTheRound() throws Exception {
		play();
		Target bird = game.birds.get(0);
		// The back key returns to the menu at once, with no idling, and empties the list. join
		// then gives the bird's thread 1 s to end.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, game.view.getDrawingMode());
		assertTrue(game.birds.isEmpty());
		bird.logicThread.join(1000);
		assertFalse(bird.logicThread.isAlive());
	}

	@Test
	public void infoIconOpensCreditsWithLinks() throws Exception {
		menu();
		// In the menu this spot opens the credits. Two URLs and LinkMovementMethod make the links
		// tappable.
		tap(game.view.getWidth() - 30, 30);
		AlertDialog credits = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(credits.isShowing());
		assertEquals("Info", shadowOf(credits).getTitle());
		TextView message = (TextView) shadowOf(credits).getView();
		assertEquals(2, message.getUrls().length);
		assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
	}

	@Test
	public void pauseAndResumeHoldTheThreadsAndDestroyStopsThem() throws Exception {
		play();
		Target bird = game.birds.get(0);
		// The first sleep lets a step already under way finish before x is sampled. x must then
		// stay put for 200 ms.
		controller.pause();
		assertTrue(bird.logicThread.paused);
		assertFalse(game.sound.loaded);
		Thread.sleep(50);
		int x = bird.x;
		Thread.sleep(200);
		assertEquals(x, bird.x);

		controller.resume();
		assertFalse(bird.logicThread.paused);
		assertTrue(game.sound.loaded);

		// Destroy, not pause, ends the logic thread, and join gives it 1 s.
		controller.pause().stop().destroy();
		bird.logicThread.join(1000);
		assertFalse(bird.logicThread.isAlive());
	}

	// types the name in the username dialog and leaves it with the button
	void usernameDialog(String name, int button) {
		// In mode 4, a tap at quarter width 40 px above the bottom opens the name dialog. Idling
		// the looper lets the button's handler run before the checks.
		tap(game.view.getWidth() / 4f, game.view.getHeight() - 40);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void uploadSendsBestScoreUnderTheSetNameAndShowsThePlaces() throws Exception {
		menu();
		game.preferences.edit().putLong("maxscore", 1500).commit();
		tapMenu(0.1f);
		assertEquals(4, game.view.getDrawingMode());

		String before = game.state.username;
		// The negative button drops the typed name, and the positive one stores it, space
		// included.
		usernameDialog("Bob", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(before, game.state.username);
		usernameDialog("Alice B", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Alice B", game.preferences.getString("username", ""));

		int logged = ShadowLog.getLogsForTag("stba").size();
		// A tap at three-quarter width uploads the stored best of 1500. The logged line holds five
		// places with only the first filled, its space made an underscore, then the player's place
		// 1.
		tap(game.view.getWidth() * 0.75f, game.view.getHeight() - 40);
		assertEquals(5, game.view.getDrawingMode());
		// the five places, then the player's place
		assertEquals("1._Alice_B_1500#2.#3.#4.#5.1", ShadowLog.getLogsForTag("stba").get(logged).msg);
		assertTrue(game.preferences.getBoolean("isuploaded", false));

		// With isuploaded set, back and the same button go straight to the places screen. The
		// count then shows two log lines in all since it was taken.
		tapBackIcon();
		tapMenu(0.1f);
		assertEquals(5, game.view.getDrawingMode());
		assertEquals(logged + 2, ShadowLog.getLogsForTag("stba").size());
	}

	@Test
	public void uploadToAnUnreachableServerEndsTheWait() throws Exception {
		menu();
		String server = System.getProperty("highscore.server");
		// Binding port 0 gets a free port, and closing it at once leaves nothing listening there,
		// so connections fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("highscore.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		// a wait that never ends is woken after 10 s
		Thread test = Thread.currentThread();
		// The watchdog interrupts a hung wait within the 10 s checked below. finally cancels it
		// and restores the property, which later launches in this JVM read, and launch has already
		// set it, so it is not null.
		Timer watchdog = new Timer();
		watchdog.schedule(new TimerTask() {
			public void run() {
				test.interrupt();
			}
		}, 10000);
		long start = System.currentTimeMillis();
		try {
			tapMenu(0.1f);
			tap(game.view.getWidth() * 0.75f, game.view.getHeight() - 40);
		} finally {
			watchdog.cancel();
			System.setProperty("highscore.server", server);
		}
		assertTrue(System.currentTimeMillis() - start < 10000);
		// The wait dialog is closed and the places screen shows even though the upload failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, game.view.getDrawingMode());
	}

	@Test
	public void uploadWithoutNetworkSaysSoAndGoesOn() throws Exception {
		menu();
		ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the upload tap only shows the toast and stays on screen 4.
		shadowOf(network).setActiveNetworkInfo(null);
		tapMenu(0.1f);
		tap(game.view.getWidth() * 0.75f, game.view.getHeight() - 40);
		assertEquals("No network connection established.", ShadowToast.getTextOfLatestToast());
		assertEquals(4, game.view.getDrawingMode());
	}
}
