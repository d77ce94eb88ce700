/*
 * Bottom popup for buying a product. It renders a DetailsBean.DataBean, tracks an order quantity
 * and turns button taps into RxBus events for other code to handle. newInstance builds it:
 * bindViews inflates and fills the layout, then setupWindow sets the window options. The quantity
 * field is shared by the text watcher, the plus and minus buttons, buy and the cart event, so the
 * value the input last held is the one that gets posted. showAtBottom and dismiss set and clear
 * the activity window's dim flag and alpha around the popup's lifetime.
 */
package com.belnerel.xunigu.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belnerel.sdk.util.SingleClickListener;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.bean.DetailsBean;
import com.belnerel.xunigu.eventbus.RxBus;
import com.belnerel.xunigu.utils.PriceUtils;
import com.belnerel.xunigu.utils.RandomUtils;

//购买商品popup
public class ProductBuyPopup extends PopupWindow {

    private float alphaValue;
    private ProductBuyPopup instance = null;
    private Activity activity;
    private View rootView;
    /**
     * Starts at 1 and is written into the input in bindViews. The buttons keep it at 1 or more,
     * but typing "0" sets it to 0 through the watcher.
     */
    private int quantity = 1;
    private DetailsBean.DataBean bean;
    private EditText numberInput;
    private SwitchCompat switchView;

    //constructor
    private ProductBuyPopup(Activity activity, DetailsBean.DataBean bean) {
        this.activity = activity;
        this.bean = bean;
        bindViews(activity);
        setupWindow();
    }

    public static ProductBuyPopup newInstance(Activity activity, DetailsBean.DataBean bean) {
        return new ProductBuyPopup(activity, bean);
    }

    /**
     * Inner (non-static) class, so instances can only be created through a ProductBuyPopup.
     */
    public class OrderRequest {
        private int goodsId;
        private int number;
        private String remark;

        /**
         * buy creates this with the goods id, the current quantity and the app_name string as
         * remark, then posts it as the CODE_108 payload.
         */
        public OrderRequest(int goodsId, int number, String remark) {
            this.goodsId = goodsId;
            this.number = number;
            this.remark = remark;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        @Override
        public String toString() {
            return "OrderIdAndCode{" +
                    "g_id=" + goodsId +
                    ", number=" + number +
                    ", remark='" + remark + '\'' +
                    '}';
        }
    }

    private void bindViews(Context context) {
        // The layout is inflated without a parent; setupWindow later attaches it as the popup
        // content.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.common_pop_buying, null);
        numberInput = rootView.findViewById(R.id.txv_number);
        switchView = rootView.findViewById(R.id.sw);
        numberInput.setText(String.valueOf(quantity));
        Button sureBuy = rootView.findViewById(R.id.btn_buy);
        // The buy button's label comes from the setting_sure string.
        sureBuy.setText(activity.getString(R.string.setting_sure));
        // When bean or its banner list is null, the method returns here. The image, texts, click
        // listeners and quantity watcher below are then never set, and only the quantity text is
        // filled.
        if (null == bean || null == bean.getG_banner()) {
            return;
        } else {
            // Loads the first banner URL with Glide. DiskCacheStrategy.ALL caches both the source
            // and the transformed image on disk.
            Glide.with(activity).load(bean.getG_banner().get(0)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into((ImageView) rootView.findViewById(R.id.imv_icon));
        }
        ((TextView) rootView.findViewById(R.id.txv_price)).setText(String.format(activity.getString(R.string.format_prices), String.valueOf(bean.getG_new_price())));
        ((TextView) rootView.findViewById(R.id.txv_oldPrice)).setText(String.format(activity.getString(R.string.format_prices), String.valueOf(bean.getG_price())));
        ((TextView) rootView.findViewById(R.id.txv_title)).setText(bean.getG_title());
        ((TextView) rootView.findViewById(R.id.txv_simple)).setText(bean.getG_simple());
        ((TextView) rootView.findViewById(R.id.txv_freight)).setText(String.format(activity.getString(R.string.details_freight), PriceUtils.formatMoney(String.valueOf(bean.getG_kuaidi()))));
        ((TextView) rootView.findViewById(R.id.txv_stock)).setText(String.format(activity.getString(R.string.details_stock), RandomUtils.randomIntInRange(500, 1086)));//库存
        ((TextView) rootView.findViewById(R.id.txv_share)).setText(activity.getString(R.string.details_share2));
        ((TextView) rootView.findViewById(R.id.tex_award)).setText(String.format(activity.getString(R.string.home_share1), bean.getGive_money()));

        // All six views share one SingleClickListener, which dispatches on the view id.
        rootView.findViewById(R.id.imv_min).setOnClickListener(clickListener);
        rootView.findViewById(R.id.imv_plus).setOnClickListener(clickListener);
        rootView.findViewById(R.id.txv_share).setOnClickListener(clickListener);
        rootView.findViewById(R.id.txv_service).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_buy).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_cart).setOnClickListener(clickListener);

