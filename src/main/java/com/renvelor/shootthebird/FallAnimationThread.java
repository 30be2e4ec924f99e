/*
 * Moves a shot target down one pixel about every millisecond until it reaches the bottom edge,
 * then marks it inactive and ends.
 */
package com.renvelor.shootthebird;

// thread manages object falling animation

public class FallAnimationThread extends Thread {
	
	private Target target = null;
	private boolean paused = false;
	
	public FallAnimationThread(Target targ) {
		
		target = targ;
		setName("ObjectFallAnimation "+target);
		
	}
	
	public void run() {
		
		while(true) {
			
			while (paused == true) {
				
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					break;
				}
				
			}
			
			// The fall stops once y reaches screenHeight; active stays true until then.
			if (target.y >= target.screenHeight) {
				
				target.setActive(false);
				break;
				
			} else {
				
				target.y+=1;
				
			}
			
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				// An interrupt during the sleep ends the thread and leaves the target active.
				break;
			}
			
		}
		
	}
	
}
