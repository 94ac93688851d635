/*
 * Runs one purchase as a chain of asynchronous steps: init the store helper, look for an owned
 * purchase of the product, query the product, get a server order from the presenter, launch the
 * store purchase, deliver it to the server, then consume it. Each step answers through a Step,
 * which reports the step's end to the PurchaseListener and then either starts the next step or
 * finishes with that step's failure code. finish runs the result through the status and message
 * stages, detaches this view and reports to the SDKCallback. presenter must be set and onCreate
 * called before purchase.
 */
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
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseResult;
import com.lanrato.riversdk.core.purchase.presenter.BasePurchasePresenter;
import com.lanrato.riversdk.core.purchase.stage.OptimizeMsgStage;
import com.lanrato.riversdk.core.purchase.stage.UnitedStatusCodeStage;
import com.lanrato.riversdk.core.resupply.manager.ResupplyManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A loading view over the activity that runs one purchase through the listener's stages, then hands the
 * result through UnitedStatusCodeStage -> OptimizeMsgStage to the callback and removes itself.
 */
public class PurchaseView extends FrameLayout {
    public static final String KEY_PURCHASE_INFO = "purchase_info";
    /**
     * Per-step failure statuses, also passed to the listener's end calls. All are 20000 or above,
     * the range OneStoreUnitedHandler treats as a purchase stage.
     */
    private static final int INIT_FAILED = 20010, QUERY_PURCHASE_FAILED = 20020, QUERY_PRODUCT_FAILED = 20030,
            ORDER_FAILED = 20040, IN_APP_FAILED = 20050, CONSUME_FAILED = 20060, DELIVER_FAILED = 20070;
    /**
     * Not set in this class; it must be assigned before purchase, which reads its helper.
     */
    protected BasePurchasePresenter presenter;
    private final PurchaseInfo info;
    private SDKCallback callback;
    private Activity activity;
    private PurchaseHelper helper;
    private PurchaseListener listener;

    public PurchaseView(Activity activity, Bundle bundle) {
        super(activity);
        // The rest of the flow assumes the Bundle holds a PurchaseInfo under this key.
        info = (PurchaseInfo) bundle.getSerializable(KEY_PURCHASE_INFO);
    }

