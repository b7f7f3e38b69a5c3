// Stand-in for the Moloco SDK's HTTP request (acm http, internal; the SDK is an AAR): only the type.
package com.moloco.sdk.acm.http;

public final class HttpRequest {
}
