// Stand-in for AdMob's mediation adapter, named as the key of the banner request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
