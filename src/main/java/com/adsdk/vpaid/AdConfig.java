package com.adsdk.vpaid;

/**
 * How long, in milliseconds, the layout waits before the next ad after a click and after a close.
 */
final class AdConfig
{

    /**
     * Both values are in milliseconds and kept as given; click first, then close, in the
     * constructor too.
     */
    final long clickRefreshTime;
    final long closeRefreshTime;

    AdConfig(long clickRefresh, long closeRefresh)
    {
        clickRefreshTime = clickRefresh;
        closeRefreshTime = closeRefresh;
    }

    long getClickRefreshTime()
    {
        return clickRefreshTime;
    }

    long getCloseRefreshTime()
    {
        return closeRefreshTime;
    }
}
