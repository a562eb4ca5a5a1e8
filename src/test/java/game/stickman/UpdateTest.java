/*
 * Robolectric tests of the update path, run against a local HttpServer on a cached thread pool.
 * Launching MainActivity fetches update.json, a newer reply shows a prompt, and "update now"
 * downloads the apk and starts the installer with a content URI. game.apk sends the whole test
 * file, while slow.apk sends half and then blocks on release so a cancel can land mid-download.
 * handle skips the network and hands JSON to GameMessageHandler directly.
 */
package game.stickman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static game.stickman.PlayTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalvozo.stickman.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The update check, its prompts, the download and the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    // The update server of update_url, played by the test on this machine.
    private static final String BASE = "http://localhost:18765/stickman/";
    private static final byte[] APK = new byte[200000];
    /**
     * release holds slow.apk after its first half, and served opens once the rest is written.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final CountDownLatch served = new CountDownLatch(1);
    /**
     * volatile because server threads read it while the test thread sets it.
     */
    private volatile String reply = "";
    private HttpServer server;
    private ActivityController<MainActivity> controller;

    static {
        // Each byte is its index cut to 8 bits, a repeating 0 to 255 pattern, so a dropped,
        // repeated or reordered chunk fails the byte-for-byte comparison.
        for (int i = 0; i < APK.length; i++) APK[i] = (byte) i;
    }

    private static String reply(int versionCode, String file, int force) {
        // For reply(2, "game.apk", 0) this yields versionCode 2, versionName 2.0, the game.apk
        // address under BASE, and force 0.
        return "{\"versionCode\":" + versionCode + ",\"versionName\":\"2.0\",\"url\":\"" + BASE + file + "\",\"force\":" + force + "}";
    }

    @Before
    public void setUp() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        server = HttpServer.create(new InetSocketAddress("localhost", 18765), 0);
        // A cached pool gives each exchange its own thread, so a slow.apk handler blocked on
        // release does not hold up other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/stickman/update.json", exchange -> send(exchange, reply.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/stickman/game.apk", exchange -> send(exchange, APK));
        // Sends half the file, then the rest once the test releases it.
        server.createContext("/stickman/slow.apk", exchange -> {
            // The full length is announced up front, so the client's getContentLength is 200000
            // and progress reaches 50 once the first half is read.
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK, 0, APK.length / 2);
                out.flush();
                release.await();
                out.write(APK, APK.length / 2, APK.length - APK.length / 2);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            served.countDown();
        });
        server.start();
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        // A length of -1 tells HttpServer there is no body, while 0 would mean chunked, so an
        // empty reply goes out with no body.
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void tearDown() {
        // Opened first so that a slow.apk handler still waiting can finish before the server stops
        // without delay.
        release.countDown();
        controller.pause().stop().destroy();
        server.stop(0);
    }

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean offersLater(AlertDialog prompt) {
        return prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE;
    }

    private static void handle(MainActivity activity, String json) {
        // Calls handleMessage on this thread with what 0 and the JSON, the same shape TaskRunnable
        // sends, so neither network nor looper is involved.
        new GameMessageHandler(activity, 0).handleMessage(android.os.Message.obtain(null, 0, json));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        reply = reply(2, "game.apk", 0);
        MainActivity activity = launch();
        // The prompt comes from the check that launch started against update.json.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offersLater(prompt));
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        // The install intent starts only after the download loop ends, so the bar must stand at
        // 100 by then.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(100, UpdateDialog.progressBar.getProgress());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(install.getData().toString().startsWith("content://com.dalvozo.stickman.fileproviderxingxing/"));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // Reading through the content resolver sends the bytes through
        // FileProviderXingXing.openFile, so this also checks the root mapping.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) read.write(buf, 0, n);
        }
        assertArrayEquals(APK, read.toByteArray());
    }

    @Test
    public void onlyAWellFormedNewerReplyPromptsAndForceLeavesNoLater() {
        MainActivity activity = launch();
        // An empty body, a reply lacking versionName, and versionCode 1 all leave no dialog;
        // versionCode 2 with force 1 does prompt.
        handle(activity, "");
        handle(activity, "{\"versionCode\":2,\"url\":\"" + BASE + "game.apk\",\"force\":0}");
        handle(activity, reply(1, "game.apk", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        handle(activity, reply(2, "game.apk", 1));
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(forced.isShowing());
        // force 1 hides the later button and makes the prompt non-cancelable.
        assertFalse(offersLater(forced));
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void cancelStopsTheDownloadAndInstallsNothing() throws Exception {
        MainActivity activity = launch();
        handle(activity, reply(2, "slow.apk", 0));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        // Progress above 0 means the first half has arrived and the server is waiting on release.
        waitFor(() -> UpdateDialog.progressBar.getProgress() > 0);
        click(download, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(download.isShowing());
        release.countDown();
        // Waits until the server has sent everything, then gives the download thread 300 ms to
        // notice the cancel and stop. It then idles the looper so that any message 2 would have
        // run.
        served.await();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
