// Stand-in for Facebook Audience Network's Ad (an AAR): one ad object.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
