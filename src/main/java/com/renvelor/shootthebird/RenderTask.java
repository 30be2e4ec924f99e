/*
 * On each timer tick, posts an empty Message to the GameView's handler, so the work runs on that
 * handler's thread.
 */
package com.renvelor.shootthebird;

import android.os.Message;

import java.util.TimerTask;

public class RenderTask extends TimerTask
{
	GameView view;

	public RenderTask(GameView view)
	{
		this.view = view;
	}

	@Override
	public void run()
	{
		view.handler.sendMessage(new Message());
	}
}
