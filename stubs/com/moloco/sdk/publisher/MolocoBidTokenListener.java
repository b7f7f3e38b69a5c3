// Stand-in for the Moloco SDK publisher API: the listener of a bid token (its type only).
package com.moloco.sdk.publisher;

public interface MolocoBidTokenListener {
}
