package com.tencent.now.app.common.conditionsearch.data;

/**
 * Address entries that aren't places of the tree.
 */
public class AddressData
{
    /**
     * The "no limit" entry of a level: code "0", named "不限".
     */
    public static class NO_LIMIT_ADDRESS extends BaseAddress
    {
        public NO_LIMIT_ADDRESS(int addressType)
        {
            super("0", "不限", addressType);
        }
    }
}
