/*
 * Indexes a list of billing SkuDetails by their SKU string so getSkuDetails can look one up
 * directly; toString writes every entry on its own line for logging.
 */
package com.dalralix.zombiesrunclient.utils.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory
{
    @NonNull
    private Map<String, SkuDetails> mSkuMap = new HashMap<>();

    /**
     * A null list leaves the map empty; when two items share a SKU, the later one in the list
     * replaces the earlier.
     */
    Inventory(@Nullable List<SkuDetails> skuDetailsList)
    {
        if(skuDetailsList != null)
        {
            for(SkuDetails item : skuDetailsList)
                mSkuMap.put(item.getSku(), item);

        }
    }

    @Nullable
    public SkuDetails getSkuDetails(String sku)
    {
        // Returns null for a SKU that was not in the list.
        return mSkuMap.get(sku);
    }

    @NonNull
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("> Inventory:");

        sb.append("\n>> SKU details:");
        for (Map.Entry<String, SkuDetails> e : mSkuMap.entrySet())
        {
            sb.append("\n>>> ").append(e.getKey()).append(" : ").append(e.getValue());
        }

        return sb.toString();
    }
}
