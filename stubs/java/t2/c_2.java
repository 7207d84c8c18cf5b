package t2;

/**
 * Stand-in for the ad SDK's initialisation listener.
 */
public interface c_2 {

    /** Initialisation is complete. */
    void a(b_2 initializationStatus);
}
