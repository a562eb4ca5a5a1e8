// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package request;

public final class RequestBuilder {
    public final int kind;

    public RequestBuilder(int kind) {
        this.kind = kind;
    }
}