    public void setCallback(SDKCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Activity activity) {
        // A clickable full-screen overlay takes every touch, so views underneath can't be pressed
        // during the purchase.
        setClickable(true);
        activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showAnim(ImageView view) {
        // Spins the image around its own center, one turn per second, forever, at constant speed.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
    }

    public void purchase(Activity activity) {
        this.activity = activity;
        // Fetched once per purchase; the holder returns its EMPTY listener when none is
        // registered.
        listener = PurchaseListenerHolder.get();
        helper = presenter.getPurchaseHelper();
        listener.initStart(info);
        helper.init(activity, info.getPlatform(), new Step<Void>(INIT_FAILED) {
            @Override
            void end(int code, Void data) {
                listener.initEnd(code, info);
            }

            @Override
            void next(Void data) {
                queryPurchase();
            }
        });
    }

    private void queryPurchase() {
        listener.queryPurchaseStart(info);
        helper.queryPurchases(info.getPlatform(), new Step<List<StorePurchaseData>>(QUERY_PURCHASE_FAILED) {
            @Override
            void end(int code, List<StorePurchaseData> owned) {
                listener.queryPurchaseEnd(code, owned);
            }

            @Override
            void next(List<StorePurchaseData> owned) {
                // a paid, unconsumed purchase of this product is delivered instead of bought again
                for (StorePurchaseData p : owned) {
                    // Reuses the owned purchase's own order id and skips the product query, the
                    // new order and the store purchase.
                    if (p.getProductId().equals(info.getProductId())) {
                        deliver(new PurchaseOrder(p.getOrderId(), info), p);
                        return;
                    }
                }
                queryProduct();
            }
        });
    }

    private void queryProduct() {
        listener.queryProductStart(info);
        helper.queryProduct(info.getPlatform(), info.getProductId(), new Step<PurchaseProductDetails>(QUERY_PRODUCT_FAILED) {
            @Override
            void end(int code, PurchaseProductDetails details) {
                listener.queryProductEnd(code, details);
            }

            @Override
            void next(PurchaseProductDetails details) {
                listener.getOrderIdStart(info, details);
                // Nested in the product step so pay receives the queried details; a failed server
                // order finishes with ORDER_FAILED.
                presenter.pay(activity, info, details, new Step<PurchaseOrder>(ORDER_FAILED) {
                    @Override
                    void end(int code, PurchaseOrder order) {
                        listener.getOrderIdEnd(code, order);
                    }

                    @Override
                    void next(PurchaseOrder order) {
                        inAppPurchase(order);
                    }
                });
            }
        });
    }

    private void inAppPurchase(final PurchaseOrder order) {
        listener.inAppPurchaseStart(order);
        helper.launchPurchase(activity, order, new Step<StorePurchaseData>(IN_APP_FAILED) {
            @Override
            void end(int code, StorePurchaseData data) {
                listener.inAppPurchaseEnd(code, data);
            }

            @Override
            void next(StorePurchaseData data) {
                deliver(order, data);
            }
        });
    }

    private void deliver(final PurchaseOrder order, final StorePurchaseData purchase) {
        final List<StorePurchaseData> list = Collections.singletonList(purchase);
        listener.deliverStart(list);
        presenter.payStore(activity, info, purchase, new Step<StorePurchaseResult>(DELIVER_FAILED) {
            @Override
            void end(int code, StorePurchaseResult data) {
                List<StorePurchaseData> none = Collections.emptyList();
                // Status 1 lists the purchase as delivered; any other status lists it as failed.
                listener.deliverEnd(code, code == 1 ? list : none, code == 1 ? none : list);
                if (code == 1) {
                    // end runs before next or fail, so the resupply record is settled before
                    // consuming or finishing. It is removed on success and saved with its order on
                    // failure so it can be retried later.
                    ResupplyManager.getInstance().remove(activity, purchase);
                } else {
                    ResupplyManager.getInstance().save(activity, order, purchase);
                }
            }

            @Override
            void next(StorePurchaseResult data) {
                consume(purchase);
            }
        });
    }

    private void consume(final StorePurchaseData purchase) {
        // A non-consumable product finishes as a success without any consume listener calls.
        if (!helper.isConsumable(purchase.getProductId())) {
            finish(1, "", purchase);
            return;
        }
        final List<StorePurchaseData> list = Collections.singletonList(purchase);
        listener.consumeStart(list);
        helper.consume(purchase, new Step<ConsumeResult>(CONSUME_FAILED) {
            @Override
            void end(int code, ConsumeResult data) {
                // A null result, which every failure gives, reports no consumed purchases.
                listener.consumeEnd(code, data == null ? Collections.emptyList() : list,
                        data == null ? Collections.emptyMap() : Collections.singletonMap(purchase, data));
            }

            @Override
            void next(ConsumeResult data) {
                finish(1, "", purchase);
            }

            // A consume failure still finishes with status 1, because delivery has already
            // succeeded.
            @Override
            void fail(String msg) {
                // delivered already: a later queryPurchase finds it unconsumed
                finish(1, "", purchase);
            }
        });
    }

    /**
     * Only the consume path passes a purchase, which adds productId and orderId. Step failures
     * pass null, so their params hold only msg.
     */
    private void finish(int code, String msg, StorePurchaseData purchase) {
        Map<String, String> params = new HashMap<>();
        params.put("msg", msg);
        if (purchase != null) {
            params.put("productId", purchase.getProductId());
            params.put("orderId", purchase.getOrderId());
        }
        boolean oneStore = info.getPlatform() == PlatformInfo.Platform.ONESTORE;
        // The tag is "oneStore" for ONESTORE and "googlePlay" for every other platform.
        CallbackChain chain = new CallbackChain(new CallbackData(code, params, oneStore ? "oneStore" : "googlePlay"));
        // Per the class comment, UnitedStatusCodeStage handles the chain before OptimizeMsgStage,
        // which is told whether the code was 1. Either stage may rewrite the status and params
        // held in the chain.
        new UnitedStatusCodeStage(activity, new OptimizeMsgStage(activity, 0, code == 1, null)).handle(chain);
        ((ViewGroup) getParent()).removeView(this);
        // By now the view is detached. The callback gets the status and params as the stages left
        // them, which can differ from the code passed in.
        if (callback != null) {
            callback.onResult(chain.getData().getStatusCode(), chain.getData().getParams());
        }
    }

    /**
     * One stage's answer: end to the listener (1 on success, failCode on failure), then next, or finish with failCode.
     */
    private abstract class Step<T> implements PurchaseCallback<T> {
        /**
         * Status this step finishes with on failure.
         */
        private final int failCode;

        Step(int failCode) {
            this.failCode = failCode;
        }

        abstract void end(int code, T data);

        abstract void next(T data);

        void fail(String msg) {
            finish(failCode, msg, null);
        }

        @Override
        public void onSuccess(T data) {
            // end comes before next, so the listener sees each step close before the following
            // step starts.
            end(1, data);
            next(data);
        }

        @Override
        public void onFailure(int code, String msg) {
            // The store's own code is dropped; both the listener and the final result get
            // failCode.
            end(failCode, null);
            fail(msg);
        }

        @Override
        public void onError(int code, String msg, Map<String, String> params) {
            // Deliver errors keep the presenter's message as it is, while every other step adds
            // the prefix: an init error "timeout" finishes with 20010 and "[10001]timeout".
            end(failCode, null);
            // "[10001]": a network failure (r1_network_error)
            fail(failCode == DELIVER_FAILED ? msg : "[10001]" + msg);
        }
    }
}
