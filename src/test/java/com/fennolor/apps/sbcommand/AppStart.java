package com.fennolor.apps.sbcommand;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: the app launched from its manifest under Robolectric (SbxApplication, then the
 * launcher activity), with the stand-ins of AppStandIns running, and a screenshot of the first
 * screen saved as target/start/first-screen.png, and one of it with the drawer open as
 * target/start/drawer-open.png. Run alone with
 * {@code mvn -B -ntp test -Dtest=AppStart}.
 * <p>
 * The host does what Android would and no more: it starts what the app asks to start (the
 * launcher activity, the services and activities the app starts), runs the main looper, and
 * draws the top activity's window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpeakerStandIn.BluetoothDeviceShadow.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    @Test
    public void launchesFromTheManifestAndSavesTheFirstScreen() throws Exception {
        Activity top = APP.launch();
        for (int i = 0; i < 10; i++) {
            // what the app asks Android to start while it comes up
            Activity next = APP.startNext(top);
            if (next != null) {
                top = next;
            }
            APP.run(500);
        }

        File png = new File("target/start/first-screen.png").getAbsoluteFile();
        save(top.getWindow().getDecorView(), png);
        System.out.println("AppStart: " + top.getClass().getSimpleName() + " shown; screenshot saved to " + png);
        assertTrue(png.length() > 0);

        DrawerLayout drawer = top.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        APP.run(500);
        File drawerPng = new File("target/start/drawer-open.png").getAbsoluteFile();
        save(top.getWindow().getDecorView(), drawerPng);
        System.out.println("AppStart: drawer opened; screenshot saved to " + drawerPng);
        assertTrue(drawerPng.length() > 0);
    }

    private static void save(View view, File png) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            android.util.DisplayMetrics m = view.getResources().getDisplayMetrics();
            view.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, m.widthPixels, m.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
