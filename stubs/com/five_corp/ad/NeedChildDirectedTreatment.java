// Stand-in for the Five ad SDK's child-directed setting (an AAR).
package com.five_corp.ad;

public enum NeedChildDirectedTreatment {
    TRUE, FALSE, UNSPECIFIED
}
