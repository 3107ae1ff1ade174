package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener: gets each answer of LocationClient, on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
