/*
 * Routes every touch by the view's drawing mode. Mode 1 is the main menu, 4 and 5 are highscore
 * screens, 3 has only a back button, and 6 to 10 are instruction pages shown once. Mode 2 is the
 * running level, where each finger shoots. Hits call Target.fall, change GameState and play
 * sounds. A kill streak counted over one event picks a bonus sound. Only level touches report the
 * event as consumed.
 */
package com.renvelor.shootthebird;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class GameTouchListener implements View.OnTouchListener {

	final ShoottheBirdActivity activity;
	
	GameTouchListener(ShoottheBirdActivity activity) {
		this.activity = activity;
	}

	
	// touch input handler
	public boolean onTouch(View v, MotionEvent event) {
		
		// main menu
    	if (activity.view.getDrawingMode() == 1) {
    		
    		// detect button bar
    		if (event.getY()>activity.view.getHeight()-200) {
    			
    			// highscore button
        		if (event.getX() < activity.view.getWidth()/3.0f) {
            		// The highscore button opens the upload screen while the stored best is not
            		// yet uploaded; otherwise it syncs and shows mode 5.
            		if (!activity.preferences.getBoolean("isuploaded", false)) {
            			activity.view.setDrawingMode(4);
            		} else {
            			activity.syncScore();
            			activity.view.setDrawingMode(5);
            		}
        		// start game button, instructions are shown the first time
        		} else if (event.getX() < activity.view.getWidth()*0.66666667f) {
        			// The hadinstructions flag is set only after the last instruction page, so
        			// quitting midway shows them again next time.
        			if (activity.preferences.getBoolean("hadinstructions", false)) {
        				activity.startGame();
        			} else {
        				activity.view.setDrawingMode(6);
        			}
        		// exit button
	        	} else if (event.getX() < activity.view.getWidth()) {
	        		// The bottom bar is 200 pixels high and split into thirds; the right third
	        		// ends the whole process.
	        		System.exit(0);
	        	}
	        // info button
    		} else if (event.getX() >= activity.view.getWidth()-74 && event.getY()<=74) {
    				
    			activity.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		final TextView message = new TextView(activity);
        		final SpannableString s = new SpannableString("Copyright 2012 Example Games.\nAll rights reserved.\n\nImages credits:\nSample Artist http://www.artist.example\nVisual Pharm http://www.visualpharm.com\nGoogle and others.");
        		Linkify.addLinks(s, Linkify.WEB_URLS);
        		message.setText(s);
        		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        		builder.setTitle("Info")
        		    .setView(message)
        		    .setCancelable(true);
        				AlertDialog alert = builder.create();
    				alert.show();
    				// Linkify turned the web addresses into link spans, but they react to taps
    				// only once LinkMovementMethod is set.
    				message.setMovementMethod(LinkMovementMethod.getInstance());
    			
    		}
    		
    	// highscore screen: set username or upload score
    	} else if (activity.view.getDrawingMode() == 4) {
    		// detect touch on set username button or upload button
    		if (event.getY()>activity.view.getHeight()-80 && event.getY()<activity.view.getHeight()-5) {
    			
    			// Within the 75-pixel strip just above the bottom edge, the left half sets the
    			// username and the right half uploads.
    			if (event.getX() < activity.view.getWidth()/2.0f) {
        		
	        		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
	
	        		alert.setTitle("Set username");
	
	        		// Set an EditText view to get user input 
	        		final EditText input = new EditText(activity.getBaseContext());
	        		// The field starts with the current username so it can be edited.
	        		input.setText(activity.state.username);
	        		
	        		alert.setView(input);
	
	        		alert.setPositiveButton("Set", new SetUsernameListener(this, input));
	
	        		alert.setNegativeButton("Cancel", new CancelListener(this));
	
	        		alert.create().show();
				} else {
					activity.syncScore();
					activity.state.isNewRecord = false;
					activity.state.needsUpload = true;
					// The flag is committed right away, so the next tap on the menu's highscore
					// button syncs instead of returning here.
					activity.preferences.edit().putBoolean("isuploaded", true).commit();
				}
        		
        	// detect touch on back button
        	} else if (event.getX() >= activity.view.getWidth()-64 && event.getY()<=64) {
    			activity.view.setDrawingMode(1);
    		}
    		
    	} else if (activity.view.getDrawingMode() == 6) {
    		// Any touch on an instruction page moves to the next page, from 6 through 10.
    		activity.view.setDrawingMode(7);
    	} else if (activity.view.getDrawingMode() == 7) {
    		activity.view.setDrawingMode(8);
    	} else if (activity.view.getDrawingMode() == 8) {
    		activity.view.setDrawingMode(9);
    	} else if (activity.view.getDrawingMode() == 9) {
    		activity.view.setDrawingMode(10);
    	} else if (activity.view.getDrawingMode() == 10) {
    		// The last page records that the instructions were seen before the game starts.
    		activity.preferences.edit().putBoolean("hadinstructions", true).commit();
			activity.startGame();
    	// back button
    	} else if (activity.view.getDrawingMode() == 3) {
    		// The back button is a 64-pixel square in the top-right corner.
    		if (event.getX() >= activity.view.getWidth()-64 && event.getY()<=64) {
    			activity.view.setDrawingMode(1);
    		}
    	} else if (activity.view.getDrawingMode() == 5) {
    		if (event.getX() >= activity.view.getWidth()-64 && event.getY()<=64) {
    			activity.view.setDrawingMode(1);
    		}
    	// detect touch on level
    	} else if (activity.view.getDrawingMode() == 2) {
    		
    		// inARow counts kills within this one event; totals of 4 and 5 play no streak sound.
    		int inARow = 0;
    		
    		for(int i=0; i < event.getPointerCount();i++) {
    			
    			// Every finger costs a shot and one point, even when it hits nothing.
    			activity.state.shots++;
    			activity.state.addScore(-1);
    			
	    		// This maps the i-th pointer's id back to its index, which gives i again.
	    		int pointerIndex = event.findPointerIndex(event.getPointerId(i));
	    		// Iterating over an array snapshot keeps the loop clear of targets added or
	    		// removed by other threads meanwhile.
	    		for(Target target:activity.birds.toArray(new Target[activity.birds.size()])) {
	    			if (target!=null) {
		    			if (target.containsPoint((int)event.getX(pointerIndex), (int)event.getY(pointerIndex))) {
		    				
		    				if (target.isAlive()) {
		    					
		    					activity.state.hits++;
		    					
		    					inARow++;
		    		    		
		    		        		activity.sound.play(R.raw.killed,0);
		    	
		    		        		// A nuke (type 5) stops the siren and drops every live target
		    		        		// whose x lies between -64 and the screen width, each adding
		    		        		// to the streak.
		    		        		if (target.type == 5) {
		    		        			
		    		        			activity.sound.stop(R.raw.sirene);
		    		        			
		    		        			activity.view.setNukeAnimation(true);
		    		        			
		    		        			for(Target t:activity.birds.toArray(new Target[activity.birds.size()])) {
		    		        				
		    		        				if (t != null && t.isAlive() && t.x > -64 && t.x < t.screenWidth) {
		    		        					inARow++;
		    		        					// Bombs caught by a nuke fall without scoring, so
		    		        					// they also cost no life.
		    		        					if (t.type == 3)
		    		        						t.fall(false);
		    		        					else
		    		        						t.fall(true);
		    		        				}
		    		        			
		    		        			}
		    		        			
		    		        		} else if (target.type == 4) {
		    		        			
		    		        			// A life target (type 4) gives one extra life.
		    		        			activity.state.gainLife();
		    		        			
		    		        		}
		    		        		
		    		        		// fall adds the target's points once; a bomb shot directly
		    		        		// also costs a life.
		    		        		target.fall(true);
		    		        		
		    		        		// Only ordinary targets count as kills, and a shot bomb is
		    		        		// taken back out of the streak.
		    		        		if (target.type != 3 && target.type != 4 && target.type !=5)
		    		        			activity.state.addKill();
		    		        		else if (target.type == 3) {
		    		        			inARow--;
		    		        		}
		    				}
		    				
		    			}
	    			}
	    		}
    		}
    		
    		// play sound depending on hit bonus
    		if (inARow == 2)
    			activity.sound.play(R.raw.doublekill,0);
    		else if (inARow == 3)
    			activity.sound.play(R.raw.triplekill,0);
    		else if (inARow >= 6 && inARow <= 9)
    			activity.sound.play(R.raw.multikill,0);
    		else if (inARow >= 10 && inARow <= 14)
    			activity.sound.play(R.raw.megakill,0);
    		else if (inARow >= 15 && inARow <= 24)
    			activity.sound.play(R.raw.ultrakill,0);
    		else if (inARow >= 25)
    			activity.sound.play(R.raw.ludicrouskill,0);
    		
    		
    		// Consuming level touches keeps the gesture coming to this listener.
    		return true;
    	}
		
		return false;
		
	}
}
