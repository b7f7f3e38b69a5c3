/*
 * Offers one static helper that returns a new platform TracingConfig.Builder.
 */
package androidx.webkit.internal;

import android.webkit.TracingConfig;

public abstract class RYYo_2 {
  public static TracingConfig.Builder A() {
    return new TracingConfig.Builder();
  }
}
