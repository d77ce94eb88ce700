package com.belnerel.xunigu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnerel.xunigu.ServerTestBase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;

import org.robolectric.RuntimeEnvironment;

/** Taps and reads screens the way a user does. */
public abstract class ScreenTest extends ServerTestBase {

    /** Taps after the SingleClickListener's pause, so each tap counts. */
    public static void tap(View view) {
        // One second of main-looper time passes before each click, so a tap right after another is
        // not taken as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The app's next request to /api/name fails, as a lost network does. */
    public static void failNext(String name) {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // The interceptor puts the old client back before it fails, so only the first matching
        // request fails. Requests to other paths pass through and do not use it up.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            // The path must equal "/api/" + name exactly. The query string is ignored, but any
            // other path goes through.
            if (!chain.request().url().encodedPath().equals("/api/" + name)) return chain.proceed(chain.request());
            OkGo.getInstance().setOkHttpClient(client);
            throw new IOException("offline");
        }).build());
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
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

    /** Lays a list out so that its rows are bound, as a frame would. */
    public static void layout(View list) {
        // The width is fixed at 480 px and the height is capped at 4000 px, so rows lower than
        // 4000 px are not bound by one layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
    }

    /** The row view at an adapter position, once laid out. */
    public static View row(View recyclerView, int position) {
        RecyclerView list = (RecyclerView) recyclerView;
        // Each try lays out, scrolls, then lays out again, because the scroll only takes effect on
        // the next layout pass.
        waitFor(() -> {
            layout(list);
            list.scrollToPosition(position);
            layout(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
