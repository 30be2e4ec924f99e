/*
 * Custom Android view that draws every game screen from one onDraw, choosing it by drawingMode: 0
 * loading, 1 menu, 2 play, 3 score, 4–5 upload, 6–10 help. Bitmaps go through three steps.
 * loadBitmaps allocates birdFrames and decodes fixed-size art, scaleBitmapsToScreen fits
 * backgrounds and bird frames to the display the first time the view is visible, and unloadBitmaps
 * drops them and clears ready. animationTick, advanced by GameViewHandler, drives the menu
 * slide-in, the HUD fade-in and the level banner. The static flags nukeFlash, nukeBackground,
 * showScore and animateHud are shared with other classes and change what play mode draws.
 */
package com.renvelor.shootthebird;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;

public class GameView extends View {
	/**
	 * Edge length in pixels of every scaled bird frame. It stays 72 until scaleBitmapsToScreen
	 * derives it from the screen's dpi.
	 */
	public static int birdSize = 72;

	public static boolean nukeFlash = false;
	public static boolean nukeBackground = false;
	public static boolean showScore = false;
	public static boolean animateHud = true;

	private Bitmap backgroundBitmap = null;
	private Bitmap nukeBackgroundBitmap = null;
	private Bitmap woodBitmap = null;
	private Bitmap goldMedalBitmap = null;
	private Bitmap targetBitmap = null;
	private Bitmap exitBitmap = null;
	private Bitmap logoBitmap = null;
	private Bitmap lifeBitmap = null;
	private Bitmap[][][] birdFrames = null; // [type][direction][frame]
	private Bitmap titleBitmap = null;
	private Bitmap informationBitmap = null;
	private Bitmap backIconBitmap = null;
	private Bitmap successBitmap = null;
	private Bitmap failBitmap = null;
	private Bitmap birdBitmap = null;
	private Bitmap fatmanBitmap = null;
	private Bitmap favouriteBitmap = null;

	private boolean loaded = false;

	private final Paint paint = new Paint();

	protected Typeface typeface = null;
	ShoottheBirdActivity activity = null;
	private int drawingMode = 0;
	/**
	 * Edge in pixels of the menu and help icons. The help screens also use it as a layout unit.
	 */
	private final int frameSize = 128;

	/**
	 * Counts handler messages; most modes stop advancing it at 100. It is reset to 0 whenever a
	 * new animation starts.
	 */
	protected long animationTick = 0;
	private String scoreData = "";
	private String summaryTitle = "";
	/**
	 * Play mode indexes this array by target type. Only slots 0, 1, 2, 3 and 6 are filled, and
	 * types 4 and 5 are drawn without a filter.
	 */
	private final ColorMatrix[] colorMatrices = new ColorMatrix[10];

	/**
	 * Number of frames drawn since the current nuke flash began.
	 */
	private int flashCounter = 0;

	/**
	 * onDraw draws nothing while this is false, which keeps it from touching bitmaps that
	 * unloadBitmaps has dropped.
	 */
	private boolean ready = true;

	@Override
	public void onWindowVisibilityChanged(final int visibility) {
		Log.d(this.getClass().toString(), "onWindowVisibilityChanged view to " + visibility);

		// scale the bitmaps only the first time the view becomes visible
		if (visibility == View.VISIBLE && !loaded) {
			scaleBitmapsToScreen();
			loaded = true;
			// Restarts the tick so the first screen's animation begins from zero.
			animationTick = 0;
		}
	}

	/**
	 * Each message this handler receives advances animationTick and invalidates the view.
	 */
	Handler handler = new GameViewHandler(this);

	public GameView(final Context context) {
		super(context);
		activity = (ShoottheBirdActivity)context;

		colorMatrices[0] = new ColorMatrix();
		colorMatrices[1] = new ColorMatrix();
		colorMatrices[2] = new ColorMatrix();
		colorMatrices[3] = new ColorMatrix();
		colorMatrices[6] = new ColorMatrix();

		// setRotate turns hue about the red axis (0) by 110° for type 1 and about the blue axis
		// (2) by 100° for type 2. Type 3 is fully desaturated to grey, and slots 0 and 6 keep the
		// identity matrix.
		colorMatrices[1].setRotate(0,110);
		colorMatrices[2].setRotate(2,100);
		colorMatrices[3].setSaturation(0);

		setKeepScreenOn(true);
	}

