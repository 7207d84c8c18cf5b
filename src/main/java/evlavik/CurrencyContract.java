/*
 * Defines content URIs for the evlavik provider authority, with the currencies table path appended
 * to that base URI.
 */
package evlavik;

import android.net.Uri;
import android.provider.BaseColumns;

public class CurrencyContract {
    // Base content URI
    public static final Uri AUTHORITY_URI = Uri.parse("content://evlavik");

    // Currencies Table
    public static final class Currencies implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(CurrencyContract.AUTHORITY_URI, "currencies");
    }
}
