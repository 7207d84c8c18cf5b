package n2;

/**
 * Stand-in for the ad SDK's load error; the interstitial stand-in always loads, so none is made.
 */
public class l_2 extends a_2 {
}
