/*
 * Gson maps the data array of a JSON object into RateItem entries, each holding an update time, a
 * country code and a currency rate, all as raw strings. Both classes are Serializable, so a
 * response can be placed in a Bundle or Intent.
 */
package evlavik;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RatesResponse implements Serializable {

    @SerializedName("data")
    ArrayList<RateItem> data;

    public ArrayList<RateItem> getData() {
        return data;
    }

    public class RateItem implements Serializable {
        @SerializedName("updateTime")
        String updateTime;

        @SerializedName("countryCode")
        String countryCode;

        @SerializedName("currencyRate")
        String currencyRate;

        public String getUpdateTime() {
            return updateTime;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCurrencyRate() {
            return currencyRate;
        }
    }
}
