/*
 * Pairs sprite animations with a frame index. drawX and drawY are static, so every instance shares
 * one position.
 */
package game.stickman;

public final class DrawPosition {
	public static float drawX;
	public static float drawY;
	public int frameIndex;
	public final SpriteAnimation[] frames;

	public DrawPosition(SpriteAnimation[] drawFrames, int groundY) {
		this.frames = drawFrames;
		drawX = 45;
		drawY = groundY;
	}
}
