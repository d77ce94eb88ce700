package com.belnerel.xunigu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command (mvn -q test -Dtest=StartApp): launches the manifest's launcher activity
 * against the shop server replacement, signed in as the demo user, and prints the texts it shows.
 */
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity is taken from the manifest, not named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        List<String> shown = new ArrayList<>();
        // These are arrays and a shared list so the lambda can update them between polls.
        int[] still = {0};
        waitFor(() -> {
            List<String> now = shownTexts(screen.getWindow().getDecorView(), new ArrayList<>());
            // still counts the consecutive polls that saw the same texts.
            still[0] = now.equals(shown) ? still[0] + 1 : 0;
            shown.clear();
            shown.addAll(now);
            // 25 unchanged polls, about half a second at 20ms each, count as settled.
            return still[0] >= 25;
        });
        System.out.println(String.join("\n", shown));
    }

    /** The texts of the TextViews drawn on screen, in layout order. */
    private static List<String> shownTexts(View view, List<String> out) {
        // Hidden views, views with no visible area on screen, and everything under them are
        // skipped.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return out;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            shownTexts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