	/**
	 * Decodes the resource at its native size, then scales it to the requested size.
	 */
	private Bitmap loadScaledBitmap(final int id, final int width, final int height, final boolean filtering) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id), width, height, filtering);
    }

	public Bitmap flipHorizontal(final Bitmap input) {
	    final Matrix matrix = new Matrix();
	    // The -1 in the x scale mirrors the image. createBitmap shifts the transformed bounds back
	    // to the origin, so the result has the input's size.
	    matrix.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });
	    return Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
	}

	/**
	 * createBitmap sizes the output to the rotated bounds, so angles that are not multiples of 90°
	 * give a larger bitmap. A 72 px square turned 135° becomes about 102 px (72 × (cos45° +
	 * sin45°)), and it is drawn at the same x, y as the live frame.
	 */
	public Bitmap rotateBitmap(final Bitmap input, final float angle) {
		final Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, false);
	}

	/**
	 * Zeroing the tick makes the handler count 100 ticks before it hides the level banner.
	 */
	public void showScoreText() {
		GameView.showScore = true;
		animationTick = 0;
	}

	/**
	 * Mode 5 reads this data as '#'-separated lines, with '_' standing for spaces.
	 */
	public void setUploadData(final String data, final String summaryTitle) {
		scoreData = data;
		this.summaryTitle = summaryTitle;
	}

	/**
	 * birdFrames must already exist, so loadBitmaps has to run first or the array stores below
	 * fail.
	 */
	public void scaleBitmapsToScreen() {
		Log.d(this.getClass().toString(), "on activity fit");

        // birdSize is the diagonal dpi divided by 5. For xdpi = ydpi = 320, sqrt(320² + 320²) ≈
        // 452.5, which gives 90.
        GameView.birdSize = (int)(Math.sqrt(Math.pow(activity.metrics.xdpi,2)+Math.pow(activity.metrics.ydpi,2))/5);
		Log.e("stba", GameView.birdSize+" <- size");

		// The logo is the screen height minus 210, at a 16:9 width. On a 1080 px tall screen that
		// is 870 high and 1546 wide.
		logoBitmap = loadScaledBitmap(R.drawable.stb_logo, (int)(1.7777778f * (activity.metrics.heightPixels-210)), activity.metrics.heightPixels-210, true);
		backgroundBitmap = loadScaledBitmap(R.drawable.landscape_3, activity.metrics.widthPixels, activity.metrics.heightPixels, true);
		nukeBackgroundBitmap = loadScaledBitmap(R.drawable.landscape_3_nuke, activity.metrics.widthPixels, activity.metrics.heightPixels, true);
		woodBitmap = loadScaledBitmap(R.drawable.wood, activity.metrics.widthPixels, activity.metrics.heightPixels, true);

		// onDraw reads types 4 and 5 at index type-3, so the bonus package (type 4) sits at 1 and
		// the fatman (type 5) at 2. Only direction 2, frame 0 is filled, and [1][0][0] below.
		birdFrames[2][2][0] = loadScaledBitmap(R.drawable.fatman, GameView.birdSize, GameView.birdSize, true);
		birdFrames[1][2][0] = loadScaledBitmap(R.drawable.package_favourite, GameView.birdSize, GameView.birdSize, true);

		// Direction 1 holds the source art and direction 0 its mirror. Frame 2 is frame 1 rotated
		// as the falling pose. These scaled frames replace the unscaled ones that loadBitmaps
		// stored.
		birdFrames[0][1][0] = loadScaledBitmap(R.drawable.bird_a, GameView.birdSize, GameView.birdSize, true); // izquierda
		birdFrames[0][1][1] = loadScaledBitmap(R.drawable.bird_a_1, GameView.birdSize, GameView.birdSize, true); // izquierda
		birdFrames[0][1][2] = rotateBitmap(birdFrames[0][1][1], -45-90); // izquierda muerto

		birdFrames[0][0][0] = flipHorizontal(birdFrames[0][1][0]); // derecha
		birdFrames[0][0][1] = flipHorizontal(birdFrames[0][1][1]); // derecha
		birdFrames[0][0][2] = rotateBitmap(birdFrames[0][0][1], 45+90); // derecha muerto
		birdFrames[1][0][0] = birdFrames[0][0][0]; // ground crawler (type 6), always going right

		ready = true;
	}

	/**
	 * Allocates birdFrames as 3×3×3 and decodes the art used before scaling. The loading screen
	 * (mode 0) draws woodBitmap and titleBitmap from here, since scaleBitmapsToScreen only runs
	 * once the window is visible.
	 */
	public void loadBitmaps() {
		Log.d(this.getClass().toString(), "on activity load");

		birdFrames = new Bitmap[3][3][3];

		birdBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bird_a), frameSize, frameSize, false);
		fatmanBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fatman), frameSize, frameSize, false);
		favouriteBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.package_favourite), frameSize, frameSize, false);

		woodBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wood);
		backIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_back), 64, 64, false);
		goldMedalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gold_medal), frameSize, frameSize, false);
		targetBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.daisy_air_rifle_target), frameSize, frameSize, false);
		exitBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.exit), frameSize, frameSize, false);
		titleBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mc_game), 240, 180, false);
		informationBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.information), 64, 64, false);
		lifeBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.life), 16, 16, true);
		successBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.agt_action_success), frameSize, frameSize, false);
		failBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.agt_action_fail1), frameSize, frameSize, false);

		birdFrames[0][1][0] = BitmapFactory.decodeResource(getResources(), R.drawable.bird_a);
		birdFrames[0][1][1] = BitmapFactory.decodeResource(getResources(), R.drawable.bird_a_1);

		ready = true;
	}

	/**
	 * Drops every bitmap reference and clears ready so onDraw stops drawing. The memory is freed
	 * only once the bitmaps become unreachable, and System.gc is just a request.
	 */
	public void unloadBitmaps() {
		Log.d(this.getClass().toString(), "on activity unload");

		backgroundBitmap = null;
		nukeBackgroundBitmap = null;
		woodBitmap = null;
		goldMedalBitmap = null;
		targetBitmap = null;
		exitBitmap = null;
		logoBitmap = null;
		lifeBitmap = null;
		birdFrames = null;
		titleBitmap = null;
		informationBitmap = null;
		backIconBitmap = null;
		successBitmap = null;
		failBitmap = null;
		birdBitmap = null;
		fatmanBitmap = null;
		favouriteBitmap = null;
		birdFrames = null;

		ready = false;

		System.gc();
	}

	public int getDrawingMode() {
		return drawingMode;
	}

	/**
	 * One Paint is shared across all modes, so its text, filter, shadow and style are reset at the
	 * start of every frame.
	 */
	@Override
	public void onDraw(final Canvas canvas) {
		if (!ready) return;

		activity.state.frameCount++;

		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setTypeface(null);
		paint.setStyle(Style.FILL);
		paint.setColorFilter(null);
		paint.setShadowLayer(0, 0, 0, Color.BLACK);


		if (drawingMode == 0) { // loading screen
			canvas.drawBitmap(woodBitmap, 0, 0, paint);

			paint.setStyle(Style.FILL);
			paint.setTypeface(typeface);
			paint.setTextSize(35);
			paint.setColor(Color.WHITE);
			paint.setShadowLayer(5, 0, 0, Color.BLACK);

			canvas.drawBitmap(titleBitmap, (getWidth()-220)/2, getHeight()-125, paint);
			canvas.drawText("loading ...",(getWidth()-paint.measureText("loading ..."))/2,getHeight()/2,paint);
		}
		else if (drawingMode == 1) { // main menu
			canvas.drawRect(0,0,getWidth(),getHeight(),paint);
			canvas.drawBitmap(woodBitmap, 0, 0, paint);

			canvas.drawBitmap(informationBitmap, getWidth()-informationBitmap.getWidth()-10, 10, paint);

			// The logo's y is 4 × tick - 400. The handler adds 2 per message in this mode, so the
			// logo moves from -400 to 0 over 50 messages. The side icons slide in by tick - 100 in
			// the same way.
			canvas.drawBitmap(logoBitmap, (getWidth()-logoBitmap.getWidth())/2.0f, -(400)+(animationTick*4), paint);

			// The three menu buttons are centred at 1/6, 1/2 and 5/6 of the width.
			final int xmedal = (int)(getWidth()/6.0f);
			final int xtarget = (int)(getWidth()/2.0f);
			final int xexit = (int)(getWidth()-(getWidth()/6.0f));

			canvas.drawBitmap(goldMedalBitmap, xmedal-(frameSize/2)-100+animationTick, getHeight()-200, paint);
			canvas.drawBitmap(targetBitmap, xtarget-(frameSize/2), getHeight()-200+100-animationTick, paint);
			canvas.drawBitmap(exitBitmap, xexit-(frameSize/2)+100-animationTick, getHeight()-200, paint);

			paint.setTypeface(typeface);
			paint.setColor(Color.WHITE);
			paint.setTextSize(35);

			canvas.drawText("leader-",xmedal-(paint.measureText("leader-")/2)-100+animationTick,getHeight()-50,paint);
			canvas.drawText("boards",xmedal-(paint.measureText("boards")/2)-100+animationTick,getHeight()-10,paint);

			canvas.drawText("play",xtarget-(paint.measureText("play")/2),getHeight()-30+100-animationTick,paint);
			canvas.drawText("quit",xexit-(paint.measureText("quit")/2)+100-animationTick,getHeight()-30,paint);
		}
		else if (drawingMode == 2) { // game mode
			if (!nukeBackground)
				canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
			else
				canvas.drawBitmap(nukeBackgroundBitmap, 0, 0, paint);

			if (GameView.animateHud) {
				// Black fade-in whose alpha is 255 - tick × 2.55. At tick 0 it is opaque, and at
				// tick 50 the alpha is 128.
				paint.setColor(Color.argb(255-((int)(animationTick*2.55)), 0,0,0));
				canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			}

			if (activity.birds!=null) {
				for (final Target d : activity.birds.toArray(new Target[activity.birds.size()])) {
					if (d!=null && d.active) {
						// Types 4 and 5 are drawn unfiltered from their own slot (type - 3). Every
						// other type shares the type 0 art, tinted by its colour matrix.
						if (d.type>=4 && d.type!=6) {
							canvas.drawBitmap(birdFrames[d.type-3][d.direction][d.phase],d.x,d.y,paint);
						} else {
							paint.setColorFilter(new ColorMatrixColorFilter(colorMatrices[d.type]));

							// Dead targets show frame 2, the rotated falling pose. A dead type 6
							// is not drawn at all.
							if (d.alive) {
								if (d.type!=6) {
									canvas.drawBitmap(birdFrames[0][d.direction][d.phase],d.x,d.y,paint);
								} else {
									canvas.drawBitmap(birdFrames[1][0][0],d.x,d.y,paint);
								}
							} else {
								if (d.type!=6) {
									canvas.drawBitmap(birdFrames[0][d.direction][2],d.x,d.y,paint);
								}
							}
							paint.setColorFilter(null);
						}
					}
				}
			}
			paint.setColorFilter(null);

			if (nukeFlash) {
				flashCounter++;
				// Alpha drops 2.55 per frame and reaches 0 at counter 100, where it stays. The flash
				// ends once the counter passes 150.
				paint.setColor(Color.argb(Math.max(0, 255-((int)(flashCounter*2.55))), 255,255,255));
				canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

				if (flashCounter>150) {
					nukeFlash = false;
					flashCounter = 0;
				}
			}

			// While showScore is set, the level number is drawn large and centred on the screen.
			if (GameView.showScore) {
				paint.setColor(Color.BLACK);
				paint.setShadowLayer(5, 0, 0, Color.RED);

				paint.setTextSize(100);
				paint.setStyle(Style.FILL);

				canvas.drawText(""+activity.state.getLevel(), (int)((getWidth()-paint.measureText(""+activity.state.getLevel()))/2.0f), getHeight()/2, paint);
				paint.setShadowLayer(0, 0, 0, Color.BLACK);
			}

			final int[] gradientColors = { Color.argb(255,0,24,48), Color.argb(255,0,12,48), Color.argb(255,0,24,48) };
			final float[] gradientPositions = { 0, 0.5f, 1 };

			paint.setStyle(Style.FILL);
			paint.setColor(Color.rgb(255, 0, 24));
			// The HUD bar is a 20 px vertical gradient. During the intro its bottom edge is tick -
			// 80, so it slides down from above the screen. Both the bar and the life icons reach
			// their fixed positions (20 and 2) at tick 100.
			paint.setShader(new LinearGradient(0, 0, 0, 20, gradientColors, gradientPositions, Shader.TileMode.CLAMP));

			paint.setShadowLayer(2, 0, 0, Color.BLACK);
			if (GameView.animateHud)
				canvas.drawRect(0,0,getWidth(),-80+animationTick,paint);
			else
				canvas.drawRect(0,0,getWidth(),20,paint);

			paint.setShader(null);
			paint.setColor(Color.WHITE);
			paint.setTextSize(16);

			if (GameView.animateHud) {
				canvas.drawText("Wave: "+activity.state.getLevel()+"  Score: "+activity.state.getScore(),0,-83+animationTick,paint);

				// Life icons are 16 px wide and placed 17 px apart from the right edge, with the
				// first at width - 17.
				for (int i=1;i<=activity.state.getLives();i++) {
					canvas.drawBitmap(lifeBitmap, getWidth()-(i*17), -98+animationTick, paint);
				}
			} else {
				canvas.drawText("Wave: "+activity.state.getLevel()+"  Score: "+activity.state.getScore(),0,16,paint);

				for (int i=1;i<=activity.state.getLives();i++) {
					canvas.drawBitmap(lifeBitmap, getWidth()-(i*17), 2, paint);
				}
			}
		} else if (drawingMode == 4) { // score uploading ask box
			canvas.drawBitmap(woodBitmap, 0, 0, paint);

			canvas.drawBitmap(backIconBitmap, getWidth()-64, 0, paint);

			paint.setColor(Color.WHITE);
			paint.setTextSize(16f);
			canvas.drawText("You are about to upload your score to our servers.", 5, 22.0f, paint);
			canvas.drawText("The uploaded data contains your username and your score.", 5, 44.0f, paint);

			canvas.drawText("Username: "+activity.state.username, 5, 88.0f, paint);
			canvas.drawText("Score:          "+activity.state.maxScore+"P", 5, 110.0f, paint);
			// This uses float division, so with zero shots it prints NaN or Infinity instead of
			// throwing.
			canvas.drawText("Precision:   "+(((float)activity.state.hits/(float)activity.state.shots)*100.0f)+"%", 5, 132.0f, paint);

			paint.setStyle(Style.FILL);
			paint.setColor(Color.BLACK);

			// Two rounded buttons split the bottom 75 px into a left half and a right half.
			canvas.drawRoundRect(new RectF(5,this.getHeight()-80,(int)(this.getWidth()/2.0f)-5,this.getHeight()-5), 10.0f, 10.0f, paint);
			canvas.drawRoundRect(new RectF((int)(this.getWidth()/2.0f)+5,this.getHeight()-80,this.getWidth()-5,this.getHeight()-5), 10.0f, 10.0f, paint);

			paint.setTextSize(45);
			paint.setColor(Color.WHITE);

			canvas.drawText("Username", (this.getWidth()/2.0f - paint.measureText("Username")) / 2.0f, this.getHeight()-25, paint);
			canvas.drawText("Upload", (this.getWidth()/2.0f)+((this.getWidth()/2.0f - paint.measureText("Upload")) / 2.0f), this.getHeight()-25, paint);
		} else if (drawingMode == 5) { // score uploading result box
			canvas.drawBitmap(woodBitmap, 0, 0, paint);

			canvas.drawBitmap(backIconBitmap, getWidth()-64, 0, paint);

			paint.setColor(Color.WHITE);
			paint.setTextSize(30);

			// First '_' becomes a space, then the text is split on '#'. At least five parts are
			// needed, and only the first five are drawn, 40 px apart. For example, "a_b#c#d#e#f"
			// shows "a b", "c", "d", "e", "f".
			final String[] lines = scoreData.replaceAll("_"," ").split("#");
			if (lines!=null &&lines.length>4) {
				for (int i=0; i<=4;i++)
					canvas.drawText(lines[i], 0, (i+1)*40, paint);
			} else {
				canvas.drawText("No data.", 5, 35.0f, paint);
			}

			paint.setTextSize(80);

			// now draw the title
			if (!summaryTitle.equals(""))
				canvas.drawText(summaryTitle+".", (this.getWidth()-paint.measureText(summaryTitle+"."))/2, this.getHeight()-25, paint);
		} else if (drawingMode == 3) { // drawing score
			canvas.drawBitmap(woodBitmap, 0, 0, paint);

			canvas.drawBitmap(backIconBitmap, getWidth()-64, 0, paint);

			paint.setColor(Color.BLACK);
			paint.setTextSize(100);

			canvas.drawText(activity.state.getScore()+"P", 20, this.getHeight()/2.0f, paint);
		} else if (drawingMode == 6) { // drawing help
			canvas.drawBitmap(woodBitmap, 0, 0, paint);

			// Filters 0, 1 and 2 show the type 0, 1 and 2 colours side by side, each one frameSize
			// apart.
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrices[0]));
			canvas.drawBitmap(birdBitmap, (this.getWidth()/2)-frameSize*1.5f, (frameSize-GameView.birdSize)/2, paint);

			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrices[1]));
			canvas.drawBitmap(birdBitmap, (this.getWidth()/2)-frameSize/2, (frameSize-GameView.birdSize)/2, paint);

			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrices[2]));
			canvas.drawBitmap(birdBitmap, (this.getWidth()/2)+frameSize/2, (frameSize-GameView.birdSize)/2, paint);

			paint.setColor(Color.WHITE);
			paint.setColorFilter(null);

			canvas.drawBitmap(successBitmap, 0, getHeight()-frameSize*2, paint);
			canvas.drawBitmap(failBitmap, 0, getHeight()-frameSize, paint);

			paint.setTypeface(typeface);
			paint.setTextSize(70);
			canvas.drawText("touch", frameSize+32.0f, getHeight()-frameSize-39.0f, paint);
			canvas.drawText("escape", frameSize+32.0f, getHeight()-39.0f, paint);
		} else if (drawingMode == 7) { // drawing grayscale help
			canvas.drawBitmap(woodBitmap, 0, 0, paint);

			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrices[3]));
			canvas.drawBitmap(birdBitmap, (this.getWidth()/2)-frameSize/2, (frameSize-GameView.birdSize)/2, paint);

			paint.setColor(Color.WHITE);
			paint.setColorFilter(null);

			// The icons swap rows compared with mode 6 while the text stays put. This pairs
			// "touch" with the fail icon and "escape" with the success icon for grey birds.
			canvas.drawBitmap(successBitmap, 0, getHeight()-frameSize, paint);
			canvas.drawBitmap(failBitmap, 0, getHeight()-frameSize*2, paint);

			paint.setTypeface(typeface);
			paint.setTextSize(70);
			canvas.drawText("touch", frameSize+32.0f, getHeight()-frameSize-39.0f, paint);
			canvas.drawText("escape", frameSize+32.0f, getHeight()-39.0f, paint);
		} else if (drawingMode == 8) { // drawing fatman help
			canvas.drawBitmap(woodBitmap, 0, 0, paint);

			canvas.drawBitmap(fatmanBitmap, (this.getWidth()/2)-frameSize/2, (frameSize-GameView.birdSize)/2, paint);

			paint.setColor(Color.WHITE);
			paint.setColorFilter(null);

			canvas.drawBitmap(successBitmap, 0, getHeight()-frameSize, paint);

			paint.setTypeface(typeface);
			paint.setTextSize(70);
			canvas.drawText("every 123 killed birds", 10, getHeight()-frameSize-39.0f, paint);
			canvas.drawText("touch", frameSize+32.0f, getHeight()-39.0f, paint);
		} else if (drawingMode == 9) { // drawing bonus package help
			canvas.drawBitmap(woodBitmap, 0, 0, paint);

			canvas.drawBitmap(favouriteBitmap, (this.getWidth()/2)-frameSize/2, (frameSize-GameView.birdSize)/2, paint);

			paint.setColor(Color.WHITE);
			paint.setColorFilter(null);

			canvas.drawBitmap(successBitmap, 0, getHeight()-frameSize, paint);

			paint.setTypeface(typeface);
			paint.setTextSize(70);
			canvas.drawText("every 10th wave", 10, getHeight()-frameSize-39.0f, paint);
			canvas.drawText("touch", frameSize+32.0f, getHeight()-39.0f, paint);
		} else if (drawingMode == 10) { // explain "reverse factor"
			canvas.drawBitmap(woodBitmap, 0, 0, paint);

			paint.setColor(Color.WHITE);
			paint.setTextSize(30);
			paint.setTypeface(typeface);

			canvas.drawText("the more you swipe ...", 10, 30.0f, paint);
			canvas.drawText("... the less points you get!", (this.getWidth()-paint.measureText("... the less points you get!"))-10.0f, this.getHeight()-30f, paint);

			paint.setTextSize(50);
			canvas.drawText("okay, got it", (this.getWidth()-paint.measureText("okay, got it"))/2.0f, this.getHeight()/2, paint);
		}
	}

	/**
	 * Only stores the mode. Both the next onDraw and GameViewHandler read it.
	 */
	public void setDrawingMode(final int mode) {
		drawingMode = mode;
	}

	/**
	 * Restarts the flash from counter 0. nukeBackground is set true whatever the value of enable,
	 * and this method never clears it.
	 */
	public void setNukeAnimation(final boolean enable) {
		flashCounter = 0;
		nukeFlash = enable;
		nukeBackground = true;
	}
}
