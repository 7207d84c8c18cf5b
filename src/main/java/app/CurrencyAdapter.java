package app;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Adapter over the converter's currency list, one item_currency row per currency.
 */
public class CurrencyAdapter extends ArrayAdapter<CurrencyItem> {

    public CurrencyAdapter(Context context, int layout, ArrayList<CurrencyItem> currencies, Resources res) {
        super(context, layout, currencies);
    }
}
