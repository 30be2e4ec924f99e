package com.renvelor.shootthebird;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Timer;
import java.util.Vector;

/**
 * Activity that owns the game view, the bird list shared with the cleaner and logic threads, and
 * the persisted preferences.
 */
public class ShoottheBirdActivity extends Activity
{
	public boolean enabled = true;

	// Main View
	protected GameView view;

	// Persistence
	protected SharedPreferences preferences = null;
	SharedPreferences.Editor editor = null;

	// Birdlist
	protected Vector<Target> birds = new Vector<Target>();

	// Gamestate obj
	protected GameState state = null;

	// Gamelogic Thread
	private GameLogicThread loop = new GameLogicThread(this);

	// Player for Sound Files
	protected SoundPlayer sound = null;

	// Telephony manager for getting unique phone id
	protected TelephonyManager telephony;

	protected DisplayMetrics metrics = new DisplayMetrics();

	private CleanerThread cleaner;

	private Timer onTimer;

	/**
	 * Adds count targets of the given type, each sized to the current view, and returns count
	 * unchanged; zero adds nothing.
	 */
	public int spawnBirds(int count, int type)
	{
		for (int bird = 0; bird < count; ++bird)
		{
			// Holding the list's monitor keeps each add from interleaving with the cleaner's
			// snapshot-and-remove pass.
			synchronized (birds)
			{
				birds.add(new Target(type, view.getWidth(), view.getHeight(),
						state));
			}
		}
		return count;
	}

	public void startGame()
	{
		// set init game state
		view.setDrawingMode(2);	// set drawing mode
		GameView.nukeBackground = false;
		GameView.nukeFlash = false;
		GameView.animateHud = true;
		state.reset();					// reset ALL state variables to init state

		state.hits = 0;					// reset hit statistics
		state.shots = 0;				// reset shot statistics

		// Seeds the round with one type-0 target; it is sized from the view, so the view must
		// already have its dimensions.
		birds.add(new Target(0, view.getWidth(), view.getHeight(), state));

		// A Thread can only be started once, so every round needs a fresh logic thread built on
		// the same activity.
		loop = new GameLogicThread(loop.getActivity());

		state.paused = false;
		loop.start();					// start new loop thread

		view.animationTick = 0;
	}

	public void syncScore()
	{
		ConnectivityManager check = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so it is checked before its
		// state is read.
		if (check.getActiveNetworkInfo() != null
				&& check.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED)
		{
			// The third argument is true only while the stored max score is not marked as
			// uploaded.
			HighscoreSubmitter upload = new HighscoreSubmitter(state.username,
					preferences.getLong("maxscore", 0),
					!preferences.getBoolean("isuploaded", false));
			ProgressDialog progress = ProgressDialog.show(this, "",
					"Synchronizing. Please wait...", true);
			progress.show();
			// Polls every 10 ms until a non-empty position arrives or the submitter ends without
			// one; an interrupt ends the wait early and whatever the submitter holds is shown.
			upload.start();
			// wait until the submitter has a result
			while (upload.getPosition().equals("") && upload.isAlive())
				try
				{
					Thread.sleep(10L);
				}
				catch (InterruptedException e)
				{
					break;
				}
			progress.dismiss();
			Log.v("stba", upload.getResponse() + upload.getPosition());
			view.setUploadData(upload.getResponse(), upload.getPosition());
			view.setDrawingMode(5);
		}
		else
		{
			// With no connection, a requested upload is dropped and the score is marked not
			// uploaded, so a later sync sends it again.
			if (state.needsUpload)
			{
				state.needsUpload = false;
				preferences.edit().putBoolean("isuploaded", false).commit();
			}
			Toast.makeText(this, "No network connection established.",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d(this.getClass().toString(), "onCreate activity");
		super.onCreate(savedInstanceState);

		// Keep the screen on
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Changing this file name starts from empty preferences, so every stored value falls back
		// to its default.
		preferences = this.getSharedPreferences("preferences_v1.0.4",
				MODE_PRIVATE);
		editor = preferences.edit();

		// Create our Sound object (loads and set up our sounds to play)
		sound = new SoundPlayer(this);

		// Create GameState obj for tracking our stats and state related items
		state = new GameState(preferences);

		// Create our GameView
		view = new GameView(this);
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Set it as the ContentView (our Activity's view is our GameView
		// object)
		setContentView(view);

		// Tell GameView to load its bitmaps
		view.loadBitmaps();

		// fetch font
		view.typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/papercuts-2.ttf");

		// set initial drawing mode
		view.setDrawingMode(0);

		// Set the volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		view.setOnTouchListener(new GameTouchListener(this));

		// Render Task
		onTimer = new Timer();
		// Posts a redraw message every 15 ms, starting immediately, on the Timer's own thread.
		onTimer.schedule(new RenderTask(view), 0, 15);

		// fetch device's unique ID for setting an initial name.
		telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// "unknown" is the placeholder default; only then is a name built from the device ID.
		if(preferences.getString("username", "unknown").equals("unknown")){
			state.username = "Player" + telephony.getDeviceId();
		}
		else
			state.username = preferences.getString("username","unknown");
		
		editor.commit();
		
		cleaner = new CleanerThread(birds);
		cleaner.start();
	}

	@Override
	public void onDestroy()
	{
		Log.d(this.getClass().toString(), "onDestroy activity");
		sound.release();
		loop.interrupt();
		// Iterates a snapshot array so the cleaner can remove entries meanwhile without breaking
		// the loop.
		for (Target t : birds.toArray(new Target[birds.size()]))
		{
			if (t == null)
				continue;
			t.logicThread.interrupt();
			if (t.fallThread != null)
				t.fallThread.interrupt();
		}

		editor.commit();

		// Recycle our old and used bitmaps
		view.unloadBitmaps();
		cleaner.interrupt();
		onTimer.cancel();
		// Let base class also destroy this activity
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back ends the round: threads are interrupted, lives zeroed and the list emptied;
		// super.onKeyDown is never called.
		case KeyEvent.KEYCODE_BACK: // user leaves the running game
			// stop game timer
			state.stop();
			view.animationTick = 0;

			// stop game loop and bird threads
			loop.interrupt();
			for (Target t : birds.toArray(new Target[birds.size()]))
			{
				if (t != null)
					t.logicThread.interrupt();
			}

			state.zeroLives();
			state.reset();
			birds.clear();
			// switch the drawing mode
			view.setDrawingMode(1);
			break;
		}
		return false;
	}

	@Override
	public void onPause()
	{
		Log.d(this.getClass().toString(), "onPause activity");
		sound.release();

		// Paused rather than interrupted, because onResume unpauses the same threads.
		loop.pause();

		for (Target t : this.birds.toArray(new Target[this.birds.size()]))
		{
			if (t != null)
				t.logicThread.pause();
		}

		// Important! Persist game state ...
		editor.commit();

		super.onPause();
	}

	@Override
	public void onRestart()
	{
		Log.d(this.getClass().toString(), "onRestart activity");
		super.onRestart();
	}

	@Override
	public void onResume()
	{
		Log.d(this.getClass().toString(), "onResume activity");
		// Sounds are released in onPause and onStop, so they must be reloaded on every resume.
		sound.load();
		loop.unpause();
		for (Target t : this.birds.toArray(new Target[this.birds.size()]))
		{
			if (t != null)
				t.logicThread.unpause();
		}
		super.onResume();
	}

	@Override
	public void onStop()
	{
		Log.d(this.getClass().toString(), "onStop activity");
		sound.release();
		super.onStop();
	}

}
