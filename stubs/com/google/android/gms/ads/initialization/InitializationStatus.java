/* Stand-in for the ads SDK's initialisation status. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
