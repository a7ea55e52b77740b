/*
 * Keeps a map subscription in step with the billing client and with MapSettings, the stored record
 * of purchase and end times. Each billing call is wrapped in a TaskHost and passed to
 * runWhenConnected, which runs it at once while the shared connected flag is set and otherwise
 * connects first and runs it from the setup listener. Purchases that are processed, whether
 * queried or pushed to onPurchasesUpdated, go through handlePurchase, which stores a matching one,
 * reports true or false to a Subscriber and acknowledges it when needed. The date, days-left and
 * expiry getters read only the stored times, never the client.
 */
package com.obsatro.online.sdk.common.internal;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dorlalor.navkid.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

public class MapSubscriptionManager {
    /**
     * Built once in the constructor; its update listener hands every purchase update straight to
     * onPurchasesUpdated.
     */
    final com.android.billingclient.api.a billingClient;
    private final NavigationActivity activity;
    private final SessionTable settings;
    private final MapSettings subscriptionStore;
    /**
     * Set only by the setup listener in connect when result.b() is 0, and cleared when that
     * listener reports a disconnect; read by runWhenConnected and isSubscriptionPossible.
     */
    private boolean connected;

    public MapSubscriptionManager(
            NavigationActivity activity,
            SessionTable settings) {
        this.activity = activity;
        this.settings = settings;
        this.subscriptionStore = new MapSettings(settings);
        this.billingClient = com.android.billingclient.api.a.c(activity)
                .d(new PurchaseUpdateListener() {
                    @Override
                    public void onUpdated(com.android.billingclient.api.d result,
                                          List purchases) {
                        onPurchasesUpdated(result, purchases);
                    }
                })
                .b()
                .a();
    }

    /**
     * The callback runs only after setup ends with result.b() equal to 0, so on any other value
     * the pending task is dropped and nothing retries it; a null callback just connects.
     */
    private void connect(TaskHost callback) {
        Log2.debugDump("connecting...");
        billingClient.f(new ConnectionStateListener() {
            @Override
            public void onSetupFinished(com.android.billingclient.api.d result) {
                if (result.b() == 0) {
                    connected = true;
                    Log2.debugDump("connected");
                    if (callback != null) {
                        callback.run();
                    }
                }
            }

            @Override
            public void onDisconnected() {
                Log2.debugDump("disconnected");
                // Clearing the flag makes the next runWhenConnected call connect again before
                // running its task.
                connected = false;
            }
        });
    }

    /**
     * Callers pass either a billing result value or the fixed values 0 for an empty detail list
     * and 255 for a null list.
     */
    private void showError(int responseCode) {
        Log2.error("error with code: " + responseCode);
        activity.showSadCloudText(activity.localize(
                ((Localizer.Key) null).SOMETHING_WENT_WRONG)
                + ".\nCode: " + responseCode);
    }

    /**
     * When not connected, the task becomes the connect callback and runs only after a successful
     * setup; a null task is skipped, or only triggers a connection.
     */
    private void runWhenConnected(TaskHost task) {
        if (connected) {
            if (task != null) {
                task.run();
            }
        } else {
            connect(task);
        }
    }

    /**
     * Gets the never date replacement text or the date purchased as defined in MapSettings
     */
    private String formatPurchaseDate() {
        // A stored time of 0 means no purchase is recorded and yields the localized NEVER text
        // instead of a date.
        int purchasedTime = subscriptionStore.getPurchaseMapTime();
        if (purchasedTime == 0) {
            return activity.localize(
                    ((Localizer.Key) null).NEVER);
        }
        return CalendarDate.formatDateTimeDefault(purchasedTime);
    }

    /**
     * Gets the never date replacement text or the subscription expiry date.
     */
    public String getExpiryDateText() {
        // Same rule as the purchase date: 0 stands for no end time and shows NEVER.
        int mapExpiryTime = subscriptionStore.getSubsEndTime();
        if (mapExpiryTime == 0) {
            return activity.localize(
                    ((Localizer.Key) null).NEVER);
        }
        return CalendarDate.formatDateTimeDefault(mapExpiryTime);
    }

