// Stand-in for the Bigo Ads SDK's consent kinds (an AAR).
package sg.bigo.ads;

public enum ConsentOptions {
    GDPR, CCPA, LGPD, COPPA
}