        setOnDismissListener(() -> clearInstance());
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied input counts as 1 rather than 0, so clearing the field and buying
                // orders one item.
                if (s.toString().isEmpty()) {
                    quantity = 1;
                } else {
                    // Any other text is parsed into quantity, so a typed "0" reaches buy as 0.
                    quantity = Integer.valueOf(s.toString());
                }
            }
        });
    }

    //点击监听事件
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.imv_min://点击减少数量
                    changeQuantity(false);
                    break;
                case R.id.imv_plus://添加数量
                    changeQuantity(true);
                    break;
                case R.id.btn_buy://购买
                    buy();
                    break;
                case R.id.btn_cart://添加到购物车
                    // The cart event carries only the quantity; the product is not part of the
                    // payload.
                    RxBus.getInstance().post(AppConstants.CODE_109, quantity);
                    break;
                case R.id.txv_service://联系客服
                    // Service and share both post CODE_107 and differ only in the string payload.
                    RxBus.getInstance().post(AppConstants.CODE_107, "service");
                    break;
                case R.id.txv_share://分享
                    RxBus.getInstance().post(AppConstants.CODE_107, "share");
                    break;
            }
        }
    };

    private void clearInstance() {
        instance = null;
    }

    //实现购买的方法
    private void buy() {
        // Catches the 0 that can only arrive by typing it into the input.
        if (quantity == 0) {
            ToastUtils2.show(activity, activity.getString(R.string.details_zero));
            return;
        }
        OrderRequest request = new OrderRequest(bean.getG_id(), quantity, activity.getString(R.string.app_name));
        RxBus.getInstance().post(AppConstants.CODE_108, request);
    }

    //修改商品数量
    private void changeQuantity(boolean isAdd) {
        String text = numberInput.getText().toString().trim();
        // Re-reads the input first so that a typed value is the base. With "3" in the input, plus
        // gives 4 and minus gives 2.
        quantity = text.isEmpty() ? 1 : Integer.parseInt(text);
        if (isAdd) {
            quantity += 1;
            // setText fires afterTextChanged, which parses the same number back into quantity.
            numberInput.setText(String.valueOf(quantity));
        } else {
            quantity -= 1;
            // Minus on 1 gives 0, which is raised back to 1, so the buttons never go below 1.
            if (quantity <= 1) {
                quantity = 1;
            }
            numberInput.setText(String.valueOf(quantity));
        }
    }

    //setup pop window parameters
    private void setupWindow() {
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the quantity EditText inside the popup receive keyboard input.
        setFocusable(true);
        setAnimationStyle(R.style.MyPopWindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(() -> resetAlpha());
    }

    private void resetAlpha() {
        setWindowAlpha(1f);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public void showAtBottom(View view) {
        // Keeps the activity window fully opaque and relies only on FLAG_DIM_BEHIND. dismiss
        // clears that flag again.
        setWindowAlpha(1f);
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        showAtLocation(view,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        // After the popup closes, the dim flag is cleared and alpha is reset to 1, so the activity
        // window returns to normal even if the popup was shown some other way.
        super.dismiss();
        activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setWindowAlpha(1f);
    }
}
