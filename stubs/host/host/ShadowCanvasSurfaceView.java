// Stand-in for the device's surface (host part, tests only). On a device a SurfaceView's holder
// hands the game loop a canvas; Robolectric's gives null. This shadow's holder gives a Canvas over
// a Bitmap of the view's size (the screen's while unmeasured) and keeps it as lastFrame once posted.
// While surfaceGone is set it gives null, as a device's holder does once the surface is destroyed.
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowCanvasSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final CanvasHolder holder = new CanvasHolder();
    public volatile Bitmap lastFrame;
    public volatile boolean surfaceGone;

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    private final class CanvasHolder extends FakeSurfaceHolder {
        private Bitmap bitmap;

        @Override
        public Canvas lockCanvas() {
            if (surfaceGone) return null;
            DisplayMetrics screen = view.getResources().getDisplayMetrics();
            bitmap = Bitmap.createBitmap(view.getWidth() > 0 ? view.getWidth() : screen.widthPixels,
                    view.getHeight() > 0 ? view.getHeight() : screen.heightPixels, Bitmap.Config.ARGB_8888);
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // The canvas argument is ignored: the bitmap from the latest lockCanvas becomes
            // lastFrame, where a device's holder posts the given canvas to the surface.
            lastFrame = bitmap;
        }
    }
}
