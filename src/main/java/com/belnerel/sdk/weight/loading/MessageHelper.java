/*
 * Swaps a host view for an inflated message layout, puts the original back, and shows or hides a
 * loading dialog. Each show method inflates a fresh message layout, fills in its text, icon and
 * listener, and hands it to the ViewHost, which puts it where the host view was. Loading uses a
 * separate dialog and never touches the host view.
 */
package com.belnerel.sdk.weight.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.sdk.R;

public class MessageHelper {

    private ViewHost host;
    private LoadingDialog loading;

    public MessageHelper(View view, Context context) {
        // Wraps the view in a ViewHostImpl, which swaps views inside the view's own parent.
        this(new ViewHostImpl(view), context);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public MessageHelper(ViewHost host, Context context) {
        this.host = host;
        loading = new LoadingDialog(context);

    }

    public void showMessage(String msg, int iconId, View.OnClickListener listener) {
        View v = host.inflateLayout(R.layout.common_layout_message);

        TextView message = (TextView) v.findViewById(R.id.message_info);
        // msg must not be null, because isEmpty would throw. An empty string keeps the layout's
        // default text.
        if (!msg.isEmpty()) {
            message.setText(msg);
        }
        ImageView messageIcon = (ImageView) v.findViewById(R.id.message_icon);
        // An id of 0 keeps the layout's own image.
        if (iconId != 0) {
            messageIcon.setImageResource(iconId);
        }
        if (listener != null) {
            // The listener goes on the icon, found again by the same id, so tapping the icon
            // triggers it.
            ImageView button = (ImageView) v.findViewById(R.id.message_icon);
            button.setOnClickListener(listener);
        }
        host.setCurrentView(v);
    }

    public void showIcon(int iconId, View.OnClickListener listener) {
        // Works like showMessage but leaves the layout's text unchanged.
        View v = host.inflateLayout(R.layout.common_layout_message);

        ImageView messageIcon = (ImageView) v.findViewById(R.id.message_icon);
        if (iconId != 0) {
            messageIcon.setImageResource(iconId);
        }
        if (listener != null) {
            ImageView button = (ImageView) v.findViewById(R.id.message_icon);
            button.setOnClickListener(listener);
        }
        host.setCurrentView(v);
    }

    public void showInfo(String msg, int iconId, View.OnClickListener listener) {
        // Runs the same steps as showMessage.
        View v = host.inflateLayout(R.layout.common_layout_message);

        TextView message = (TextView) v.findViewById(R.id.message_info);
        if (!msg.isEmpty()) {
            message.setText(msg);
        }
        ImageView messageIcon = (ImageView) v.findViewById(R.id.message_icon);
        if (iconId != 0) {
            messageIcon.setImageResource(iconId);
        }
        if (listener != null) {
            ImageView button = (ImageView) v.findViewById(R.id.message_icon);
            button.setOnClickListener(listener);
        }
        host.setCurrentView(v);
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            loading.show();
        } else {
            loading.dismiss();
        }

    }

    public void refresh() {
        host.refresh();
    }
}
