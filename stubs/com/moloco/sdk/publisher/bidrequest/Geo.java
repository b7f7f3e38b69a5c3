// Stand-in for the Moloco SDK publisher API's bid request location (the SDK is an AAR): only the type.
package com.moloco.sdk.publisher.bidrequest;

public final class Geo {
}
