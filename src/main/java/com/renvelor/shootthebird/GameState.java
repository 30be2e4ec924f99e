/*
 * Holds one game session's score, lives, level, kills and shot counters, which the touch handler
 * and the target threads share. Score, life and level changes are ignored while paused is set.
 * checkMaxScore compares the score with the best score stored in SharedPreferences. A new best is
 * stored there and its uploaded flag is cleared, which the menu's highscore button checks.
 */
package com.renvelor.shootthebird;

import android.content.SharedPreferences;

// game state class

public class GameState {
	
	private long score = 0;
	private int lives = 5;
	private int level = 1;
	public String username = "unknown";
	private int kills = 0;
	public boolean paused = false;
	private boolean stopped = false;
	public long maxScore = 0;
	public boolean needsUpload = true;
	public boolean isNewRecord = false;
	public long shots = 0;
	public long hits = 0;
	public long frameCount = 0;
	private SharedPreferences prefs = null;
	
	public GameState(SharedPreferences p) {
		
		prefs = p;
		
	}
	
	// add count to score
	public long addScore(long a) {
		
		if (paused == false) {
			score+=a;
		}
		
		return score;
	}
	
	// check game state
	public boolean isRunning() {

		return !stopped;
		
	}
	
	// stop game
	public void stop() {
		
		stopped = true;
		
	}
	
	// zero lives and end game
	public void zeroLives() {
		
		lives = 0;
		
	}
	
	// check for max score
	public void checkMaxScore() {
		
		// A tie with the stored best is not a record, and the stored value defaults to 0, so on
		// the first run any positive score counts.
		if (prefs.getLong("maxscore", 0)<score) {
			isNewRecord = true;
			needsUpload = false;
			SharedPreferences.Editor e = prefs.edit();
			e.putLong("maxscore", score);
			// Clearing isuploaded makes the menu's highscore button open the upload screen (mode
			// 4) instead of syncing.
			e.putBoolean("isuploaded", false);
			e.commit();
			maxScore = score;
		} else {
			isNewRecord = false;
			maxScore = prefs.getLong("maxscore", 0);
		}
		
	}
	
	// reset game state
	public void reset() {
		
		// paused, shots, hits, frameCount, username and the record fields keep their values across
		// a reset.
		stopped = false;
		score = 0;
		level = 1;
		lives = 5;
		resetKills();
				
	}
	
	// get current level
	public int getLevel() {
	
		return level;
		
	}
	
	// next level
	public int nextLevel() {
		
		if (paused == false) {
			// Each level-up is worth 1000 points, so level 1 with 200 points becomes level 2 with
			// 1200.
			score+=1000;
			level++;
		}
		
		return level;
		
	}
	
	// lose a life
	public int loseLife() {
		
		if (paused == false) {
			lives--;
		}
		
		return lives;
	
	}
	
	// get a life
	public int gainLife() {
		
		if (paused == false) {
			lives++;
		}
		
		return lives;
	}
	
	// get lives count
	public int getLives() {
	
		return lives;
		
	}
	
	// add a kill
	public void addKill() {
		
		kills++;
		
	}
	
	// get kills count
	public int getKills() {
		
		return kills;
		
	}
	
	// reset kills
	public void resetKills() {
		
		kills = 0;
		
	}
	
	// get score
	public long getScore() {
		
		return score;
		
	}
	
}
