/*
 * Runs the wave loop on its own thread, using the activity's shared state, birds list, view and
 * sound. When no countable target is alive it starts the next wave, and after 123 kills it adds a
 * type 5 target. When lives run out it ends the loop by switching the view to mode 3 or mode 1.
 * pause() and unpause() flip a volatile flag that the loop polls every 50 ms, so another thread
 * can hold the loop without stopping the thread.
 */
package com.renvelor.shootthebird;

public class GameLogicThread extends Thread {
	private volatile boolean paused = false;
	private ShoottheBirdActivity activity;

	public GameLogicThread(final ShoottheBirdActivity activity) {
		this.setName("GameLogic Thread");
		this.activity = activity;
	}

	public void pause() {
		paused = true;
	}

	public void unpause() {
		paused = false;
	}

	public ShoottheBirdActivity getActivity() {
		return activity;
	}

	/**
	 * Returns true when no non-null, alive target remains whose type is outside 3–6, so targets of
	 * types 3, 4, 5 and 6 never hold back a wave. It walks the array returned by toArray rather
	 * than the list itself.
	 */
	public boolean isFieldClear() {
		boolean areBirdsAlive = false;

		if (activity.birds.toArray(new Target[activity.birds.size()]) != null) {
			for (final Target d : activity.birds.toArray(new Target[activity.birds.size()]))
				if (d != null && d.isAlive() && d.type!=3 && d.type!=6 && d.type!=5 && d.type!=4) {
					areBirdsAlive = true;
					break;
				}
		}

		return !areBirdsAlive;
	}

	@Override
	public void run() {
        while (!this.isInterrupted()) {
            // Holds the loop in 50 ms steps while paused. An interrupt during this sleep ends the
            // thread.
            while (paused) {
                try {
                    Thread.sleep(50);
                } catch (final InterruptedException e) {
                    return;
                }
            }

			// every 123 kills a fatman is spawned
			if (activity.state.getKills() >= 123) {
				activity.spawnBirds(1,5);
				activity.sound.play(R.raw.sirene, 3);
				activity.state.resetKills();
			}

			// check if all living entities are dead|collected|etc ..
			if (!isFieldClear() || activity.state.getLives() <= 0) {
				if (activity.state.getLives() <= 0 && activity.state.isRunning()) { // drawing score
					activity.view.setDrawingMode(3);
					activity.state.paused = true;

					activity.state.checkMaxScore();
					activity.birds.clear();

					break;
				} else {
					if (activity.state.getLives() <= 0 && !activity.state.isRunning()) { // game over
						activity.view.setDrawingMode(1);
						activity.state.paused = true;

						activity.state.checkMaxScore();
						activity.birds.clear();

						break;
					} else {
						try {
							Thread.sleep(100); // wait until there are no active entities
						} catch (final InterruptedException e) {
							break;
						}
					}
				}
			} else {
				// The new level sets the spawn counts below. For example, level 15 spawns 15 type
				// 0 birds, one type 3, three type 1 (15/5) and one type 2 (15/15).
				final int level = activity.state.nextLevel();

				activity.view.showScoreText();

				activity.sound.play(R.raw.levelup, 0);

				activity.spawnBirds(level, 0);

				activity.spawnBirds(1, 3);

				if (level%5 == 0)
					activity.spawnBirds((int)(level/5f), 1); // type 1 birds every 5th level

				if (level%15 == 0)
					activity.spawnBirds((int)(level/15f), 2); // type 2 birds every 15th level

				if (activity.state.getLevel()%10 == 0)
					activity.spawnBirds(1, 4); // bonus package every 10th level
			}
		}
	}
}
