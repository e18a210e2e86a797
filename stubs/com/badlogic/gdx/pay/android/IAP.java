package com.badlogic.gdx.pay.android;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

/**
 * TEST STAND-IN for gdx-pay's Android store access (gdx-pay-android), which is not served here.
 * On Android, PurchaseSystem looks this class up and calls setup(). It registers a Google Play
 * manager with no billing behind it, so nothing is ever paid: a purchase ends cancelled, a
 * restore finds nothing. It lies on the test class path alone.
 */
public final class IAP {

    public static void setup() {
        PurchaseSystem.setManager(new GooglePlay());
    }

    static final class GooglePlay implements PurchaseManager {

        private PurchaseObserver observer;
        private PurchaseManagerConfig config;

        @Override
        public String storeName() {
            return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
        }

        @Override
        public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
            this.observer = observer;
            // Google Play needs the app's key among the store parameters.
            if (config.getStoreParam(storeName()) == null) {
                this.config = null;
                observer.handleInstallError(new GdxPayException("No " + storeName() + " store parameter"));
                return;
            }
            this.config = config;
            observer.handleInstall();
        }

        @Override
        public boolean installed() {
            return config != null;
        }

        @Override
        public void dispose() {
            observer = null;
            config = null;
        }

        @Override
        public void purchase(String identifier) {
            if (!installed())
                observer.handlePurchaseError(new GdxPayException(storeName() + " is not installed"));
            else if (config.getOffer(identifier) == null)
                observer.handlePurchaseError(new GdxPayException("No offer " + identifier));
            else
                // no billing to pay through
                observer.handlePurchaseCanceled();
        }

        @Override
        public void purchaseRestore() {
            if (!installed())
                observer.handleRestoreError(new GdxPayException(storeName() + " is not installed"));
            else
                observer.handleRestore(new Transaction[0]);
        }

        @Override
        public Information getInformation(String identifier) {
            return Information.UNAVAILABLE;
        }
    }
}
