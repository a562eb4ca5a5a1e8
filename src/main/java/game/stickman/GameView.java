/*
 * Runs a stick-and-pole platform game on a SurfaceView with its own drawing thread. The
 * constructor cuts a 4x4 sprite sheet into four animations, loads the saved best score and ten
 * sounds, and builds the first pair of platforms. run calls drawFrame about every 50 ms. In
 * drawFrame, a held touch grows the pole and release rotates it flat. The stickman then walks and
 * either lands, which starts a leftward scroll that ends in generatePlatforms, or falls.
 * onTouchEvent sets touchHeld and canJump on the UI thread, and the game thread reads them each
 * frame; sounds go out as messages to the static soundHandler.
 */
package game.stickman;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalvozo.stickman.MainActivity;
import com.dalvozo.stickman.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class GameView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
	public static Context appContext;
	public Thread gameThread;
	public final SurfaceHolder surfaceHolder;
	/**
	 * True while a finger is down; drawFrame changes the pole length only while it is set.
	 */
	public boolean touchHeld = false;
	public final Paint linePaint;
	public final Paint platformPaint;

	public Canvas canvas;
	public static boolean running;
	/**
	 * Pole length in px. While held it changes by 10 per frame and stays between 0 and
	 * screenHeight - 350.
	 */
	public int jumpOffset = 0;
	public int bestScore;

	/**
	 * Direction of pole growth; it flips at either limit, so a held pole keeps bouncing in length.
	 */
	public boolean rising = true;
	public int swingPhase = 0;
	public int currentScore;
	/**
	 * Landings in the current run; copied to currentScore after each swing and zeroed after a
	 * fall.
	 */
	public int stackCount = 0;
	/**
	 * fallen marks a miss and is decided at release; falling is set later, once the stickman
	 * starts to drop.
	 */
	public boolean fallen = false;
	public boolean falling = false;
	/**
	 * Gates a new press: cleared on press and set again only when the scroll after a landing ends.
	 */
	public boolean canJump = true;
	/**
	 * Frames spent walking with the pole flat; a walk is cut off at 30 frames on a miss and 35 on
	 * a landing.
	 */
	public int swingFrames = 0;

	/**
	 * dropping is the scroll phase after a landing; each of its dropFrames moves the scene 20 px.
	 */
	public boolean dropping = false;
	public int dropFrames = 0;
	public static int screenHeight;
	public static int screenWidth;
	/**
	 * Platform edges as passed to drawRect, left then right, so each *Width field holds a right x,
	 * not a width.
	 */
	public int platformStartX = 0;
	public int platformStartWidth = 0;
	public int platformEndX = 0;
	public int platformEndWidth = 0;
	/**
	 * Edges as last built by generatePlatforms; each scroll frame shifts from these fixed values,
	 * not from the moving ones.
	 */
	public int prevStartX = 0;
	public int prevStartWidth = 0;
	public int prevEndX = 0;
	public int prevEndWidth = 0;
	public SpriteAnimation[] sprites;
	public final DrawPosition drawPosition;
	/**
	 * Pixels walked per frame, set from the screen width in the constructor.
	 */
	public float scale;
	/**
	 * homeX is where the stickman stands. groundY is the sprite top, 56 px above the platform top
	 * at screenHeight - 350.
	 */
	public final int homeX;
	public final int groundY;
	/**
	 * targetX is where the walk ends, homeX + landedX. currentX is the stickman's x, and fallY is
	 * its y while falling.
	 */
	public int targetX;
	public int landedX;
	public int currentX;
	public int fallY;
	// user_data_huochairen数据保存
	public SharedPreferences prefs;

	public final SoundPool soundPool;
	/**
	 * Maps sound keys 1 to 10 to SoundPool ids for playSound.
	 */
	public final HashMap soundIds;
	/**
	 * Static, so listeners can post sound messages without a GameView reference. Each constructor
	 * rebuilds it.
	 */
	public static GameMessageHandler soundHandler;

	public GameView(Context context, int width, int height) {
		super(context);
		this.scale = 20.0f;
		this.targetX = 0;
		this.landedX = 0;
		this.currentX = 0;
		this.fallY = 0;
		this.prefs = null;
		this.bestScore = 0;
		this.currentScore = 0;
		appContext = context;
		screenWidth = width;
		screenHeight = height;
		this.surfaceHolder = getHolder();
		this.surfaceHolder.addCallback(this);
		this.linePaint = new Paint();
		this.linePaint.setColor(Color.BLACK);
		this.linePaint.setStrokeWidth(5.0f);
		this.linePaint.setAntiAlias(true);
		setFocusable(true);
		this.platformPaint = new Paint();
		this.platformPaint.setAntiAlias(true);
		this.platformPaint.setColor(Color.BLACK);
		// Negative arguments make generatePlatforms pick a random start left edge from 0 to 49 and
		// a right edge of 100.
		generatePlatforms(0,-1,-1);
		// 初始化精灵动画,加载精灵动画的素材
		// 声明一个空的二维数组
		Bitmap[][] frames = new Bitmap[4][4];
		// 声明了一个设置图像的选择项的类
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 使用RGB_565像素格式解码
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream spriteStream = appContext.getResources().openRawResource(R.drawable.sprite);
		Bitmap sheet = BitmapFactory.decodeStream(spriteStream, null, options);
		try {
			spriteStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 除以X轴的总张数,就是初步算得切的距离
		int frameWidth = sheet.getWidth() / 4;
		// 除y轴的总张数,就是初步算得切的距离
		int frameHeight = sheet.getHeight() / 4;
		// 总共分X轴多少张就循环多少次
		for (int row = 1; row <= 4; row++) {
			// 总共分Y轴多少张就循环多少次
			for (int column = 1; column <= 4; column++) {
				// 对应索引的二维数组里的一个小图,得到动态设置切的距离
				frames[row - 1][column - 1] = Bitmap.createBitmap(sheet, sheet.getWidth() * (column - 1) / 4, sheet.getHeight() * (row - 1) / 4, frameWidth, frameHeight);
			}
		}
		if (!sheet.isRecycled()) {
			sheet.recycle();
		}
		// Row r of the sheet becomes animation r, with four 150 ms frames. A 400x400 sheet gives
		// 100x100 frames, and frame [1][2] is taken at x 200, y 100.
		this.sprites = new SpriteAnimation[4];
		for (int actionIndex = 0; actionIndex < 4; actionIndex++) {
			this.sprites[actionIndex] = new SpriteAnimation(frames[actionIndex], new int[]{150,150,150,150});
		}
		// The division is integer first: width 1080 gives 1080/480 = 2, so the scale is 40. Any
		// width under 480 gives 0.
		this.scale = (screenWidth/480)*20;
		this.homeX = 45;
		this.groundY = screenHeight - 350 - 56;
		this.drawPosition = new DrawPosition(this.sprites, this.groundY);
		// Loads the best score and starts the current score at 0, storing it as score_now and
		// showing both in MainActivity's views.
		this.prefs = appContext.getSharedPreferences("user_data_huochairen", Context.MODE_PRIVATE);
		this.bestScore = this.prefs.getInt("score_best", 0);
		MainActivity.bestScoreView.setText(this.bestScore + "");
		this.currentScore = 0;
		this.prefs.edit().putInt("score_now", this.currentScore).commit();
		MainActivity.nowScoreView.setText(this.currentScore + "");
		this.stackCount = 0;
		//音效播放
		this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		this.soundIds = new HashMap();
		this.soundIds.put(Integer.valueOf(1), Integer.valueOf(this.soundPool.load(appContext, R.raw.soundpopupopen, 1)));
		this.soundIds.put(Integer.valueOf(2), Integer.valueOf(this.soundPool.load(appContext, R.raw.gameover, 1)));
		this.soundIds.put(Integer.valueOf(3), Integer.valueOf(this.soundPool.load(appContext, R.raw.collectinglife, 1)));
		this.soundIds.put(Integer.valueOf(4), Integer.valueOf(this.soundPool.load(appContext, R.raw.checkpoint1, 1)));
		this.soundIds.put(Integer.valueOf(5), Integer.valueOf(this.soundPool.load(appContext, R.raw.soundclickcommonbutton, 1)));
		this.soundIds.put(Integer.valueOf(6), Integer.valueOf(this.soundPool.load(appContext, R.raw.ok1, 1)));
		this.soundIds.put(Integer.valueOf(7), Integer.valueOf(this.soundPool.load(appContext, R.raw.ok2, 1)));
		this.soundIds.put(Integer.valueOf(8), Integer.valueOf(this.soundPool.load(appContext, R.raw.ok3, 1)));
		this.soundIds.put(Integer.valueOf(9), Integer.valueOf(this.soundPool.load(appContext, R.raw.ok4, 1)));
		this.soundIds.put(Integer.valueOf(10), Integer.valueOf(this.soundPool.load(appContext, R.raw.ok5, 1)));

		soundHandler = new GameMessageHandler(this,1);
	}

	/**
	 * Draws one frame and advances the game state while run holds the locked canvas. Order:
	 * background and platforms, pole growth, then scroll or idle stickman, then swing, walk or
	 * fall once released, and the score last.
	 */
	public final void drawFrame() {
		int dropDistance;
		int nextEndWidth;
		this.canvas.drawRGB(136, 183, 245);
		this.canvas.drawRect((float) this.platformStartX, (float) ((screenHeight - 350) - 2.5f), (float) this.platformStartWidth, (float) screenHeight, this.platformPaint);
		this.canvas.drawRect((float) this.platformEndX, (float) ((screenHeight - 350) - 2.5f), (float) this.platformEndWidth, (float) screenHeight, this.platformPaint);
		if (this.touchHeld) {
			if (this.rising) {
				this.jumpOffset += 10;
			} else {
				this.jumpOffset -= 10;
			}
			// A length of screenHeight - 350 would reach the top of the screen from the platform
			// top, so growth reverses there; at 0 it grows again.
			if (this.jumpOffset >= screenHeight - 350) {
				this.rising = false;
			}
			if (this.jumpOffset <= 0) {
				this.rising = true;
			}
		}
		// Scroll after a landing. Everything moves left 20 px per frame from the prev* snapshot
		// until the stickman is back at homeX.
		if (this.dropping) {
			this.dropFrames++;
			dropDistance = this.dropFrames * 20;
			this.canvas.drawLine(0.0f, (float) (screenHeight - 350), (float) this.platformEndX, (float) (screenHeight - 350), this.linePaint);
			nextEndWidth = this.prevEndWidth;
			int endShift = nextEndWidth - dropDistance;
			// The end platform's right edge stops at x 100, where the pole stands, and shrink is
			// how far it has moved. E.g. prevEndWidth 400 at frame 5: 400 - 100 = 300, so shrink
			// is 100.
			if (endShift < 100) {
				this.platformEndWidth = 100;
			} else {
				this.platformEndWidth = endShift;
			}
			int shrink = nextEndWidth - this.platformEndWidth;
			this.platformStartX = this.prevStartX - shrink;
			// Clamped at 0, so a start platform pushed past the left edge stays at the screen
			// edge.
			if (this.platformStartX < 0) {
				this.platformStartX = 0;
			}
			this.platformStartWidth = this.prevStartWidth - shrink;
			if (this.platformStartWidth < 0) {
				this.platformStartWidth = 0;
			}
			this.platformEndX = this.prevEndX - shrink;
			if (this.platformEndX < 0) {
				this.platformEndX = 0;
			}
			// The stickman moves with the scroll, from targetX back toward homeX.
			this.currentX = this.targetX - dropDistance;
			// Back at x homeX, the reached platform becomes the start and a new target is built
			// farther out for higher scores.
			if (this.currentX <= this.homeX) {
				this.currentX = this.homeX;
				this.platformStartX = this.platformEndX;
				this.platformStartWidth = this.platformEndWidth;
				generatePlatforms(this.currentScore,this.platformStartX,this.platformEndWidth);
				this.dropFrames = 0;
				this.canJump = true;
				this.dropping = false;
				soundHandler.obtainMessage(4,"ok3").sendToTarget();
			}
			drawSprite(this.canvas, true);
			this.drawPosition.drawX = (float) this.currentX;
			this.drawPosition.drawY = (float) this.groundY;
		} else if (this.swingPhase < 90) {
			this.canvas.drawLine(0.0f, (float) (screenHeight - 350), (float) this.platformStartX, (float) (screenHeight - 350), this.linePaint);
			this.drawPosition.frameIndex = 2;
			this.currentX = this.homeX;
			this.drawPosition.drawX = (float) this.currentX;
			this.drawPosition.drawY = (float) this.groundY;
			drawSprite(this.canvas, true);
		} else {
			this.canvas.drawLine(0.0f, (float) (screenHeight - 350), (float) this.platformStartX, (float) (screenHeight - 350), this.linePaint);
		}
		// A held pole is drawn straight up from x 100.
		if (this.jumpOffset > 0 && this.touchHeld) {
			this.canvas.drawLine((float) 100, (float) (screenHeight - 350), (float) 100, (float) ((screenHeight - 350) - this.jumpOffset), this.linePaint);
		}
		if (this.jumpOffset > 0 && !this.touchHeld) {
			if (this.swingPhase == 0) {
				// Decided once, on the first frame after release. The pole must span the gap and
				// must not pass the end platform's right edge, both measured from the start
				// platform's right edge. E.g. start right edge 100, end platform 250 to 330: poles
				// of 150 to 230 land and the walk goes 230 px, while a 140 pole misses and the
				// walk goes 140 px.
				int platformGap = this.platformEndX - this.platformStartWidth;
				if (this.jumpOffset >= platformGap && this.jumpOffset <= this.platformEndWidth - this.platformStartWidth) {
					this.stackCount++;
					this.landedX = this.platformEndWidth - this.platformStartWidth;
				} else {
					this.fallen = true;
					this.landedX = this.jumpOffset;
				}
				this.targetX = this.homeX + this.landedX;
			}
			// swingPhase is the pole angle in degrees, 10 per frame. 0 is upright, 90 is flat, and
			// 180 hangs down (reached only when falling).
			this.swingPhase += 10;
			// While falling, the sprite sinks scale*0.2 px per degree past 90, capped at
			// screenHeight.
			if (this.falling) {
				if (this.swingPhase > 180) {
					this.swingPhase = 180;
				}
				this.drawPosition.frameIndex = 2;
				// E.g. scale 40 at 180 degrees: 40 * 90 * 0.2 = 720 px below groundY, before the
				// cap.
				this.fallY = (int) (this.scale * (this.swingPhase - 90) * 0.2d);
				this.fallY += this.groundY;
				if (this.fallY - screenHeight > 0) {
					this.fallY = screenHeight;
				}
				this.drawPosition.drawY = (float) this.fallY;
				this.drawPosition.drawX = (float) (this.targetX + 15);
				drawSprite(this.canvas, true);
			} else if (this.swingPhase > 90) {
				this.swingPhase = 90;
				this.swingFrames++;
				// A miss turns into a fall after 30 walk frames or on reaching the pole tip.
				if (this.fallen && (this.swingFrames == 30 || this.currentX >= this.targetX)) {
					this.falling = true;
				}
				this.drawPosition.frameIndex = 2;
				// E.g. scale 40 and targetX 275: step 6 gives 45 + 240 = 285, so x is pinned at
				// 275 and the standing frame is shown.
				this.currentX = this.homeX + ((int) (((float) this.swingFrames) * this.scale));
				if (this.currentX - this.targetX < 0) {
					this.drawPosition.drawX = (float) this.currentX;
					this.drawPosition.drawY = (float) this.groundY;
					// false plays the walk animation by elapsed time; the true call below shows
					// the standing frame.
					drawSprite(this.canvas, false);
				} else {
					this.currentX = this.targetX;
					this.drawPosition.drawX = (float) this.currentX;
					this.drawPosition.drawY = (float) this.groundY;
					drawSprite(this.canvas, true);
				}
			}
			// 将棒子绕底端旋转 swingPhase 度
			double angle = (this.swingPhase + 180) * Math.PI / 180.0d;
			// The 180 offset turns the tip into (L sin p, -L cos p) from the base. A 200 px pole
			// at p 90 ends at (300, screenHeight - 350).
			double relX = -this.jumpOffset * Math.sin(angle);
			double relY = this.jumpOffset * Math.cos(angle);
			this.canvas.drawLine(100, screenHeight - 350, 100 + (int) relX, screenHeight - 350 + (int) relY, this.linePaint);
			// A landing ends once the walk reaches targetX or lasts 35 frames. The pole resets,
			// the score takes stackCount and scrolling starts, with canJump still false until the
			// scroll ends.
			if (!this.fallen && this.swingPhase >= 90 && (this.swingFrames >= 35 || this.currentX >= this.targetX)) {
				this.swingFrames = 0;
				this.jumpOffset = 0;
				this.rising = true;
				this.swingPhase = 0;
				this.falling = false;
				this.currentScore = this.stackCount;
				this.dropping = true;
				// 最高分数的刷新和获得
				if (this.currentScore > this.bestScore) {
					this.bestScore = this.currentScore;
					soundHandler.obtainMessage(1,"ok1").sendToTarget();
				}
				soundHandler.obtainMessage(2,"ok2").sendToTarget();
			}
			// A fall ends once the pole hangs at 180. The run's count becomes the score, and
			// stackCount restarts at 0.
			if (this.fallen && this.swingPhase >= 180) {
				this.swingFrames = 0;
				this.jumpOffset = 0;
				this.rising = true;
				this.swingPhase = 0;
				this.fallen = false;
				this.falling = false;
				this.currentScore = this.stackCount;
				this.stackCount = 0;
				// 最高分数的刷新和获得
				if (this.currentScore > this.bestScore) {
					this.bestScore = this.currentScore;
					soundHandler.obtainMessage(1,"ok1").sendToTarget();
				}
				soundHandler.obtainMessage(3,"ok3").sendToTarget();
			}
		}
		// Lays out the current score in white at size 100, wrapped at 80% of the screen width.
		StaticLayout staticLayout = new StaticLayout(this.currentScore + "", new TextPaint(TextPaint.ANTI_ALIAS_FLAG) {
					{
						setColor(Color.WHITE);
						setTypeface(Typeface.createFromAsset(GameView.appContext.getResources().getAssets(), "fonts/big.ttf"));
						setAntiAlias(true);
						setTextSize(100);
						setTextAlign(Paint.Align.CENTER);
					}
				}, (int) (((double) screenWidth) * 0.8d), Layout.Alignment.ALIGN_NORMAL, 1.3f, 0.0f, true);
		// Moves the origin to mid-width, 200 px above mid-height, and the layout draws from there.
		this.canvas.translate(screenWidth / 2, screenHeight / 2 - 200);
		staticLayout.draw(this.canvas);
	}

	/**
	 * With reset true, animation 0 shows its first frame and its timer resets. With reset false,
	 * the frameIndex animation plays by elapsed time.
	 */
	public final void drawSprite(Canvas canvas, boolean reset) {
		// 重置时总是使用第一组动画
		SpriteAnimation sprite = this.drawPosition.frames[reset ? 0 : this.drawPosition.frameIndex];
		// Stays null when a non-looping animation has run past its last frame, and then nothing is
		// drawn.
		Bitmap bitmap = null;
		if (reset) {
			sprite.frameIndex = 0;
			sprite.startTime = null;
			bitmap = ((Bitmap[]) sprite.frames)[sprite.frameIndex];
		} else if (sprite.frameIndex < ((Bitmap[]) sprite.frames).length || sprite.loop) {
			// 循环动画播放完后重新开始
			if (sprite.frameIndex >= ((Bitmap[]) sprite.frames).length) {
				// A null start time makes the branch below restart the animation at frame 0.
				sprite.startTime = null;
			}
			Long startTime = (Long) sprite.startTime;
			long now = System.currentTimeMillis();
			if (startTime == null) {
				sprite.startTime = Long.valueOf(now);
				sprite.frameIndex = 0;
				bitmap = (Bitmap) ((Bitmap[]) sprite.frames)[sprite.frameIndex];
			} else if (now - ((Long) sprite.startTime).longValue() > ((int[]) sprite.frameDurations)[sprite.frameIndex]) {
				// Once a frame's time has passed, that frame is drawn once more and the index
				// moves on. With 150 ms frames and about 50 ms ticks, each frame shows for about
				// four ticks.
				sprite.startTime = Long.valueOf(now);
				bitmap = (Bitmap) ((Bitmap[]) sprite.frames)[sprite.frameIndex++];
			} else {
				bitmap = (Bitmap) ((Bitmap[]) sprite.frames)[sprite.frameIndex];
			}
		}
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, this.drawPosition.drawX, this.drawPosition.drawY, null);
		}
	}

	/**
	 * Starts the game loop unless a thread is still alive. A finished thread is replaced, since a
	 * Java Thread cannot be started twice.
	 */
	public final void startGameThread() {
		if (this.gameThread == null) {
			this.gameThread = new Thread(this);
		} else if (this.gameThread.getState() != Thread.State.TERMINATED) {
			return;
		} else {
			this.gameThread = null;
			this.gameThread = new Thread(this);
		}
		// running is static; it is set here before start and cleared by surfaceDestroyed.
		running = true;
		this.gameThread.start();
	}

	/**
	 * sound must be one of the keys 1 to 10 in soundIds. Both channels play at the music stream's
	 * volume over its maximum, e.g. 9 of 15 gives 0.6, with priority 1, no loop and normal rate.
	 */
	public final void playSound(int sound) {
		AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		// 获取声音的最大音量
		float maxVolume = (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		//获取当前音量
		float volume = ((float) am.getStreamVolume(AudioManager.STREAM_MUSIC)) / maxVolume;
		this.soundPool.play(((Integer) this.soundIds.get(Integer.valueOf(sound))).intValue(), volume, volume, 1, 0, 1.0f);
	}

	/**
	 * Builds the start platform and a random end platform to its right, then snapshots all four
	 * edges. E.g. width 1080 and start right edge 100: the end left edge is 130 to 979 plus
	 * score*5, pulled back to 891 to 980 if it passes 980.
	 */
	public final void generatePlatforms(int score, int startX, int startWidth) {

			if (startX < 0) {
				platformStartX = (int) (Math.random() * 50);
			} else {
				platformStartX = startX;
			}
			if (startWidth >= 0) {
				platformStartWidth = startWidth;
			} else {
				platformStartWidth = 100;
			}
		// 另一端平台的左边界,分数越高离得越远
			platformEndX = platformStartWidth + 30 + (int) (Math.random() * (double) (screenWidth - platformStartWidth - 30 - 100));
			platformEndX += score*5;
			if (platformEndX > screenWidth - 100) {
				platformEndX = (screenWidth - 100) - (int) (Math.random() * 90);
			}
			// Keeps the end platform to the right of the start one, 9 px past its right edge.
			if(platformEndX <= platformStartWidth)
				platformEndX = platformStartWidth + 9;
		// 另一端平台的右边界
			platformEndWidth = platformEndX + 20 + (int) (Math.random() * (double) (screenWidth - platformEndX - 20));
			if (platformEndWidth > screenWidth - 12) {
				platformEndWidth = screenWidth - 12;
			}
			if (platformEndWidth - platformEndX > 120) {
				platformEndWidth = platformEndX + 35 + (int) (Math.random() * (double) (120 - 55));
			}
			if (platformEndWidth <= platformEndX)
				platformEndWidth = platformEndX + 9;

		// The scroll in drawFrame moves from these saved values.
		prevStartX = platformStartX;
		prevStartWidth = platformStartWidth;
		prevEndX = platformEndX;
		prevEndWidth = platformEndWidth;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		// ACTION_DOWN starts the pole only when a jump is allowed or the stickman is idle with no
		// pole. It also restarts a stopped thread.
		case MotionEvent.ACTION_DOWN:
			if (this.canJump || (this.currentX == this.homeX && this.jumpOffset <= 0)) {
				this.touchHeld = true;
				this.canJump = false;
			}
			startGameThread();
			return true;
		// Release lets drawFrame start the swing on its next frame.
		case MotionEvent.ACTION_UP:
			this.touchHeld = false;
			return true;
		// Every event is consumed, so the view keeps receiving the rest of the gesture after
		// ACTION_DOWN.
		default:
			return true;
		}
	}

	@Override // java.lang.Runnable
	public final void run() {
		// Runs until surfaceDestroyed clears running. Each pass draws at most one frame, then
		// sleeps 50 ms while still holding the holder lock.
		while (running) {
			synchronized (this.surfaceHolder) {
				this.canvas = this.surfaceHolder.lockCanvas();
				// lockCanvas gives null once the surface is destroyed; that frame is skipped.
				if (this.canvas != null) {
					drawFrame();
					this.surfaceHolder.unlockCanvasAndPost(this.canvas);
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override // android.view.SurfaceHolder.Callback
	public final void surfaceCreated(SurfaceHolder holder) {
		startGameThread();
	}

	@Override // android.view.SurfaceHolder.Callback
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override // android.view.SurfaceHolder.Callback
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// The loop exits after its current pass; surfaceCreated or the next touch starts a new
		// thread.
		running = false;
	}
}
