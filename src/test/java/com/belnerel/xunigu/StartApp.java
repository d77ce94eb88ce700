package com.belnerel.xunigu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        List<String> shown = new ArrayList<>();
        int[] still = {0};
        waitFor(() -> {
            List<String> now = texts(screen.getWindow().getDecorView(), true);
            still[0] = now.equals(shown) ? still[0] + 1 : 0;
            shown.clear();
            shown.addAll(now);
            return still[0] >= 25;
        });
        System.out.println(String.join("\n", shown));
    }
}
