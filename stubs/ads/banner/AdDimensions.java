// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package banner;

public final class AdDimensions {
    public static final AdDimensions STANDARD_BANNER = new AdDimensions(320, 50);
    public final int width;
    public final int height;

    public AdDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