    public int getDaysLeft() {
        int remainingSeconds = getRemainingSeconds();
        // Integer division truncates toward zero: 90000 seconds left gives 1, 86399 gives 0, and
        // -90000 after expiry gives -1.
        int daysLeft = remainingSeconds / 86400;
        Log2.debugDump("days left for map subscription: " + daysLeft);
        return daysLeft;
    }

    /**
     * Gets the never date replacement text or the date purchased as defined in MapSettings
     */
    public String getPurchaseDateText() {
        return formatPurchaseDate();
    }

    public int getRemainingSeconds() {
        // End 1000 and now 400 gives 600; a cleared end time of 0 gives a negative value, so
        // isExpired is then true.
        return subscriptionStore.getSubsEndTime() - CalendarDate.nowEpochSeconds();
    }

    public boolean hasProofOfPurchase() {
        // Any stored purchase time above 0 counts; clearSubscription resets it to 0.
        boolean hasSubscribed = subscriptionStore.getPurchaseMapTime() > 0;
        Log2.debugDump(hasSubscribed ? "found proof of purchase" : "found no proof of purchase");
        return hasSubscribed;
    }

    public boolean isExpired() {
        return getRemainingSeconds() <= 0;
    }

    public boolean isSubscribed() {
        // Needs both a stored purchase time and a stored end time still in the future.
        return hasProofOfPurchase() && !isExpired();
    }

    /**
     * Whether a subscription can be bought or renewed now: the billing service has answered the
     * last connection attempt and is still connected. It says nothing about a purchase.
     */
    public boolean isSubscriptionPossible() {
        return connected;
    }

    /**
     * After this, hasProofOfPurchase and isSubscribed are false and both date texts read NEVER.
     */
    public void clearSubscription() {
        Log2.debugDump("Removing map subscription from settings");
        subscriptionStore.setMapPurchaseTime(0);
        subscriptionStore.setTrialEndTime(0);
        subscriptionStore.setSubsEndTime(0);
    }

    public void onPurchasesUpdated(
            com.android.billingclient.api.d result,
            List purchases) {
        Log2.debugDump("purchase updated");
        // Values 1 and 5 are only logged; any other nonzero value is also shown to the user, and
        // only 0 leads to the purchases being handled.
        if (result.b() == 1) {
            Log2.error("user canceled");
        } else if (result.b() == 5) {
            Log2.error("developer error");
        } else if (result.b() != 0) {
            Log2.error("purchase updates responded with code: " + result.b());
            showError(result.b());
        } else if (purchases != null) {
            Log2.debugDump("purchase updated, items found: " + purchases.size());
            for (Purchase purchase : (List<Purchase>) purchases) {
                // No caller waits on pushed updates, so each purchase gets a Subscriber whose
                // result handler ignores the value.
                Subscriber boolCallback = new Subscriber() {
                    public void onResult(Boolean b) {
                    }

                    @Override
                    public boolean isEnabled() {
                        return false;
                    }

                    @Override
                    public void accept(Object t) {
                        this.onResult((Boolean) t);
                    }
                };
                handlePurchase(purchase, true, boolCallback);
            }
        } else {
            Log2.error("null list returned on purchase updated");
            this.showError(255);
        }
    }

    /**
     * Queries the billingClient to verify if the user has Map Subscription.
     */
    public void queryPurchases(Subscriber callback) {
        Log2.debugDump("querying purchases...");
        // If the connection never succeeds, this task never runs and callback is never called.
        class QueryPurchasesTask extends TaskHost {
            @Override
            public void run() {
                billingClient.d("subs", new QueryPurchasesListener());
            }

            class QueryPurchasesListener implements PurchaseQueryListener {
                @Override
                public void onQueryResult(
                        com.android.billingclient.api.d result,
                        List purchases) {
                    int r = result.b();
                    Log2.debugDump("purchases result code: " + r);
                    if (r == 0) {
                        Log2.debugDump("purchases OK");
                        Log2.debugDump("purchases got a list: " + purchases);
                        // An empty list and a nonzero result each report false once; a nonempty
                        // list calls handlePurchase, and so callback, once per purchase, so two
                        // purchases give two answers.
                        if (purchases.isEmpty()) {
                            callback.accept(false);
                        } else {
                            for (Purchase purchase : (List<Purchase>) purchases) {
                                handlePurchase(purchase, false, callback);
                            }
                        }
                    } else {
                        callback.accept(false);
                    }
                }
            }
        }

        runWhenConnected(new QueryPurchasesTask());
    }

