/*
 * Base class for the app's Robolectric tests. Before each test it clears the shared add-on unzip
 * folder, builds a fresh data folder under a JUnit temporary folder, and starts a WebService over
 * that folder on the port of the app's configured web-service URL; after each test it stops the
 * service. The protected helpers set up the device the app sees, such as free space and an
 * installed media center package, start the activity and inspect its dialogs. The app's background
 * work runs on real threads, so waitFor alternates between advancing the main looper's clock and
 * short real sleeps until a condition holds.
 */
package kodi.xbmc.com.kodiapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import kodi.xbmc.com.kodiapp.webservice.WebService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the web-service replacement on a data folder made for each test, with three add-ons, two
 * tips and the media center's "apk", and waits for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebServiceTestCase {
    /**
     * JUnit creates and deletes this folder around each test, so data starts empty every time.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected File data;
    /**
     * Filled at setup; subclasses compare downloaded files against it byte for byte.
     */
    protected final byte[] apk = new byte[3000];
    private WebService webService;

    @Before
    public void startWebService() throws IOException {
        // Marked mounted so the app treats external storage as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The add-ons' folder is a static path: empty it of an earlier test's add-ons
        File unzipped = new File(AppProperties.destination_directory_path_for_unzip);
        if (unzipped.exists()) {
            try (Stream<Path> paths = Files.walk(unzipped.toPath())) {
                // Files.walk lists a folder before its contents; reverse order puts the contents
                // first, so each folder is already empty when its delete runs.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        data = folder.newFolder("data");
        // The fixed seed gives the same 3000 bytes in every run.
        new Random(7).nextBytes(apk);
        write("update/01-large/large.txt", "large".getBytes());
        write("update/02-small/small.txt", "small".getBytes());
        write("update/17-kodi.apk", apk);
        for (String addon : new String[]{"1-Movies", "2-Sports", "3-Music"}) {
            write("addons/" + addon + "/.kodi/addons/" + addon + "/addon.xml", ("<addon id=\"" + addon + "\"/>").getBytes());
        }
        write("tips/1.txt", "First tip\nThe first tip's text.".getBytes(StandardCharsets.UTF_8));
        write("tips/2.txt", "Second tip\nThe second tip's text.".getBytes(StandardCharsets.UTF_8));
        // serverUrl("") is the configured URL with an empty path; only its port is used, so the
        // server listens where the app's requests go.
        webService = new WebService(data, Uri.parse(serverUrl("")).getPort());
        webService.start();
    }

    @After
    public void stopWebService() {
        webService.stop();
    }

    protected void write(String path, byte[] bytes) throws IOException {
        File file = new File(data, path);
        // Parent folders are created as needed, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    protected static String serverUrl(String path) {
        // Keeps the scheme, host and port of the webservice_url string and replaces only its path,
        // e.g. serverUrl("/addons/1-Movies.zip").
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.webservice_url)).buildUpon().path(path).toString();
    }

    protected static void setFreeSpaceMB(int megabytes) {
        // ShadowStatFs uses 4096-byte blocks, so 256 blocks make one megabyte: 499 gives 127744
        // blocks, used alike for total, free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), megabytes * 256, megabytes * 256, megabytes * 256);
    }

    protected static void installMediaCenter(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = AppProperties.XBMC_PACKAGE_NAME;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = AppProperties.XBMC_PACKAGE_NAME;
        // Registers the package in Robolectric's package manager, so the app sees the media center
        // installed with this version code; removePackage undoes it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Starts the app as the launcher does and waits until its "Please wait" dialogs are gone. */
    protected static NavigationActivity startApp() throws InterruptedException {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Any dialog still showing counts as unfinished; dialogs that were shown earlier and then
        // dismissed are skipped.
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        return activity;
    }

    /** Whether an alert with this title or message is showing. */
    protected static boolean alertShown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ShadowAlertDialog alert = shadowOf((AlertDialog) dialog);
                // String.valueOf turns a missing title or message into "null", so a null field
                // never matches ordinary text.
                if (text.equals(String.valueOf(alert.getTitle())) || text.equals(String.valueOf(alert.getMessage()))) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void idle() {
        // Runs the main-looper tasks that are already due, without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, while the app's background threads work, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds, each moving the looper clock on by 100 ms and sleeping 20 ms of real
        // time for the background threads, about 3 s of real time in all. The condition is checked
        // before each round, so one that already holds costs nothing.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
