package evlavik;

import java.io.Serializable;
import java.util.ArrayList;

public class RatesResponse implements Serializable {

    @q7.c_2("data")
    ArrayList<RateItem> data;

    public ArrayList<RateItem> getData() {
        return data;
    }

    /**
     * Every field, the rate included, is kept as a received string. Callers parse currencyRate and
     * updateTime themselves.
     */
    public class RateItem implements Serializable {
        @q7.c_2("updateTime")
        String updateTime;

        @q7.c_2("countryCode")
        String countryCode;

        @q7.c_2("currencyRate")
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
