/*
 * Drives one target's movement on its own thread, one pixel per step with a sleep of target.speed
 * milliseconds between steps. Targets that fly sideways follow a sine wave around startY and flip
 * their wing phase, while falling ones move straight down. The loop ends when the target is shot
 * or has passed the screen edge, which calls escape. pause and unpause hold the loop via the
 * volatile flag.
 */
package com.renvelor.shootthebird;

// thread manages object logic (animation)

public class TargetLogicThread extends Thread {
	
	Target target = null;
	GameState game = null;
	
	volatile boolean paused = false;
	
	public TargetLogicThread(Target targ) {
	
		target = targ;
		setName("ObjectLogic "+target);
		
	}
	
	public void pause() {
		
		paused = true;
		
	}
	
	public void unpause() {
		
		paused = false;
		
	}
	
	public void run() {

		while (true) {
			
			while (paused == true) {
				
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
				
			}
			
			// A shot target is left to FallAnimationThread, so this loop stops.
			if (!target.isAlive())
				break;
			
			if (target.direction < 2) {
			
				switch(target.direction) {
				
				case 0:
					target.x+=1;
					break;
				case 1:
					target.x-=1;
					break;
					
				}
				
				// The wave has an amplitude of 20 pixels and repeats about every 209 pixels of x,
				// which is 2π divided by 0.03.
				target.y = (int)Math.round(target.startY + Math.sin((target.x*0.03))*20);
				
				// The animation phase toggles between 0 and 1 each time x crosses a multiple of
				// 52.
				if (target.x%52==0)
					target.phase = (target.phase+1)%2;
				
			} else if (target.direction == 2) {
				
				target.y+=1;
				
			}
			
			// Targets count as escaped 64 pixels beyond the edge they move towards, or below the
			// bottom when falling.
			if (target.x < -64 && target.direction == 1) {
				
				target.escape();
				break;
				
			} else if (target.x > target.screenWidth+64 && target.direction == 0) {
				
				target.escape();
				break;
				
			} else if (target.y > target.screenHeight && target.direction == 2) {
				
				target.escape();
				break;
				
			}
			
			try {
				Thread.sleep(target.speed);
			} catch (InterruptedException e) {
				break;
			}
			
		}
		
		
	}
}
