// Stand-in for Google Mobile Ads' InitializationStatus (not rebuilt here): carries no adapter states.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
