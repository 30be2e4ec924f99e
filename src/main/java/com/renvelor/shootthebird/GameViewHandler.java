/*
 * Steps GameView's animations. For each message it advances animationTick according to the drawing
 * mode, ends the one-shot states when the tick reaches 100, and invalidates the view so onDraw
 * repaints.
 */
package com.renvelor.shootthebird;

import android.os.Handler;
import android.os.Message;

class GameViewHandler extends Handler {
	final GameView view;

	GameViewHandler(final GameView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (view.getDrawingMode()==0)
			view.animationTick++;

		// The loading screen moves to the menu only after more than 1000 ticks and once the sounds
		// are loaded.
		if (view.getDrawingMode()==0 && view.activity.sound.loaded && view.animationTick>1000) {
			view.setDrawingMode(1); // switch to the main menu once the sounds are loaded
			view.animationTick = 0;
		}

		// In mode 2 up to three branches can add to the tick in one message. With showScore and
		// animateHud both set, the tick rises by 3 per message.
		if (view.getDrawingMode()==2 && view.animationTick<100) // game intro animation
			view.animationTick++;

		if (view.getDrawingMode()==1 && view.animationTick<100) // main screen bounce
			view.animationTick+=2;

		if (view.getDrawingMode()==2 && GameView.showScore) {
			if (view.animationTick<100)
				view.animationTick++;
			else {
				GameView.showScore = false;
				view.animationTick = 0;
			}
		}

		if (view.getDrawingMode()==2 && GameView.animateHud) {
			if (view.animationTick<100)
				view.animationTick++;
			else {
				GameView.animateHud = false;
				view.animationTick = 0;
			}
		}

		view.invalidate();
	}
}
