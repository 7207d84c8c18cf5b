package y2;

/**
 * Stand-in for the ad SDK's interstitial load callback.
 */
public interface b_2 {

    /** The ad failed to load. */
    void a(n2.l_2 loadAdError);

    /** The ad has loaded. */
    void b(a_2 ad);
}
