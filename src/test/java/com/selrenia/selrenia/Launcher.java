package com.selrenia.selrenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/**
 * Starts the app as a device would, with Robolectric as its host: the backend stand-in, then the
 * launcher activity of the manifest. It prints each screen and saves it as target/screens/NN.png,
 * then taps, in order, the views named by their ids and the list rows named by their positions.
 * Not a test: the test command runs none of it (README, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class Launcher {

    private Activity activity;

    private Toast lastToast;

    private int screens;

    public static void main(String[] args) throws Exception {
        BackendStub backend = new BackendStub(80, Paths.get("stubs/backend"));
        System.setProperty("launcher.taps", String.join(" ", args).trim());
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        activity = Host.launch();
        settle();
        show("start");
        String taps = System.getProperty("launcher.taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            if (tap.matches("\\d+")) {
                ListView list = activity.findViewById(android.R.id.list);
                int position = Integer.parseInt(tap);
                View row = list.getAdapter().getView(position, null, list);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else {
                activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName()))
                        .performClick();
            }
            settle();
            for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null;
                    started = shadowOf(activity).getNextStartedActivity()) {
                if (started.getComponent() != null) {
                    activity = Host.open(started);
                    settle();
                } else {
                    System.out.println("Opens link: " + started.getDataString());
                }
            }
            show("tap " + tap);
        }
    }

    private static void settle() throws Exception {
        // Picasso's images come on threads of their own: give them a moment too.
        for (int i = 0; i < 10; i++) {
            Host.settle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void show(String step) throws Exception {
        screens++;
        System.out.println();
        System.out.println("== Screen " + screens + " (" + step + "): " + activity.getClass().getSimpleName() + " ==");
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(String.format("target/screens/%02d.png", screens));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }

    /** Prints the shown texts and images under a view; a list, row by row, all of its rows. */
    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) + ": " : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + ((TextView) view).getText().toString().replace("\n", "\n" + indent + "  "));
        } else if (view instanceof ImageView) {
            System.out.println(indent + id + "[image" + (((ImageView) view).getDrawable() == null ? ", empty]" : "]"));
        } else if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                System.out.println(indent + "row " + i + ":");
                print(adapter.getView(i, null, (ListView) view), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