    /**
     * Only a purchase whose b() is 1 is handled; any other value reports false and nothing else.
     * The store is updated only when f() contains "map.world", but resumeFollowing, the optional
     * toast and the acknowledgement run whatever f() holds, after listener has been told the
     * result.
     */
    final void handlePurchase(Purchase purchase, boolean showConfirmation, Subscriber listener) {
        Log2.debugDump(purchase);
        if (purchase.b() == 1) {
            if (purchase.f().contains("map.world")) {
                Log2.error("proper MAP sku detected: " + purchase.f());
                subscriptionStore.handlePurchase(purchase);
                listener.accept(true);
            } else {
                listener.accept(false);
                Log2.error("unknown sku detected: " + purchase.f());
            }
            activity.resumeFollowing();
            if (showConfirmation) {
                activity.showToast(
                        ((Localizer.Key) null)
                                .PAYMENT_SUCCESSFUL);
            }
            // The acknowledgement carries d(); its outcome reaches only onAcknowledged, never
            // listener.
            if (!purchase.g()) {
                Log2.error("not acknowledged, trying now...");
                PurchaseToken ack = PurchaseToken.newBuilder().setToken(purchase.d()).build();
                billingClient.a(ack, result -> onAcknowledged(result));
            }
        } else {
            listener.accept(false);
        }
    }

    private void onAcknowledged(com.android.billingclient.api.d result) {
        // 0 and 1 are only logged; any other value is also shown through showError.
        if (result.b() == 0) {
            Log2.error("acknowledged successfully");
        } else if (result.b() == 1) {
            Log2.error("user canceled");
        } else {
            Log2.error("not acknowledged, response code " + result.b());
            showError(result.b());
        }
    }

    public void buy() {
        startPurchaseFlow("map.world", "subs");
    }

    public void connectAndQueryPurchases(Subscriber callback) {
        // Always starts a new connection, even when already connected; by the time the callback
        // runs, connected is set, so queryPurchases runs its task at once.
        connect(new TaskHost() {
            @Override
            public void run() {
                queryPurchases(callback);
            }
        });
    }

    private void startPurchaseFlow(String sku, String type) {
        Log2.debugDump("start purchase flow...");

        // Deferred through runWhenConnected; it first fetches details for "map.world" and then
        // launches the flow from each matching detail.
        TaskHost task = new TaskHost() {
            @Override
            public void run() {
                List<String> skuList = new ArrayList<>();
                skuList.add("map.world");
                String type = "subs";
                com.android.billingclient.api.f params =
                        com.android.billingclient.api.f.c().c(type).b(skuList).a();
                Log2.debugDump("querying SKU details...");

                billingClient.e(params,
                        new SkuDetailsListener() {
                            @Override
                            public void onSkuDetailsResponse(com.android.billingclient.api.d billingResult,
                                                             List skuDetailsList) {
                                Log2.debugDump("SKU details response code: " + billingResult.b());
                                if (billingResult.b() == 0) {
                                    // A non-null empty list shows error 0, a null list 255, a
                                    // nonzero result that value; when no detail's a() equals
                                    // "map.world", nothing is shown at all.
                                    if (skuDetailsList != null) {
                                        if (!skuDetailsList.isEmpty()) {
                                            for (SkuDetails detail : (List<SkuDetails>) skuDetailsList) {
                                                if (detail.a()
                                                        .equals("map.world")) {
                                                    com.android.billingclient.api.c flow =
                                                            com.android.billingclient.api.c.a().b(
                                                                    detail).a();
                                                    Log2.debugDump("SKU details OK, launch purchase flow...");
                                                    billingClient.b(activity, flow);
                                                }
                                            }
                                        } else {
                                            Log2.error("empty list");
                                            showError(0);
                                        }
                                    } else {
                                        Log2.error("null list");
                                        showError(255);
                                    }
                                } else {
                                    showError(billingResult.b());
                                }
                            }
                        });
            }
        };

        runWhenConnected(task);
    }
}
