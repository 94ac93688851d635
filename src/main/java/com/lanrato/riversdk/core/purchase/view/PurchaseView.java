package com.lanrato.riversdk.core.purchase.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.chain.CallbackChain;
import com.lanrato.riversdk.core.callback.chain.data.CallbackData;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.helper.PurchaseHelper;
import com.lanrato.riversdk.core.purchase.listener.PurchaseListener;
import com.lanrato.riversdk.core.purchase.listener.PurchaseListenerHolder;
import com.lanrato.riversdk.core.purchase.model.ConsumeResult;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.purchase.presenter.BasePurchasePresenter;
import com.lanrato.riversdk.core.purchase.stage.OptimizeMsgStage;
import com.lanrato.riversdk.core.purchase.stage.UnitedStatusCodeStage;
import com.lanrato.riversdk.core.resupply.manager.ResupplyManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * A loading view over the activity that runs one purchase through the listener's stages, then hands the
 * result through UnitedStatusCodeStage -> OptimizeMsgStage to the callback and removes itself.
 */
public class PurchaseView extends FrameLayout {
    public static final String KEY_PURCHASE_INFO = "purchase_info";
    private static final int INIT_FAILED = 20010, QUERY_PURCHASE_FAILED = 20020, QUERY_PRODUCT_FAILED = 20030,
            ORDER_FAILED = 20040, IN_APP_FAILED = 20050, DELIVER_FAILED = 20070;
    protected BasePurchasePresenter presenter;
    private final PurchaseInfo info;
    private SDKCallback callback;
    private Activity activity;
    private PurchaseHelper helper;
    private PurchaseListener listener;

    public PurchaseView(Activity activity, Bundle bundle) {
        super(activity);
        info = (PurchaseInfo) bundle.getSerializable(KEY_PURCHASE_INFO);
    }

    public void setCallback(SDKCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Activity activity) {
        setClickable(true);
        activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showAnim(ImageView view) {
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
    }

    public void purchase(Activity activity) {
        this.activity = activity;
        listener = PurchaseListenerHolder.get();
        helper = presenter.getPurchaseHelper();
        listener.initStart(info);
        helper.init(activity, info.getPlatform(), new Step<>(INIT_FAILED,
                (code, data) -> listener.initEnd(code, info), data -> queryPurchase()));
    }

    private void queryPurchase() {
        listener.queryPurchaseStart(info);
        helper.queryPurchases(info.getPlatform(), new Step<>(QUERY_PURCHASE_FAILED,
                listener::queryPurchaseEnd, owned -> {
                    // a paid, unconsumed purchase of this product is delivered instead of bought again
                    for (StorePurchaseData p : owned) {
                        if (p.getProductId().equals(info.getProductId())) {
                            deliver(new PurchaseOrder(p.getOrderId(), info), p);
                            return;
                        }
                    }
                    queryProduct();
                }));
    }

    private void queryProduct() {
        listener.queryProductStart(info);
        helper.queryProduct(info.getPlatform(), info.getProductId(), new Step<>(QUERY_PRODUCT_FAILED,
                listener::queryProductEnd, details -> {
                    listener.getOrderIdStart(info, details);
                    presenter.pay(activity, info, details, new Step<>(ORDER_FAILED,
                            listener::getOrderIdEnd, this::inAppPurchase));
                }));
    }

    private void inAppPurchase(PurchaseOrder order) {
        listener.inAppPurchaseStart(order);
        helper.launchPurchase(activity, order, new Step<>(IN_APP_FAILED,
                listener::inAppPurchaseEnd, data -> deliver(order, data)));
    }

    private void deliver(PurchaseOrder order, StorePurchaseData purchase) {
        List<StorePurchaseData> list = Collections.singletonList(purchase);
        listener.deliverStart(list);
        presenter.payStore(activity, info, purchase, new Step<>(DELIVER_FAILED, (code, data) -> {
            List<StorePurchaseData> none = Collections.emptyList();
            listener.deliverEnd(code, code == 1 ? list : none, code == 1 ? none : list);
            if (code != 1) {
                ResupplyManager.getInstance().save(activity, order, purchase);
            }
        }, data -> consume(purchase)));
    }

    private void consume(StorePurchaseData purchase) {
        if (!helper.isConsumable(purchase.getProductId())) {
            finish(1, "", purchase);
            return;
        }
        List<StorePurchaseData> list = Collections.singletonList(purchase);
        listener.consumeStart(list);
        helper.consume(purchase, new Step<ConsumeResult>(1, (code, data) -> listener.consumeEnd(code,
                data == null ? Collections.emptyList() : list,
                data == null ? Collections.emptyMap() : Collections.singletonMap(purchase, data)),
                data -> finish(1, "", purchase)) {
            @Override
            void fail(String msg) {
                // delivered already: a later queryPurchase finds it unconsumed
                finish(1, "", purchase);
            }
        });
    }

    private void finish(int code, String msg, StorePurchaseData purchase) {
        Map<String, String> params = new HashMap<>();
        params.put("msg", msg);
        if (purchase != null) {
            params.put("productId", purchase.getProductId());
            params.put("orderId", purchase.getOrderId());
        }
        boolean oneStore = info.getPlatform() == PlatformInfo.Platform.ONESTORE;
        CallbackChain chain = new CallbackChain(new CallbackData(code, params, oneStore ? "oneStore" : "googlePlay"));
        new UnitedStatusCodeStage(activity, new OptimizeMsgStage(activity, 0, code == 1, null)).handle(chain);
        ((ViewGroup) getParent()).removeView(this);
        if (callback != null) {
            callback.onResult(chain.getData().getStatusCode(), chain.getData().getParams());
        }
    }

    /**
     * One stage's answer: end to the listener (code 1 on success), then next, or finish with failCode.
     */
    private class Step<T> implements PurchaseCallback<T> {
        private final int failCode;
        private final BiConsumer<Integer, T> end;
        private final Consumer<T> next;

        Step(int failCode, BiConsumer<Integer, T> end, Consumer<T> next) {
            this.failCode = failCode;
            this.end = end;
            this.next = next;
        }

        void fail(String msg) {
            finish(failCode, msg, null);
        }

        @Override
        public void onSuccess(T data) {
            end.accept(1, data);
            next.accept(data);
        }

        @Override
        public void onFailure(int code, String msg) {
            end.accept(code, null);
            fail(msg);
        }

        @Override
        public void onError(int code, String msg, Map<String, String> params) {
            end.accept(code, null);
            // "[10001]": a network failure (r1_network_error)
            fail(failCode == DELIVER_FAILED ? msg : "[10001]" + msg);
        }
    }
}
