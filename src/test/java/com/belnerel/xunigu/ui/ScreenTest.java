package com.belnerel.xunigu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnerel.xunigu.ServerTestBase;
import com.belnerel.xunigu.app.GlobalApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import org.robolectric.RuntimeEnvironment;

/** Taps and reads screens the way a user does, for the job tests of issue 6. */
public abstract class ScreenTest extends ServerTestBase {

    /** Taps after the SingleClickListener's pause, so each tap counts. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The server's answer to a call made with the stored token: what it holds. */
    public String api(String pathAndQuery) throws IOException {
        URLConnection c = new URL(server.baseUrl() + "/api/" + pathAndQuery).openConnection();
        c.setRequestProperty("Authorization", GlobalApplication.getPrefs().getString("Authorization"));
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static List<?> rows(View recyclerView) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) recyclerView).getAdapter()).getData();
    }

    /** Scrolls a list to its last row and lets the screen draw, as a swipe to the end does. */
    public static void scrollToEnd(View recyclerView) {
        RecyclerView list = (RecyclerView) recyclerView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The row view at an adapter position, laid out first. */
    public static View row(View recyclerView, int position) {
        RecyclerView list = (RecyclerView) recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.scrollToPosition(position);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
