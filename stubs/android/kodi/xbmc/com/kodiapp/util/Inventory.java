/*
 * Stand-in for the in-app billing helper's inventory: the store's billing service can't be had
 * here. It holds the purchases of the owned SKUs.
 */
package kodi.xbmc.com.kodiapp.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> mPurchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        mPurchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
