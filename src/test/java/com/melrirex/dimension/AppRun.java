/*
 * Drives the real launcher flow under Robolectric and writes out, for a person to read, the
 * visible texts, inputs and buttons of each screen, then saves a PNG of the main screen. It
 * asserts nothing; it only prints what it finds.
 */
package com.melrirex.dimension;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrirex.dimension.dimension.main.GuideActivity;

import java.io.FileOutputStream;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Starts the app as its users do (the launcher activity, under Robolectric) against the stand-in
 * server and prints what each screen shows. Run with: mvn -B -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // The server of the README's server command when it runs, otherwise one in this process.
        try (Socket probe = new Socket("127.0.0.1", StandInServer.HTTP_PORT)) {
            // A successful connection means a server is already listening on the port, so a second
            // one is not started.
            System.out.println("Using the running stand-in server");
        } catch (Exception e) {
            // Any failure to connect, refused or otherwise, is taken to mean no server is running.
            StandInServer.start();
        }
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        show("Guide", guide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Prints the guide's page count before jumping to its last page.
        System.out.println("[pictures] " + pager.getAdapter().getCount() + " guide pages; the last one has the button");
        // Jumps without animation so the last page is laid out at once.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Prints and then clicks the pager's last child, taking it to be the last page.
        print(pager.getChildAt(pager.getChildCount() - 1));
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.btn_go).performClick();
        // Robolectric does not start the next activity itself; its Intent is read here and the
        // main screen is built from it.
        Intent next = shadowOf(guide).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Let the first tab load from the server.
        long end = System.currentTimeMillis() + 3000;
        // Runs the main looper for a fixed 3 s, with no condition to wait on, so network replies
        // have time to fill the first tab before the printout.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        show("Main screen", main);
        View root = main.getWindow().getDecorView();
        // Uses the decor view's laid-out size; NATIVE graphics mode makes draw() produce real
        // pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory is expected to exist, as it does after a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/app-run.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-run.png");
    }

    private static void show(String title, Activity activity) {
        System.out.println("=== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View v) {
        // A hidden view's whole subtree is skipped, because the return comes before the recursion.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is checked before TextView because it is a TextView; inputs print their hint,
        // not their text.
        if (v instanceof EditText) {
            System.out.println("[input] " + ((EditText) v).getHint());
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Empty TextViews are left out; any clickable one is marked as a button.
            System.out.println((v.isClickable() ? "[button] " : "") + ((TextView) v).getText());
        }
        // Depth-first, in child order, so output follows the layout's nesting.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
