/*
 * Drives the app from LoginActivity the way a launch would, then prints the main screen's title,
 * status, page indicator, each grid cell and the control panel. If the login activity starts
 * nothing, it only reports whether the login page was opened. Otherwise it builds MainActivity
 * from the intent LoginActivity started, waits for loading and creates the cell surfaces so
 * playback can begin. It then classifies each cell's overlay.
 */
package net.raldatro.fishing365;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.raldatro.fishing365.activity.LoginActivity;
import net.raldatro.fishing365.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (not part of the test run): the app from LoginActivity, as a phone would run it, printing what
 * the main screen shows. mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends AppTestCase {

    @Test
    public void start() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("login page asked for: " + FishingApplication.getOpenSDK().isLoginPageOpened());
            return;
        }
        // Passing the started intent keeps whatever extras LoginActivity put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> loaded(main));
        createSurfaces(main);
        System.out.println("title: " + text(main, R.id.textview_title));
        View status = main.findViewById(R.id.textview_main_activity);
        System.out.println("status: " + (status.getVisibility() == View.VISIBLE ? text(main, R.id.textview_main_activity) : "(hidden)"));
        System.out.println("page: " + text(main, R.id.textview_pageInd));
        RecyclerView rv = grid(main);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View cell = cell(main, i);
            View loading = cell.findViewById(R.id.relativelayout_camera_loading);
            // A hidden loading overlay means playing. A shown overlay with the offline icon means
            // offline, reported with the tip text. A shown overlay alone means still loading.
            String overlay = loading.getVisibility() != View.VISIBLE ? "playing"
                    : cell.findViewById(R.id.imageview_camera_offline).getVisibility() == View.VISIBLE
                    ? "offline: " + text(cell, R.id.textview_camera_tip) : "loading";
            String name = text(cell, R.id.textview_camera_name);
            // Blank padding cells have an empty name.
            System.out.println("cell " + (i + 1) + ": " + (name.isEmpty() ? "(blank)" : name + " [" + overlay + "]"));
        }
        String panel = text(main, R.id.textview_control_info);
        System.out.println("control panel: " + (panel.isEmpty() ? "(empty until a camera is tapped)" : panel));
    }
}
