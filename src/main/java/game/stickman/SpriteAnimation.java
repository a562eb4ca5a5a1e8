/*
 * A mutable holder whose frames and frameDurations are parallel arrays indexed by frameIndex; the
 * constructor keeps both arrays as given.
 */
package game.stickman;

import android.graphics.Bitmap;

/**
 * One row of the sprite sheet: its frames, how long each one shows (ms), the frame shown now and
 * when it began (null until the animation starts).
 */
public final class SpriteAnimation {
	public final Bitmap[] frames;
	public final int[] frameDurations;
	public int frameIndex = 0;
	/**
	 * Boxed so that null stays distinct from a start time of 0.
	 */
	public Long startTime = null;
	// The walk lasts longer than four frames, so the animation starts over at its end.
	public final boolean loop = true;

	public SpriteAnimation(Bitmap[] frames, int[] frameDurations) {
		this.frames = frames;
		this.frameDurations = frameDurations;
	}
}
