// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package banner;

public final class RequestSettings {
    // -1: not set
    public int childDirectedTag = -1;
    public int underAgeTag = -1;
}
