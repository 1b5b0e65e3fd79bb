package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Mobile Ads SDK's initialisation status; the app only logs that it arrived.
 */
public class InitializationStatus {
}
