/*
 * Receives the ad SDK's completion call and does nothing with it.
 */
package game.stickman;

/**
 * Told by the ad SDK once it has initialised. The game needs nothing more before it shows ads.
 */
public final class AdInitCallback {
	public final void onInitializationComplete() {
	}
}
