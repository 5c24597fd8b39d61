/*
 * Boots the app the way the launcher would and prints the first screen's class name and title,
 * then each text view's text in brackets, or its hint in parentheses when the text is empty.
 */
package com.rentazo.gl150;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, under Robolectric: the activity that the manifest's
 * MAIN/LAUNCHER intent names, then prints the texts that its screen shows. Not a test:
 * run it with  mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so whichever activity the manifest
        // marks as launcher is started rather than a fixed class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is passed on as well, so the screen sees the same intent it would get
        // from the launcher.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        for (View v : Ui.views(screen.findViewById(android.R.id.content))) {
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                System.out.println(t.getText().length() > 0 ? "[" + t.getText() + "]" : "(" + t.getHint() + ")");
            }
        }
    }
}
