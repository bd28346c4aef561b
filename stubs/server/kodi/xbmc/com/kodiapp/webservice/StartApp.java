/*
 * The app's host here, in place of a device: Robolectric builds NavigationActivity as the app
 * starts, with the web-service replacement serving stubs/data, lets its start-up work finish,
 * prints what Home shows and writes a screenshot to target/home.png.
 * Run: mvn -q test -Dtest=StartApp
 */
package kodi.xbmc.com.kodiapp.webservice;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import kodi.xbmc.com.kodiapp.NavigationActivity;
import kodi.xbmc.com.kodiapp.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.webservice_url)).getPort();
        WebService webService = new WebService(new File("stubs/data"), port);
        webService.start();
        try {
            NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
            // Start-up work: Home's links and the add-on categories load behind "Please wait" dialogs
            for (int i = 0; i < 100 && waiting(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            System.out.println("== " + activity.getSupportActionBar().getTitle() + (waiting() ? " (still loading)" : " (loaded)"));
            System.out.println("Home: [" + ((Button) activity.findViewById(R.id.first_button_kodi)).getText()
                    + "] [" + ((Button) activity.findViewById(R.id.first_button_addons)).getText() + "]");
            ListView menu = (ListView) activity.findViewById(R.id.list_slidermenu);
            StringBuilder rows = new StringBuilder("Menu:");
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                rows.append(" [").append(menu.getAdapter().getItem(i)).append(']');
            }
            System.out.println(rows);

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/home.png");
        } finally {
            webService.stop();
        }
    }

    private static boolean waiting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
