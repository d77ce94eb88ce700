/*
 * A themed dialog that shows a customer-service WeChat id and phone number from the given bean.
 * Its call button passes the phone number to PhoneUtils.call and then closes the dialog; the close
 * icon only closes it.
 */
package com.belnerel.xunigu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belnerel.sdk.util.PhoneUtils;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.ServiceBean;

/**
 * 客服: the service WeChat id and phone; the call button opens the dialer.
 */
public class ServiceDialog extends Dialog {

    private final ServiceBean.DataBean service;

    public ServiceDialog(Context context, int theme, ServiceBean.DataBean service) {
        super(context, theme);
        // The bean is only read in onCreate, so it must be non-null by the time the dialog is
        // shown.
        this.service = service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById lookups below, or they find
        // nothing.
        setContentView(R.layout.service_dialog_layout);
        ((TextView) findViewById(R.id.txv_wechat)).setText(service.getWeixin());
        ((TextView) findViewById(R.id.txv_phone)).setText(service.getPhone());
        findViewById(R.id.btn_call).setOnClickListener(v -> {
            PhoneUtils.call(getContext(), service.getPhone());
            dismiss();
        });
        findViewById(R.id.imv_close).setOnClickListener(v -> dismiss());
    }
}
