package n2;

/**
 * Stand-in for the ad SDK's full-screen content callback.
 */
public interface k_2 {

    /** The ad was clicked. */
    void a();

    /** The ad was dismissed. */
    void b();

    /** The ad failed to show. */
    void c(a_2 adError);

    /** The ad recorded an impression. */
    void d();

    /** The ad showed. */
    void e();
}
