/*
 * Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter, which no registry here serves:
 * the app only names its class as the key of its network extras.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
