// Stand-in for the Moloco SDK publisher API: the ad formats.
package com.moloco.sdk.publisher;

public enum AdFormatType { BANNER, INTERSTITIAL, REWARDED }
