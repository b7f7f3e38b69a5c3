// Stand-in for the Moloco SDK's clock type (acm services, internal; the SDK is an AAR): a source of milliseconds.
package com.moloco.sdk.acm.services;

public interface MillisSupplier {
    long invoke();
}
