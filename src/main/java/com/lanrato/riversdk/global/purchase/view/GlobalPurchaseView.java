/*
 * A purchase screen that takes the shared GlobalPurchasePresenter, inflates a loading layout and
 * starts its animation, then starts the purchase as soon as the view is created.
 */
package com.lanrato.riversdk.global.purchase.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.purchase.view.PurchaseView;
import com.lanrato.riversdk.global.purchase.presenter.GlobalPurchasePresenter;

public class GlobalPurchaseView extends PurchaseView {
    public static final String TAG = "GlobalPurchaseView";

    public GlobalPurchaseView(Activity activity, Bundle bundle) {
        super(activity, bundle);
        // Set after the super constructor so the inherited purchase flow uses the global
        // presenter.
        presenter = GlobalPurchasePresenter.getInstance();
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        initView(activity);

        // Called after initView, so the loading animation is already running while the purchase is
        // in progress.
        purchase(activity);
    }

    private void initView(Activity activity) {
        // The layout and view ids are looked up by resource name at run time instead of through
        // generated R constants.
        int layoutId = ResourceUtils.getLayoutId(activity, "g1_sdk_activity_googlepay");
        inflate(activity, layoutId, this);

        int ivPayLoadingId = ResourceUtils.getResourceId(activity, "iv_pay_loading");
        ImageView ivLoading = findViewById(ivPayLoadingId);
        showAnim(ivLoading);
    }
}
