/*
 * Wraps eleven MediaPlayer instances, one per game sound, addressed by raw resource id. load must
 * run before play, stop or release, because the slots start empty. soundIndex maps each resource
 * id to its fixed slot. stop halts a sound and prepares it again so that a later play can restart
 * it. release frees every player and clears loaded.
 */
package com.renvelor.shootthebird;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

// sound player class to manage sound during game animations

public class SoundPlayer {
	
	/**
	 * The slot order must match the indexes that soundIndex returns.
	 */
	private MediaPlayer players[] = new MediaPlayer[11];
	public boolean loaded = false;
	Context context = null;
	        
	public SoundPlayer(Context c) {

		context = c;
		
	}
	
	// load sounds
    public void load() {
    	
    	// MediaPlayer.create returns null when a sound cannot be created, which play checks for.
    	players[0] = MediaPlayer.create(context, R.raw.levelup);
		players[1] = MediaPlayer.create(context, R.raw.killed);
		players[2] = MediaPlayer.create(context, R.raw.sirene);
		players[3] = MediaPlayer.create(context, R.raw.missed);
		players[4] = MediaPlayer.create(context, R.raw.doublekill);
		players[5] = MediaPlayer.create(context, R.raw.triplekill);
		players[6] = MediaPlayer.create(context, R.raw.multikill);
		players[7] = MediaPlayer.create(context, R.raw.megakill);
		players[8] = MediaPlayer.create(context, R.raw.ultrakill);
		players[9] = MediaPlayer.create(context, R.raw.monsterkill);
		players[10] = MediaPlayer.create(context, R.raw.ludicrouskill);
		
		loaded = true;
		
    }
    
    // stop sound
    public void stop(int sound) {
    	
    	int index = soundIndex(sound);
    	
    	if (players != null) {
    		players[index].stop();
    		// a stopped player starts again only once it is prepared again
    		try {
    			players[index].prepare();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	
    }
    
    // play sound on index
    public void play(int sound,int type) {
    	
    	int index = soundIndex(sound);
    	
    		if (players[index]!=null)  {
    			// A type of -1 makes the sound loop; any other type plays it once.
    			if (type==-1) {
    				players[index].setLooping(true);
    			}
    			players[index].start();
    		}
    	
    }

    // get sound index
    public int soundIndex(int sound) {
    	
    	// Unknown resource ids map to index 0, the level-up sound.
    	int index = 0;

    	switch(sound) {
    	
    	case R.raw.levelup:
    		index = 0;
    		break;
    	case R.raw.killed:
    		index = 1;
    		break;
    	case R.raw.sirene:
    		index = 2;
    		break;
    	case R.raw.missed:
    		index = 3;
    		break;
    	case R.raw.doublekill:
    		index = 4;
    		break;
    	case R.raw.triplekill:
    		index = 5;
    		break;
    	case R.raw.multikill:
    		index = 6;
    		break;
    	case R.raw.megakill:
    		index = 7;
    		break;
    	case R.raw.ultrakill:
    		index = 8;
    		break;
    	case R.raw.monsterkill:
    		index = 9;
    		break;
    	case R.raw.ludicrouskill:
    		index = 10;
    		break;
    		
    	}
    	
    	return index;
    	
    }
    
	// release resources
	public void release() {
		
		// Released players stay in the array, so load must run again before further playback.
		for(MediaPlayer p:players) {
			p.release();
		}

		System.gc();
		loaded = false;
		
	}
	
}
