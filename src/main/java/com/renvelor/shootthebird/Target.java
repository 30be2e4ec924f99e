/*
 * A single target whose type sets its speed, points and start position. Constructing one starts a
 * TargetLogicThread that moves it. Shooting calls fall, which adds its points and starts a
 * FallAnimationThread. Leaving the screen calls escape, which takes points and a life away. The
 * alive flag guards both, so a target is scored only once.
 */
package com.renvelor.shootthebird;

import android.graphics.Rect;

// level object class

public class Target {

	/**
	 * speed is the thread's sleep in milliseconds per pixel step, 5 to 14 by default, so a larger
	 * value means slower.
	 */
	protected int speed = (int)(Math.random()*10)+5;
	
	protected int type = 0;
	protected int y = 0;
	protected int startY = 0;
	protected int x = 0;
	protected int points = 50;

	/**
	 * direction is 0 or 1 at random; 0 moves right from off the left edge, 1 moves left, and 2
	 * falls straight down.
	 */
	protected int direction = (int)Math.round(Math.random());

	protected boolean alive = true;
	protected boolean active = true;

	protected int phase = 0;
	
	protected int screenWidth=0;
	protected int screenHeight=0;
	
	protected GameState game = null;
	
	protected TargetLogicThread logicThread = null;
	protected FallAnimationThread fallThread = null;
	
	public Target(int type, int width, int height, GameState game) {

		screenWidth = width;
		screenHeight = height;
		
		this.type = type;
		
		// y starts 20 pixels below the top, within the upper two thirds of the height left after
		// the margin and one target size.
		y = (int)((Math.random()*(screenHeight-20-GameView.birdSize))*0.66666667f)+20;
		// Targets start 0 to 699 pixels past the right edge, so they enter at staggered times.
		x = (int)(Math.random()*700)+screenWidth;

		this.game = game;
		
		if (type>0) {
			if (type==1) { // bonus points plane
				speed = 3;
				points = 150;
			} else if (type==2) { // double points plane
				speed = 2;
				points = 250;
			} else if (type==3) { // bomb
				points = -500;
			} else if (type==5) { // nuke
				points = 0;
				direction = 2;
				speed = 15;
				x = (int)(screenWidth/2.0f)-32;
				y = 0;
			} else if (type==4) { // life
				points = 0;
				direction = 2;
				speed = 15;
				x = (int)(screenWidth/4.0f)-32;
				y = 0;
			} else if (type==6) { // ground crawler
				points = 100;
				direction = 0;
				speed = 10;
				x = -80;
				y = screenHeight-GameView.birdSize;
			}
		}

		if (direction==0) {
			// Right-moving targets start 64 to 763 pixels left of the screen; for the ground
			// crawler (type 6) this replaces its x of -80.
			x = (int)(-64-Math.random()*700);
		}
		
		// startY is the centre line of the sine path in TargetLogicThread.
		startY = y;
		
		logicThread = new TargetLogicThread(this);
		logicThread.start();
		
	}
	
	// object left the screen: remove it, take away its points and a life
	public synchronized void escape() {
		
		if (isAlive()) {

			alive = false;
			active = false;
			
			// Escaping bombs, nukes and life targets cost nothing.
			if (type != 3 && type !=5 && type!=4)
				game.addScore(points*-1);
			
			if (type != 3 && type != 5 && type != 4) {
				game.loseLife();
			}
			
		}
		
	}
	
	// make object visible or invisible
	public void setActive(boolean active) {
		
		this.active = active;
		
	}
	
	// hit test
	public boolean containsPoint(int px,int py) {
		
		// The hit box is a birdSize square whose top-left corner is at x, y.
		Rect r = new Rect(x,y,x+GameView.birdSize,y+GameView.birdSize);
		
		return r.contains(px,py);
		
	}
	
	// fall object
	public synchronized void fall(boolean showScore) {
		
		if (isAlive()) {
			alive = false;
			if (showScore)
				game.addScore(points);
			fallThread = new FallAnimationThread(this);
			fallThread.start();
			// A bomb brought down by a nuke passes false here, so it costs no life.
			if (type == 3 && showScore)
				game.loseLife();
		}
		
	}
	
	
	public boolean isAlive() {
		return alive;
	}

}
