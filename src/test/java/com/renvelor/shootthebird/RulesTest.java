/*
 * Drives ShoottheBirdActivity under Robolectric to pin the game's rules. Each test launches a
 * fresh activity, spawns targets of a given type with spawnBirds, then calls escape, taps a target
 * or calls GameState directly, and reads score, lives and kills. The expected numbers assume a
 * launched state of score 0, five lives and level 1. They also assume that a shot alone costs one
 * point, as the bonus package test shows.
 */
package com.renvelor.shootthebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

// The rules that the jobs rest on: what each kind of target does to score and lives, which
// targets hold back a wave, and what the game state ignores while paused.
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	ActivityController<ShoottheBirdActivity> controller;
	ShoottheBirdActivity game;
	GameState state;

	@Before
	public void launch() throws Exception {
		controller = Start.launch();
		game = controller.get();
		state = game.state;
	}

	@After
	public void destroy() {
		// Pause, stop and destroy run in Android's order, so the game's threads are stopped before
		// the next test launches its own activity.
		controller.pause().stop().destroy();
	}

	// brings the target on screen and, once its thread has moved it there, touches its middle
	static void shoot(ShoottheBirdActivity game, Target target) throws InterruptedException {
		// Direction values 0 and 1 get x set to half the view's width, and other values keep their
		// spawned x. target.x and target.y are read only after the sleep, so the tap lands where
		// the thread has put the target.
		if (target.direction < 2)
			target.x = game.view.getWidth() / 2;
		Thread.sleep(20);
		float middle = GameView.birdSize / 2f;
		game.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, target.x + middle, target.y + middle, 0));
	}

	/**
	 * Returns the last element because spawnBirds appends the new target to the end of game.birds.
	 */
	Target spawn(int type) {
		game.spawnBirds(1, type);
		return game.birds.lastElement();
	}

	@Test
	public void escapingTargetCostsItsPointsAndALifeExceptBombPackageAndFatman() {
		// Types 3, 4 and 5 escaping leave score 0 and lives 5. Type 1 then costs 150 points and
		// one life.
		spawn(3).escape();
		spawn(4).escape();
		spawn(5).escape();
		assertEquals(0, state.getScore());
		assertEquals(5, state.getLives());

		spawn(1).escape();
		assertEquals(-150, state.getScore());
		assertEquals(4, state.getLives());
	}

	@Test
	public void shotBombCostsALifeAndFiveHundredPointsAndIsNoKill() throws Exception {
		game.startGame();
		shoot(game, spawn(3));
		// -1 - 500 is one point for the shot plus 500 for the bomb.
		assertEquals(-1 - 500, state.getScore());
		assertEquals(4, state.getLives());
		assertEquals(0, state.getKills());
	}

	@Test
	public void shotBonusPackageGivesALifeAndIsNoKill() throws Exception {
		game.startGame();
		shoot(game, spawn(4));
		assertEquals(-1, state.getScore());
		assertEquals(6, state.getLives());
		assertEquals(0, state.getKills());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fatmanComesEvery123KillsAndFellsAllOnScreen() throws Exception {
		game.startGame();
		// Kills are added only once animateHud is false. The 123 addKill calls then reach the
		// fatman's count.
		Start.idleUntil(() -> !GameView.animateHud);
		for (int kill = 0; kill < 123; kill++)
			state.addKill();
		// the fatman comes, and then the kill count starts again
		Start.idleUntil(() -> game.birds.lastElement().type == 5 && state.getKills() == 0);
		Target fatman = game.birds.lastElement();

		// A bird at mid-width and a bomb at a third of the width fall with the fatman. The type 0
		// bird, 5000 px beyond an edge by its direction, must survive.
		Target bird = game.birds.get(0);
		bird.x = game.view.getWidth() / 2;
		Target bomb = spawn(3);
		bomb.x = game.view.getWidth() / 3;
		Target farBird = spawn(0);
		farBird.x = farBird.direction == 0 ? -5000 : 5000;
		Field players = SoundPlayer.class.getDeclaredField("players");
		players.setAccessible(true);
		MediaPlayer siren = ((MediaPlayer[]) players.get(game.sound))[game.sound.soundIndex(R.raw.sirene)];
		// EMULATE makes calls in a wrong player state act as on a device instead of being let
		// through, so the final isPlaying check means something.
		shadowOf(siren).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as on a phone
		shoot(game, fatman);
		assertTrue(GameView.nukeFlash);
		assertFalse(fatman.isAlive());
		assertFalse(bird.isAlive());
		assertFalse(bomb.isAlive());
		assertTrue(farBird.isAlive());
		// The shot's point is taken off 50. The bomb felled by the blast costs no life, unlike a
		// shot bomb.
		assertEquals(-1 + 50, state.getScore());
		assertEquals(5, state.getLives());

		// the flash fades out and stays out, and the stopped siren plays for the next fatman
		Bitmap screen = Bitmap.createBitmap(game.view.getWidth(), game.view.getHeight(), Bitmap.Config.ARGB_8888);
		// After 120 draws the flash must be gone, with the background showing at the bottom-left
		// pixel.
		for (int frame = 0; frame < 120; frame++)
			game.view.draw(new Canvas(screen));
		assertEquals(0xFFFF7043, screen.getPixel(0, screen.getHeight() - 1)); // the nuke background
		game.sound.play(R.raw.sirene, 3);
		assertTrue(siren.isPlaying());
	}

	@Test
	public void onlyLivingBirdsAndPlanesHoldBackTheNextWave() {
		GameLogicThread logic = new GameLogicThread(game);
		spawn(3);
		spawn(4);
		spawn(5);
		// Types 3, 4 and 5 leave the field clear, but one type 2 target holds it.
		assertTrue(logic.isFieldClear());
		spawn(2);
		assertFalse(logic.isFieldClear());
	}

	@Test
	public void pausedStateIgnoresScoreLevelAndLives() {
		state.paused = true;
		state.addScore(100);
		state.nextLevel();
		state.loseLife();
		state.gainLife();
		assertEquals(0, state.getScore());
		assertEquals(1, state.getLevel());
		assertEquals(5, state.getLives());
	}

	@Test
	public void lowerScoreKeepsTheStoredBest() {
		// commit writes the 900 before checkMaxScore runs. Because 800 is lower, field and
		// preference both stay 900.
		game.preferences.edit().putLong("maxscore", 900).commit();
		state.addScore(800);
		state.checkMaxScore();
		assertFalse(state.isNewRecord);
		assertEquals(900, state.maxScore);
		assertEquals(900, game.preferences.getLong("maxscore", 0));
	}
}
