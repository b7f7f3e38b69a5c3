// Stand-in for the Vungle (Liftoff Monetize) SDK: the settings of a full-screen ad (the defaults).
package com.vungle.ads;

public class AdConfig {
}
