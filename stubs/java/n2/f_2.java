package n2;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's ad request; with no ad network here, it carries nothing.
 */
public class f_2 {

    /** Stand-in for the ad request's builder. */
    public static class a_2 {

        /** Adds extras for an ad network adapter. */
        public a_2 b(Class<?> adapter, Bundle extras) {
            return this;
        }

        /** Builds the request. */
        public f_2 c() {
            return new f_2();
        }
    }
}
