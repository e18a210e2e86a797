package com.cydanex.game;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;

/**
 * Each platform's store access. Purchases go through gdx-pay's PurchaseSystem, which uses the
 * manager given to initializeIAP or, given null, resolves the platform's own.
 */
public abstract class PlatformResolver {

    protected ShadowGame game;

    public PlatformResolver(ShadowGame game) {
        this.game = game;
    }

    public void initializeIAP(PurchaseManager manager, PurchaseObserver purchaseObserver, PurchaseManagerConfig config) {
        if (manager != null)
            PurchaseSystem.setManager(manager);
        PurchaseSystem.install(purchaseObserver, config);
    }

    public void requestPurchase(String productString) {
        PurchaseSystem.purchase(productString);
    }

    public void requestPurchaseRestore() {
        PurchaseSystem.purchaseRestore();
    }
}
