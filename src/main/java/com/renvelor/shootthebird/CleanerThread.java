/*
 * Removes Target entries that are neither alive nor active from a shared list, checking every 10
 * ms while holding the list's lock, until the thread is interrupted.
 */
package com.renvelor.shootthebird;

import java.util.Vector;

public class CleanerThread extends Thread
{
	Vector<Target> birds;
	
	public CleanerThread(Vector<Target> birds)
	{
		this.birds = birds;
		this.setName("Cleaner Thread");
	}

	@Override
	public void run()
	{
		while (!isInterrupted())
		{
			synchronized (birds)
			{
				// remove birds that are neither alive nor active
				for (Target t : birds.toArray(new Target[birds.size()]))
				{
					if (!(t.alive || t.active))
					{
						birds.remove(t);
					}
				}
			}
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				// Sleep's interrupt clears the interrupted flag, so without this break the loop
				// test alone would never stop the thread.
				break;
			}
		}
	}
}
