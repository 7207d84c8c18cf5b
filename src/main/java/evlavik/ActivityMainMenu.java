/*
 * Runs the main screen of a currency converter. onCreate covers the screen with a loading layer
 * and asks the consent SDK for the user's ad consent. Each consent outcome ends in
 * setupMainScreen, either directly or after an interstitial ad has been loaded, polled for and
 * then shown or abandoned. setupMainScreen builds the toolbar, keypad, last-update date and
 * default currency pair, then fades the content in. Conversions read a rate per currency code
 * through the app's content provider and multiply the typed amount by the ratio of the two rates.
 * Back presses, the options menu and a key-press counter lead to a promo dialog, store links and a
 * review prompt, and the promo link titles are refreshed in the background into shared
 * preferences.
 */
package evlavik;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitHelper;

import org.json.JSONObject;

import app.CurrencyAdapter;
import app.CurrencyItem;
import app.R;

import util.AnimationHelper;
import util.HttpHelper;
import util.NetworkUtils;

/**
 * Several fields are shared across the flow. resumed is true between onStart and onStop, and back
 * presses and onDestroy also clear it. interstitialAd and adLoaded are written by the ad callbacks
 * and read by the delayed polling. leftCode, rightCode, rateFrom and rateTo are rewritten whenever
 * the pair on screen changes or a result is recalculated.
 */
public class ActivityMainMenu extends AppCompatActivity {

    /**
     * Kept so the consent callback can hide the consent entry when the menu already exists; it
     * stays null until onCreateOptionsMenu runs.
     */
    protected MenuItem consentMenuItem;
    /**
     * Set when the consent SDK reports that consent is not required. In that case ads are
     * requested as PERSONALIZED and the consent menu entry stays hidden.
     */
    protected boolean nonPersonalized = false;
    /**
     * Gate for the interstitial: showAdOrContinue shows the ad only while this is true and
     * otherwise goes straight to the main screen.
     */
    protected boolean resumed;
    /**
     * Held in a field because the listener's onConsentFormLoaded callback needs the built form in
     * order to call show on it.
     */
    protected ConsentForm consentForm;

    /**
     * Window for the second back press that opens the promo dialog, and the later waits for the
     * interstitial.
     */
    private static final long TWO_SECONDS_MS = 2000;
    /**
     * Replaced in loadCurrencies by a list holding only the matched default entries, with the
     * default source currency at index 0 and the default target at index 1.
     */
    ArrayList<CurrencyItem> currencies;
    CurrencyAdapter currencyAdapter;
    /**
     * Time of the last back press that showed the hint toast. Starting at 0 makes the first press
     * always fall outside the two-second window.
     */
    private long lastBackPress = 0;
    /**
     * Set to true only by the load-failure callback, so the polling in waitForAdThenContinue reads
     * it as loading having ended without an ad.
     */
    private boolean adLoaded;
    /**
     * Assigned in showRateBar before the review request is made, and onReviewFlowReady relies on
     * that order when it logs the outcome.
     */
    private FirebaseAnalytics analytics;
    /**
     * Created in initViews and handed to RatesUpdater together with dateText, so it must exist
     * before loadLastRate runs.
     */
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private ActionBar actionBar;
    EditText amountInput;
    ImageView swapButton, infoButton;
    TextView resultText, dateText;
    /**
     * rateFrom and rateTo keep their last values when a lookup finds no row. A code missing from
     * the table therefore reuses the previous rate, or 0 if none was read yet.
     */
    double rateFrom, rateTo, amount, result;
    /**
     * Codes currently shown on the left and right. They are written only by showLeftCurrency and
     * showRightCurrency and are passed to recalculate as source and target.
     */
    String leftCode, rightCode;
    /**
     * Non-null only between a successful load and either the dismissal of that ad or its failure
     * to show.
     */
    private InterstitialAd interstitialAd;
    /**
     * False means index 0 of currencies is on the left; each swap tap flips it.
     */
    boolean swapped = false;

    /**
     * called when the back button is pressed
     */
    @Override
    public void onBackPressed() {
        // Clearing resumed here means that if the polling finds a loaded ad after this press, the
        // ad is skipped and the main screen is built instead.
        resumed = false;
        handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // Initialised before any analytics instance is requested later in the flow.
        FirebaseApp.initializeApp(this);
        NetworkUtils.setStatusBarColor(this, R.color.status_bar);
        // The loading layer is made fully visible first, so it covers the screen until
        // showContentLayer fades it out.
        showLoadingLayer();
        // Everything else, including setupMainScreen, is reached from the consent callbacks, so
        // the content stays covered until one of them finishes.
        requestConsentInfo();
    }

    /**
     * called to create the options menu
     *
     * @param menu the menu to be created
     * @return always true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        consentMenuItem = menu.findItem(R.id.menu_consent);
        // nonPersonalized is set by the consent callback. If the menu is created after that
        // callback, this is where the consent entry gets hidden.
        if (nonPersonalized) {
            consentMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clearing resumed makes any polling step that runs after this skip the ad.
        resumed = false;
        super.onDestroy();

    }

    /**
     * called when an item has been selected from the options menu
     *
     * @param item the item selected
     * @return true if the event has been handled, false otherwise
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_more) {
            showPromoDialog();
            return true;
        } else if (itemId == R.id.menu_rate) {
            openAppStoreListing();
            return true;
        } else if (itemId == R.id.menu_consent) {
            // Only clears the stored consent and shows no form now. The cleared state takes effect
            // on the next consent request, which is made in onCreate.
            ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
            consentInformation.reset();
            return true;
        } else if (itemId == R.id.menu_privacy) {
            openPrivacyPolicy();
            return true;
        } else if (itemId == R.id.menu_developer) {
            // Opens the store's developer page through a plain web link. Unlike openStoreLink,
            // there is no market-scheme attempt first.
            final String developerId = "AppMaker";
            Intent appstore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId));
            startActivity(appstore);
            return true;
        }
        // Ids not handled above fall through to the framework default.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        // resumed turns true here rather than in onResume, so it tracks visibility between onStart
        // and onStop.
        resumed = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        // If the screen is left before the ad arrives, showAdOrContinue builds the main screen
        // instead of showing the ad.
        resumed = false;
        super.onStop();
    }

    /**
     * Must run before loadLastRate and loadCurrencies. It binds the input, result, date and button
     * views those methods use, creates the progress dialog, and resets currencies to an empty list
     * for loadCurrencies to fill.
     */
    public void initViews() {

        amountInput = this.findViewById(R.id.amount_input);

        resultText = this.findViewById(R.id.result_text);

        // A fresh list on each call, so a repeated setupMainScreen does not append a second copy
        // of the catalogue.
        currencies = new ArrayList<>();
        swapButton = findViewById(R.id.swap_button);
        dateText = findViewById(R.id.date_text);
        infoButton = findViewById(R.id.info_button);
        setupKeypad();
        // Made non-cancelable so the user cannot dismiss it while RatesUpdater is using it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("getting data please wait..."); // Setting Message
        progressDialog.setCancelable(false);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual refresh using the same update call loadLastRate makes, with the same
                // dialog and date label.
                RatesUpdater.update(ActivityMainMenu.this, progressDialog, dateText);
            }
        });

    }

    /**
     * Wires the ten digit keys and the dot to appendDigit, and the delete key to removing one
     * character. No key looks at the existing text, so a second dot can be typed; it is only
     * reported when recalculate fails to parse the amount.
     */
    public void setupKeypad() {
        this.findViewById(R.id.key_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appendDigit("1");
            }

        });
        this.findViewById(R.id.key_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appendDigit("2");
            }

        });
        this.findViewById(R.id.key_3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appendDigit("3");
            }

        });
        this.findViewById(R.id.key_4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appendDigit("4");
            }

        });

        this.findViewById(R.id.key_5).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appendDigit("5");
            }

        });

        this.findViewById(R.id.key_6).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appendDigit("6");
            }

        });

        this.findViewById(R.id.key_7).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appendDigit("7");
            }

        });

        this.findViewById(R.id.key_8).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appendDigit("8");
            }

        });

        this.findViewById(R.id.key_9).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appendDigit("9");
            }

        });

        this.findViewById(R.id.key_0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appendDigit("0");
            }

        });

        this.findViewById(R.id.key_dot).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appendDigit(".");
            }

        });

        this.findViewById(R.id.key_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guarded so an empty field is left unchanged. For example, 12.5 becomes 12., and
                // the text change triggers recalculate through the watcher.
                if (amountInput.getText().toString().length() > 0) {
                    amountInput.setText(removeLastChar(amountInput.getText().toString()));
                }
            }

        });
    }

    /**
     * Reads the date and rate of the row whose _id is 1, shows that row's date, and always asks
     * RatesUpdater for a refresh. When no such row exists it also starts a download for the
     * default pair.
     */
    public void loadLastRate() {

        String[] mProjection = {"date", "rate"};

        // The selection is passed as raw SQL text, with no selection arguments.
        String selection = "_id='1';";

        Cursor c = getApplicationContext().getContentResolver().query(CurrencyContract.Currencies.CONTENT_URI, mProjection, selection, null, null);
        if (c.moveToFirst()) {

            String rate = c.getString(c.getColumnIndex("rate"));
            String date = c.getString(c.getColumnIndex("date"));
            try {
                // The stored date is parsed as year-month-day with a 24-hour time of day, then
                // shown as day/month/year after the last-update label.
                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date d1 = parser.parse(date);
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                String formatted = formatter.format(d1);
                dateText.setText(getString(R.string.last_update) + " " + formatted);
            } catch (Exception e) {
                // Any parse failure, including a null date, lands here, and the raw stored value
                // is shown as is.
                dateText.setText(date);
            }
            RatesUpdater.update(this, progressDialog, dateText);
        } else {
            // With no row yet, rates for the default pair are also fetched, in addition to the
            // refresh, so later conversions have data.
            RatesUpdater.update(this, progressDialog, dateText);
            RatesUpdater.downloadRates(this, getString(R.string.default_from_currency), getString(R.string.default_to_currency));
        }
        // Closed after both branches because the first branch reads from the cursor.
        c.close();

    }

    /**
     * Builds a consent form with both personalized and non-personalized options and starts loading
     * it. The form is shown from onConsentFormLoaded; closing it or any form error continues to
     * setupMainScreen. The status chosen in the form is not passed to loadAd, so this path reaches
     * the main screen without an ad request.
     */
    void showConsentForm() {
        URL privacyUrl = null;
        try {

            // The app name is appended as is. If URL construction throws, privacyUrl stays null
            // and is still given to the builder.
            privacyUrl = new URL("http://appmaker.example/privacy_policy?app=" + getString(R.string.app_name));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        setupMainScreen();

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        setupMainScreen();
                    }

                    @Override
                    public void onConsentFormLoaded() {
                        // load() works asynchronously, so show is called only once loading has
                        // succeeded.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }
                }).withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * Looks up the rates of the two default codes from resources, not the pair on screen, and
     * returns the target rate divided by the source rate. For example, a source rate of 2.0 and a
     * target rate of 3.0 give 1.5. A code with no row leaves the field's earlier value in place.
     */
    public double getExchangeRatio() {

        String from = getString(R.string.default_from_currency);
        String to = getString(R.string.default_to_currency);
        String[] mProjection = {"rate"};
        // Same two-query pattern as recalculate, with one query per code.
        String selection = "code='" + from + "';";
        Cursor c = getApplicationContext().getContentResolver().query(CurrencyContract.Currencies.CONTENT_URI, mProjection, selection, null, null);
        if (c.moveToFirst()) {
            rateFrom = Double.parseDouble(c.getString(c.getColumnIndex("rate")));
        }
        c.close();

        selection = "code='" + to + "';";

        c = getApplicationContext().getContentResolver().query(CurrencyContract.Currencies.CONTENT_URI, mProjection, selection, null, null);
        if (c.moveToFirst()) {
            rateTo = Double.parseDouble(c.getString(c.getColumnIndex("rate")));

        }
        c.close();
        return rateTo / rateFrom;
    }

    /**
     * Initialises the ads SDK, requests an interstitial whose personalization follows the consent
     * status, and starts polling straight away. It waits neither for initialisation nor for
     * loading; the outcome is left to the load callbacks and waitForAdThenContinue.
     */
    public void loadAd(final ConsentStatus consentStatus) {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdRequest adRequest;
        // Only PERSONALIZED gets a plain request. Every other status, NON_PERSONALIZED and UNKNOWN
        // included, adds the npa extra.
        if (consentStatus == ConsentStatus.PERSONALIZED) {
            adRequest = new AdRequest.Builder()
                    .build();
        } else {
            Bundle extras = new Bundle();
            // The npa network extra set to 1 is the AdMob switch that asks for non-personalized
            // ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {

                    /**
                     * Called when an ad is not loaded.
                     *
                     * @param  loadAdError ad request error object containing error code and message
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load sets adLoaded, which the next polling step reads as the
                        // signal to build the main screen without an ad.
                        Log.d("ContentValues", loadAdError.toString());
                        interstitialAd = null;
                        adLoaded = true;
                    }

                    /**
                     * Called when the interstitial ad has loaded.
                     *
                     * @param ad loaded interstitial ad.
                     */
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Storing the ad lets the polling find it; adLoaded stays false on this
                        // path.
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                Log.d("ContentValues", "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // When an ad was shown, this is where the main screen gets built,
                                // so this callback has to keep calling setupMainScreen.
                                Log.d("ContentValues", "Ad dismissed fullscreen content.");
                                interstitialAd = null;
                                setupMainScreen();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A show failure also has to lead to setupMainScreen, otherwise
                                // the screen would stay on the loading layer.
                                Log.e("ContentValues", "Ad failed to show fullscreen content.");
                                interstitialAd = null;
                                setupMainScreen();
                            }

                            @Override
                            public void onAdImpression() {
                                Log.d("ContentValues", "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("ContentValues", "Ad showed fullscreen content.");
                            }
                        });
                        Log.i("ContentValues", "onAdLoaded");
                    }
                });
    // Polling starts right after the request is made, whichever load callback fires first.
    waitForAdThenContinue();
    }

    /**
     * Two presses within TWO_SECONDS_MS open the promo dialog. For example, presses at 0 ms and
     * 1500 ms open it, while presses at 0 ms and 2500 ms show the hint toast twice. The stored
     * time is updated only when the toast is shown.
     */
    public void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPress > TWO_SECONDS_MS) {
            Toast.makeText(this, this.getResources().getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
            lastBackPress = System.currentTimeMillis();
        } else {
            showPromoDialog();
        }
    }

    /**
     * Returns null or empty input unchanged and otherwise drops exactly one trailing character, so
     * 405 becomes 40.
     */
    public String removeLastChar(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        return s.substring(0, s.length() - 1);
    }

    public void showLoadingLayer() {
        LinearLayout loadingLayer = findViewById(R.id.loading_layer);
        // Full visibility and alpha are set here because showContentLayer animates this layer out
        // from that state.
        loadingLayer.setVisibility(View.VISIBLE);
        loadingLayer.setAlpha(1);
    }

    /**
     * The counter in countOpen advances on every key press, not on app launch, and only while a
     * network is available. The digit is always appended at the end of the text, and the resulting
     * text change drives recalculate through the watcher.
     */
    public void appendDigit(String digit) {
                if (NetworkUtils.isNetworkAvailable(this)) {
          countOpen();
      }
        amountInput.setText(amountInput.getText().toString() + digit);


        amountInput.setEnabled(false);
        amountInput.setEnabled(true);

    }

    /**
     * Reached from every consent and ad outcome. The order below matters: initViews creates the
     * list and views that loadLastRate and loadCurrencies use, and the content layer is revealed
     * only after the pair and the first result are in place.
     */
    private void setupMainScreen() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The toolbar shows only the title, with no up or home control.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);

        // inits the views and the keypad
        initViews();
        // load the last rate from the db
        loadLastRate();
        // init the currency list adapter and the associated UI
        loadCurrencies();
        // swaps the loading layer for the content layer
        showContentLayer();

        MaterialButton goToRates = this.findViewById(R.id.rates_button);
        goToRates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), RatesActivity.class);
                // Passes the ratio of the default pair from getExchangeRatio, not the possibly
                // swapped pair on screen.
                double rate = getExchangeRatio();
                intent.putExtra("lastRate", rate);
                startActivity(intent);
            }
        });
        // Promo links are refreshed only when online, and fetchLinksIfNeeded further limits this
        // to missing or stale data.
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchLinksIfNeeded();
        }
    }

    /**
     * Appends the full catalogue, then keeps only the entries whose codes match the default source
     * and target strings and places them at indexes 0 and 1. It then shows that pair, computes the
     * first result, and installs the amount watcher and the swap handler. Both default codes must
     * be present in the catalogue for index 1 to exist.
     */
    public void loadCurrencies() {

        currencies.add(
                new CurrencyItem(
                        //Coins
                        "BTC",
                        "Bitcoin",
                        R.drawable.flag_btc
                )
        );
        currencies.add(
                new CurrencyItem(
                        // AED
                        "AED",
                        "U.A.E dirham",
                        R.drawable.flag_aed
                )
        );
        currencies.add(
                new CurrencyItem(
                        // USD
                        "USD",
                        "US dollar",
                        R.drawable.flag_usd
                )
        );
        currencies.add(
                new CurrencyItem(
                        //Precious Metals
                        "XAU",
                        "Gold (troy ounce)",
                        R.drawable.flag_xau
                )
        );
        currencies.add(
                new CurrencyItem(
                        // JPY
                        "JPY",
                        "Japanese yen",
                        R.drawable.flag_jpy
                )
        );
        currencies.add(
                new CurrencyItem(
                        // EUR
                        "EUR",
                        "Euro",
                        R.drawable.flag_eur
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MGA
                        "MGA",
                        "Malagasy ariary",
                        R.drawable.flag_mga
                )
        );
        currencies.add(
                new CurrencyItem(
                        // ETB
                        "ETB",
                        "Ethiopian birr",
                        R.drawable.flag_etb
                )
        );
        currencies.add(
                new CurrencyItem(
                        // HNL
                        "HNL",
                        "Honduran lempira",
                        R.drawable.flag_hnl
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MXN
                        "MXN",
                        "Mexican peso",
                        R.drawable.flag_mxn
                )
        );
        currencies.add(
                new CurrencyItem(
                        // CDF
                        "CDF",
                        "Congolese franc",
                        R.drawable.flag_cdf
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BIF
                        "BIF",
                        "Burundian franc",
                        R.drawable.flag_bif
                )
        );
        currencies.add(
                new CurrencyItem(
                        // UGX
                        "UGX",
                        "Uganda shilling",
                        R.drawable.flag_ugx
                )
        );
        currencies.add(
                new CurrencyItem(
                        // AZN
                        "AZN",
                        "Azerbaijani manat",
                        R.drawable.flag_azn
                )
        );
        currencies.add(
                new CurrencyItem(
                        // KES
                        "KES",
                        "Kenyan shilling",
                        R.drawable.flag_kes
                )
        );
        currencies.add(
                new CurrencyItem(
                        // EGP
                        "EGP",
                        "Egyptian pound",
                        R.drawable.flag_egp
                )
        );
        currencies.add(
                new CurrencyItem(
                        // CNY
                        "CNY",
                        "Chinese yuan",
                        R.drawable.flag_cny
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BOB
                        "BOB",
                        "Boliviano",
                        R.drawable.flag_bob
                )
        );
        currencies.add(
                new CurrencyItem(
                        // IQD
                        "IQD",
                        "Iraqi dinar",
                        R.drawable.flag_iqd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // INR
                        "INR",
                        "Indian rupee",
                        R.drawable.flag_inr
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MYR
                        "MYR",
                        "Malaysian ringgit",
                        R.drawable.flag_myr
                )
        );
        currencies.add(
                new CurrencyItem(
                        // IDR
                        "IDR",
                        "Indonesian rupiah",
                        R.drawable.flag_idr
                )
        );
        currencies.add(
                new CurrencyItem(
                        // PHP
                        "PHP",
                        "Philippine peso",
                        R.drawable.flag_php
                )
        );
        currencies.add(
                new CurrencyItem(
                        // VND
                        "VND",
                        "Vietnamese dong",
                        R.drawable.flag_vnd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // ZAR
                        "ZAR",
                        "SouthAfrican rand",
                        R.drawable.flag_zar
                )
        );
        currencies.add(
                new CurrencyItem(
                        // GBP
                        "GBP",
                        "UK pound",
                        R.drawable.flag_gbp
                )
        );
        currencies.add(
                new CurrencyItem(
                        // ILS
                        "ILS",
                        "Israeli new shekel",
                        R.drawable.flag_ils
                )
        );
        currencies.add(
                new CurrencyItem(
                        // JOD
                        "JOD",
                        "Jordanian dinar",
                        R.drawable.flag_jod
                )
        );
        currencies.add(
                new CurrencyItem(
                        // LYD
                        "LYD",
                        "Libyan dinar",
                        R.drawable.flag_lyd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MRU
                        "MRU",
                        "Mauritanian ouguiya",
                        R.drawable.flag_mru
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MAD
                        "MAD",
                        "Moroccan dirham",
                        R.drawable.flag_mad
                )
        );
        currencies.add(
                new CurrencyItem(
                        // HRK
                        "HRK",
                        "Croatian kuna",
                        R.drawable.flag_hrk
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BGN
                        "BGN",
                        "Bulgarian Lev",
                        R.drawable.flag_bgn
                )
        );
        currencies.add(
                new CurrencyItem(
                        // TJS
                        "TJS",
                        "Tajikistani somoni",
                        R.drawable.flag_tjs
                )
        );
        currencies.add(
                new CurrencyItem(
                        // RSD
                        "RSD",
                        "Serbian dinar",
                        R.drawable.flag_rsd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // AMD
                        "AMD",
                        "Armenian dram",
                        R.drawable.flag_amd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BYN
                        "BYN",
                        "Belarus ruble",
                        R.drawable.flag_byn
                )
        );
        currencies.add(
                new CurrencyItem(
                        // HTG
                        "HTG",
                        "Haitian gourde",
                        R.drawable.flag_htg
                )
        );
        currencies.add(
                new CurrencyItem(
                        // TMT
                        "TMT",
                        "Turkmenistan manat",
                        R.drawable.flag_tmt
                )
        );
        currencies.add(
                new CurrencyItem(
                        // KZT
                        "KZT",
                        "Kazakhstani tenge",
                        R.drawable.flag_kzt
                )
        );
        currencies.add(
                new CurrencyItem(
                        // UZS
                        "UZS",
                        "Uzbekistani Som",
                        R.drawable.flag_uzs
                )
        );
        currencies.add(
                new CurrencyItem(
                        // PYG
                        "PYG",
                        "Paraguayan guaraní",
                        R.drawable.flag_pyg
                )
        );
        currencies.add(
                new CurrencyItem(
                        // UAH
                        "UAH",
                        "Ukrainian hryvnia",
                        R.drawable.flag_uah
                )
        );
        currencies.add(
                new CurrencyItem(
                        // YER
                        "YER",
                        "Yemeni rial",
                        R.drawable.flag_yer
                )
        );
        currencies.add(
                new CurrencyItem(
                        // DJF
                        "DJF",
                        "Djiboutian franc",
                        R.drawable.flag_djf
                )
        );
        currencies.add(
                new CurrencyItem(
                        // XAF
                        "XAF",
                        "CFA Franc",
                        R.drawable.flag_xaf
                )
        );
        currencies.add(
                new CurrencyItem(
                        // KWD
                        "KWD",
                        "Kuwait dinar",
                        R.drawable.flag_kwd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // LAK
                        "LAK",
                        "Lao Kip",
                        R.drawable.flag_lak
                )
        );
        currencies.add(
                new CurrencyItem(
                        // RUB
                        "RUB",
                        "Russian ruble",
                        R.drawable.flag_rub
                )
        );
        currencies.add(
                new CurrencyItem(
                        // GMD
                        "GMD",
                        "Gambian dalasi",
                        R.drawable.flag_gmd
                )
        );
        currencies.add(
                new CurrencyItem(
                        //AOA
                        "AOA",
                        "Angolan kwanza",
                        R.drawable.flag_aoa
                )
        );
        currencies.add(
                new CurrencyItem(
                        //STD
                        "STD",
                        "São Tomé and Príncipe dobra",
                        R.drawable.flag_std
                )
        );
        currencies.add(
                new CurrencyItem(
                        // SSP
                        "SSP",
                        "South Sudanese pound",
                        R.drawable.flag_ssp
                )
        );
        currencies.add(
                new CurrencyItem(
                        // SAR
                        "SAR",
                        "Saudi Arabian riyal",
                        R.drawable.flag_sar
                )
        );
        currencies.add(
                new CurrencyItem(
                        // TRY
                        "TRY",
                        "Turkish lira",
                        R.drawable.flag_try
                )
        );
        currencies.add(
                new CurrencyItem(
                        // PLN
                        "PLN",
                        "Polish Zloty",
                        R.drawable.flag_pln
                )
        );
        currencies.add(
                new CurrencyItem(
                        // COP
                        "COP",
                        "Colombian peso",
                        R.drawable.flag_cop
                )
        );
        currencies.add(
                new CurrencyItem(
                        // NGN
                        "NGN",
                        "Nigerian naira",
                        R.drawable.flag_ngn
                )
        );
        currencies.add(
                new CurrencyItem(
                        // DZD
                        "DZD",
                        "Algerian dinar",
                        R.drawable.flag_dzd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // XPF
                        "XPF",
                        "franc pacifique",
                        R.drawable.flag_xpf
                )
        );
        currencies.add(
                new CurrencyItem(
                        // PKR
                        "PKR",
                        "Pakistani rupee",
                        R.drawable.flag_pkr
                )
        );
        // Second CNY entry. If CNY is a default code, both copies match and both are inserted
        // during the reordering below.
        currencies.add(
                new CurrencyItem(
                        // CNY
                        "CNY",
                        "Chinese yuan",
                        R.drawable.flag_cny
                )
        );
        currencies.add(
                new CurrencyItem(
                        // HKD
                        "HKD",
                        "Hong Kong dollar",
                        R.drawable.flag_hkd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MVR
                        "MVR",
                        "Maldivian rufiyaa",
                        R.drawable.flag_mvr
                )
        );

        currencies.add(
                new CurrencyItem(
                        // AFN
                        "AFN",
                        "Afghan Afghani",
                        R.drawable.flag_afn
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BDT
                        "BDT",
                        "Bangladeshi taka",
                        R.drawable.flag_bdt
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BHD
                        "BHD",
                        "Bahraini Dinar",
                        R.drawable.flag_bhd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // AUD
                        "AUD",
                        "Australian dollar",
                        R.drawable.flag_aud
                )
        );
        currencies.add(
                new CurrencyItem(
                        // CAD
                        "CAD",
                        "Canadian dollar",
                        R.drawable.flag_cad
                )
        );
        currencies.add(
                new CurrencyItem(
                        // IRR
                        "IRR",
                        "Iranian rial",
                        R.drawable.flag_irr
                )
        );
        currencies.add(
                new CurrencyItem(
                        // QAR
                        "QAR",
                        "Qatari riyal",
                        R.drawable.flag_qar
                )
        );
        currencies.add(
                new CurrencyItem(
                        // LKR
                        "LKR",
                        "Sri Lanka rupee",
                        R.drawable.flag_lkr
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BRL
                        "BRL",
                        "Brazilian real",
                        R.drawable.flag_brl
                )
        );
        currencies.add(
                new CurrencyItem(
                        // SEK
                        "SEK",
                        "Swedish krona",
                        R.drawable.flag_sek
                )
        );
        currencies.add(
                new CurrencyItem(
                        // KRW
                        "KRW",
                        "Korean Won",
                        R.drawable.flag_krw
                )
        );
        currencies.add(
                new CurrencyItem(
                        // CZK
                        "CZK",
                        "Czech koruna",
                        R.drawable.flag_czk
                )
        );
        currencies.add(
                new CurrencyItem(
                        // DKK
                        "DKK",
                        "Danish krone",
                        R.drawable.flag_dkk
                )
        );
        currencies.add(
                new CurrencyItem(
                        // HUF
                        "HUF",
                        "Hungarian forint",
                        R.drawable.flag_huf
                )
        );
        currencies.add(
                new CurrencyItem(
                        // CHF
                        "CHF",
                        "Swiss franc",
                        R.drawable.flag_chf
                )
        );
        currencies.add(
                new CurrencyItem(
                        // ARS
                        "ARS",
                        "Argentine peso",
                        R.drawable.flag_ars
                )
        );
        currencies.add(
                new CurrencyItem(
                        // NOK
                        "NOK",
                        "Norwegian krone",
                        R.drawable.flag_nok
                )
        );
        currencies.add(
                new CurrencyItem(
                        // THB
                        "THB",
                        "Thai baht",
                        R.drawable.flag_thb
                )
        );
        currencies.add(
                new CurrencyItem(
                        // RON
                        "RON",
                        "Romanian leu",
                        R.drawable.flag_ron
                )
        );
        currencies.add(
                new CurrencyItem(
                        // NZD
                        "NZD",
                        "New Zealand dollar",
                        R.drawable.flag_nzd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // CLP
                        "CLP",
                        "Chilean Peso",
                        R.drawable.flag_clp
                )
        );
        currencies.add(
                new CurrencyItem(
                        // SGD
                        "SGD",
                        "Singapore dollar",
                        R.drawable.flag_sgd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // TWD
                        "TWD",
                        "Taiwan Dollar",
                        R.drawable.flag_twd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // PEN
                        "PEN",
                        "Peru sol",
                        R.drawable.flag_pen
                )
        );
        currencies.add(
                new CurrencyItem(
                        // LRD
                        "LRD",
                        "Liberian dollar",
                        R.drawable.flag_lrd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // GEL
                        "GEL",
                        "Georgian lari",
                        R.drawable.flag_gel
                )
        );
        currencies.add(
                new CurrencyItem(
                        // JMD
                        "JMD",
                        "Jamaican dollar",
                        R.drawable.flag_jmd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // ALL
                        "ALL",
                        "Albanian lek",
                        R.drawable.flag_all
                )
        );
        currencies.add(
                new CurrencyItem(
                        // ISK
                        "ISK",
                        "Icelandic krona",
                        R.drawable.flag_isk
                )
        );
        currencies.add(
                new CurrencyItem(
                        // TND
                        "TND",
                        "Tunisian dinar",
                        R.drawable.flag_tnd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // CRC
                        "CRC",
                        "Costa Rican colon",
                        R.drawable.flag_crc
                )
        );
        currencies.add(
                new CurrencyItem(
                        // UYU
                        "UYU",
                        "Uruguayan peso",
                        R.drawable.flag_uyu
                )
        );
        currencies.add(
                new CurrencyItem(
                        // DOP
                        "DOP",
                        "Dominican peso",
                        R.drawable.flag_dop
                )
        );
        currencies.add(
                new CurrencyItem(
                        // NAD
                        "NAD",
                        "Namibian Dollar",
                        R.drawable.flag_nad
                )
        );
        currencies.add(
                new CurrencyItem(
                        // VEF
                        "VEF",
                        "Venezuelan bolivar",
                        R.drawable.flag_vef
                )
        );
        // VES reuses the VEF flag drawable.
        currencies.add(
                new CurrencyItem(
                        // VES
                        "VES",
                        "Bolívar soberano",
                        R.drawable.flag_vef
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MZN
                        "MZN",
                        "Mozambican metical",
                        R.drawable.flag_mzn
                )
        );
        currencies.add(
                new CurrencyItem(
                        // SYP
                        "SYP",
                        "Syrian pound",
                        R.drawable.flag_syp
                )
        );
        currencies.add(
                new CurrencyItem(
                        // NIO
                        "NIO",
                        "Nicaraguan cordoba",
                        R.drawable.flag_nio
                )
        );
        currencies.add(
                new CurrencyItem(
                        // SDG
                        "SDG",
                        "Sudanese pound",
                        R.drawable.flag_sdg
                )
        );
        currencies.add(
                new CurrencyItem(
                        // GTQ
                        "GTQ",
                        "Guatemalan Quetzal",
                        R.drawable.flag_gtq
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MKD
                        "MKD",
                        "Macedonian denar",
                        R.drawable.flag_mkd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // TTD
                        "TTD",
                        "Trinidad and Tobago dollar",
                        R.drawable.flag_ttd
                )
        );
        currencies.add(
                new CurrencyItem(
                        //KHR
                        "KHR",
                        "Cambodian riel",
                        R.drawable.flag_khr
                )
        );
        currencies.add(
                new CurrencyItem(
                        // KPW
                        "KPW",
                        "North Korean won",
                        R.drawable.flag_kpw
                )
        );
        currencies.add(
                new CurrencyItem(
                        // LBP
                        "LBP",
                        "Lebanese pound",
                        R.drawable.flag_lbp
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BND
                        "BND",
                        "Brunei dollar",
                        R.drawable.flag_bnd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // TZS
                        "TZS",
                        "Tanzanian shilling",
                        R.drawable.flag_tzs
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BAM
                        "BAM",
                        "Bosnian mark",
                        R.drawable.flag_bam
                )
        );
        currencies.add(
                new CurrencyItem(
                        // XOF
                        "XOF",
                        "West African franc",
                        R.drawable.flag_xof
                )
        );
        currencies.add(
                new CurrencyItem(
                        // KGS
                        "KGS",
                        "Kyrgyzstani som",
                        R.drawable.flag_kgs
                )
        );
        currencies.add(
                new CurrencyItem(
                        // NPR
                        "NPR",
                        "Nepalese rupee",
                        R.drawable.flag_npr
                )
        );
        currencies.add(
                new CurrencyItem(
                        // RWF
                        "RWF",
                        "Rwandan franc",
                        R.drawable.flag_rwf
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MDL
                        "MDL",
                        "Moldovan leu",
                        R.drawable.flag_mdl
                )
        );
        currencies.add(
                new CurrencyItem(
                        // GNF
                        "GNF",
                        "Guinean franc",
                        R.drawable.flag_gnf
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MNT
                        "MNT",
                        "Mongolian togrog",
                        R.drawable.flag_mnt
                )
        );
        // Repeated DOP entry. Like the other repeated codes, it has an effect only when DOP is one
        // of the default codes.
        currencies.add(
                new CurrencyItem(
                        // DOP
                        "DOP",
                        "Dominican peso",
                        R.drawable.flag_dop
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MMK
                        "MMK",
                        "Myanmar kyat",
                        R.drawable.flag_mmk
                )
        );
        currencies.add(
                new CurrencyItem(
                        // PAB
                        "PAB",
                        "Panamanian balboa",
                        R.drawable.flag_pab
                )
        );
        currencies.add(
                new CurrencyItem(
                        // CUP
                        "CUP",
                        "Cubian peso",
                        R.drawable.flag_cup
                )
        );
        currencies.add(
                new CurrencyItem(
                        // TOP
                        "TOP",
                        "Tonga",
                        R.drawable.flag_top
                )
        );
        currencies.add(
                new CurrencyItem(
                        // ZMW
                        "ZMW",
                        "Zambian kwacha",
                        R.drawable.flag_zmw
                )
        );
        // The second MZN entry uses a different flag drawable. If MZN is a default code, the flag
        // shown depends on which copy lands at index 0 or 1.
        currencies.add(
                new CurrencyItem(
                        // MZN
                        "MZN",
                        "Mozambique",
                        R.drawable.flag_mozambique
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BWP
                        "BWP",
                        "Botswana pula",
                        R.drawable.flag_bwp
                )
        );
        currencies.add(
                new CurrencyItem(
                        // ERN
                        "ERN",
                        "Eritrean nakfa",
                        R.drawable.flag_ern
                )
        );
        currencies.add(
                new CurrencyItem(
                        // OMR
                        "OMR",
                        "Omani rial",
                        R.drawable.flag_omr
                )
        );
        currencies.add(
                new CurrencyItem(
                        // GHS
                        "GHS",
                        "Ghanaian cedi",
                        R.drawable.flag_ghs
                )
        );
        currencies.add(
                new CurrencyItem(
                        // SRD
                        "SRD",
                        "Surinamese dollar",
                        R.drawable.flag_srd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // GYD
                        "GYD",
                        "Guyanese dollar",
                        R.drawable.flag_gyd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // WST
                        "WST",
                        "Samoan tala",
                        R.drawable.flag_wst
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MUR
                        "MUR",
                        "Mauritian Rupee",
                        R.drawable.flag_mur
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BTN
                        "BTN",
                        "Bhutanese ngultrum",
                        R.drawable.flag_btn
                )
        );
        // The second XOF entry also carries its own flag drawable and its own name.
        currencies.add(
                new CurrencyItem(
                        // XOF
                        "XOF",
                        "West African CFA franc",
                        R.drawable.flag_xof_cfa
                )
        );
        currencies.add(
                new CurrencyItem(
                        // SLL
                        "SLL",
                        "Sierra Leonean leone",
                        R.drawable.flag_sll
                )
        );
        currencies.add(
                new CurrencyItem(
                        // FJD
                        "FJD",
                        "Fijian dollar",
                        R.drawable.flag_fjd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // CVE
                        "CVE",
                        "Cape Verdean escudo",
                        R.drawable.flag_cve
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BZD
                        "BZD",
                        "Belize dollar",
                        R.drawable.flag_bzd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // BBD
                        "BBD",
                        "Barbadian dollar",
                        R.drawable.flag_bbd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // XCD
                        "XCD",
                        "Eastern Caribbean dollar",
                        R.drawable.flag_xcd
                )
        );
        currencies.add(
                new CurrencyItem(
                        // SZL
                        "SZL",
                        "Swazi lilangeni",
                        R.drawable.flag_szl
                )
        );
        currencies.add(
                new CurrencyItem(
                        // SOS
                        "SOS",
                        "Somali shilling",
                        R.drawable.flag_sos
                )
        );
        currencies.add(
                new CurrencyItem(
                        // SCR
                        "SCR",
                        "Seychellois rupee",
                        R.drawable.flag_scr
                )
        );
        currencies.add(
                new CurrencyItem(
                        // PGK
                        "PGK",
                        "Papua New Guinean kina",
                        R.drawable.flag_pgk
                )
        );
        currencies.add(
                new CurrencyItem(
                        // MWK
                        "MWK",
                        "Malawian kwacha",
                        R.drawable.flag_mwk
                )
        );
        currencies.add(
                new CurrencyItem(
                        // KMF
                        "KMF",
                        "Comorian franc",
                        R.drawable.flag_kmf
                )
        );
        // A match for the source code is inserted at index 0 and a match for the target at index
        // 1. If the target is met first, add(1, item) on an empty list throws
        // IndexOutOfBoundsException, which sends control to the catch block.
        ArrayList<CurrencyItem> tmp = new ArrayList<>();
        try {
            for (CurrencyItem item : currencies) {
                if (item.getCode().equalsIgnoreCase(getString(R.string.default_from_currency)))
                    tmp.add(0, item);
                if (item.getCode().equalsIgnoreCase(getString(R.string.default_to_currency)))
                    tmp.add(1, item);
            }
        } catch (Exception e) {
            // A second pass with the indexes reversed, starting from the empty list the failed
            // pass left. The target, met first, goes to index 0 and the source to index 1, giving
            // [to, from].
            for (CurrencyItem item : currencies) {

                if (item.getCode().equalsIgnoreCase(getString(R.string.default_from_currency)))
                    tmp.add(1, item);
                if (item.getCode().equalsIgnoreCase(getString(R.string.default_to_currency)))
                    tmp.add(0, item);
            }
            // The two entries are re-inserted in swapped order, turning [to, from] into [from, to,
            // to, from], so index 0 is again the source and index 1 the target.
            CurrencyItem lc = tmp.get(0);
            CurrencyItem rc = tmp.get(1);
            tmp.add(1, lc);
            tmp.add(0, rc);
        }
        // From here on, currencies and the adapter hold only these matched entries, not the
        // catalogue.
        currencies = tmp;
        currencyAdapter = new CurrencyAdapter(this, R.layout.item_currency, currencies, getResources());

        // Shows the default pair and computes the first result. With an empty amount, recalculate
        // only refreshes the rate fields.
        showLeftCurrency(currencies.get(0));
        showRightCurrency(currencies.get(1));
        recalculate(leftCode, rightCode);

        // Text in both fields shrinks to fit long values.
        AutofitHelper.create(amountInput);
        AutofitHelper.create(resultText);

        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text shows 0 without querying any rates. Anything else
                // is recalculated, and recalculate reports invalid text.
                if (s.toString().trim().length() > 0) {
                    recalculate(leftCode, rightCode);
                } else {
                    resultText.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        swapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The rotation is visual only; the swap below takes effect immediately.
                Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);

                swapButton.startAnimation(rotate);

                // Indexes 0 and 1 never move, and the swapped flag alone decides which side shows
                // which. The first tap puts the target on the left, and the second tap restores
                // the default order.
                CurrencyItem first = currencies.get(0);
                CurrencyItem second = currencies.get(1);
                if (swapped) {
                    showLeftCurrency(first);
                    showRightCurrency(second);
                } else {
                    showLeftCurrency(second);
                    showRightCurrency(first);
                }
                swapped = !swapped;
                // Recomputes with the new leftCode and rightCode, so the same amount is converted
                // in the other direction.
                recalculate(leftCode, rightCode);
            }

        });
    }

    public void showContentLayer() {


        final LinearLayout contentLayer = findViewById(R.id.content_layer);
        final LinearLayout loadingLayer = findViewById(R.id.loading_layer);
        // Fades the loading layer out, then fades the content layer in 400 ms later, so the two
        // animations are staggered.
        AnimationHelper.animateOut(loadingLayer);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                AnimationHelper.animateIn(contentLayer);

            }
        }, 400);
    }

    /**
     * Tries the market scheme first and falls back to the web listing only when no app handles it
     * and ActivityNotFoundException is thrown. The flags launch the store as a separate document
     * task that is not kept in history.
     */
    public void openAppStoreListing() {
        final String appPackageName = getApplicationContext().getPackageName();

        Uri marketURI = Uri.parse("market://details?id=" + appPackageName);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketURI);
        myAppLinkToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY|
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT|
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        );
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));

        }
    }

    /**
     * Same approach as openAppStoreListing for any package id, used by the promo buttons. The id
     * comes from shared preferences or resource defaults and is inserted unencoded.
     */
    public void openStoreLink(String packageId) {
        Uri marketURI = Uri.parse("market://details?id=" + packageId);
        Intent linkToMarket = new Intent(Intent.ACTION_VIEW, marketURI);
        linkToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        );
        try {
            startActivity(linkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW  , Uri.parse("http://play.google.com/store/apps/details?id=" + packageId)));

        }
    }

    /**
     * Fallback used when the in-app review flow cannot be obtained. The message resource is
     * rendered as HTML, the dismiss button only closes the dialog, and the rate button opens the
     * store listing.
     */
    protected void showRateDialog() {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(getString(R.string.app_name));

        alertDialog.setMessage(Html.fromHtml(getString(R.string.rate_dialog_message)));
        alertDialog.setNegativeButton(R.string.rate_dialog_dismiss, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.setPositiveButton(R.string.rate_dialog_rate, new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppStoreListing();
            }
        });
        alertDialog.show();
    }

    /**
     * Updates the left code, name and flag views and records leftCode, which recalculate uses as
     * the source side.
     */
    private void showLeftCurrency(CurrencyItem item) {
        TextView currencyCode = findViewById(R.id.left_code);
        TextView currencyName = findViewById(R.id.left_name);
        ImageView currencyFlag = findViewById(R.id.left_flag);
        currencyCode.setText(item.getCode());
        currencyName.setText(item.getName());
        currencyFlag.setImageResource(item.getFlag());
        leftCode = item.getCode();
    }

    /**
     * Mirror of showLeftCurrency; rightCode is the target side for recalculate.
     */
    private void showRightCurrency(CurrencyItem item) {
        TextView currencyCode = findViewById(R.id.right_code);
        TextView currencyName = findViewById(R.id.right_name);
        ImageView currencyFlag = findViewById(R.id.right_flag);
        currencyCode.setText(item.getCode());
        currencyName.setText(item.getName());
        currencyFlag.setImageResource(item.getFlag());
        rightCode = item.getCode();
    }

    public void openPrivacyPolicy() {

        // The app name is appended unencoded as the query value of the privacy page link.
        final String privacyUrl = "http://appmaker.example/privacy_policy?app=" + getString(R.string.app_name);

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));
    }

    /**
     * Reached only from countOpen, when the stored count is 15. It logs the attempt and asks the
     * review manager for a review flow. The answer is handled asynchronously in onReviewFlowReady,
     * which depends on analytics being set here first.
     */
    public void showRateBar() {

        // always log a show rate bar call
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("show_rate_bar", null);
        ReviewManager reviewManager = ReviewManagerFactory.create(this);

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> onReviewFlowReady(reviewManager, task));
    }

    private void onReviewFlowReady(ReviewManager manager, Task<ReviewInfo> task) {
        // On success the review flow is launched. On failure the failure is logged and the plain
        // rate dialog is shown instead, so the user is offered a rating either way.
        if (task.isSuccessful()) {
            analytics.logEvent("show_rate_bar_ok", null);
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            // Completion of the flow is ignored, so nothing in the app changes whether or not a
            // review is left.
            flow.addOnCompleteListener(ActivityMainMenu::ignoreReviewResult);
        } else {
            analytics.logEvent("show_rate_bar_ko", null);
            showRateDialog();
        }
    }

    private static void ignoreReviewResult(Task<Void> task) {
    }

    /**
     * Without a network the activity is finished instead, so a double back press while offline
     * exits at once. Otherwise a title-less, cancelable dialog is built with up to three promo
     * buttons, a rate button and an exit button.
     */
    private void showPromoDialog() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            finish();
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_promo);
        dialog.setCancelable(true);
        // The window size is set to wrap content on a copy of the dialog's window attributes, and
        // the copy is applied once the dialog has been shown.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LinearLayout linksLayout = dialog.findViewById(R.id.links_layout);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Titles and links come from the values FetchLinksTask saved, falling back to resource
        // defaults until a fetch has stored them.
        String t1 = prefs.getString("title1", getString(R.string.default_title1));
        final String l1 = prefs.getString("link1", getString(R.string.default_link1));
        String t2 = prefs.getString("title2", getString(R.string.default_title2));
        final String l2 = prefs.getString("link2", getString(R.string.default_link2));
        String t3 = prefs.getString("title3", getString(R.string.default_title3));
        final String l3 = prefs.getString("link3", getString(R.string.default_link3));
        // The links area appears when at least one title is non-empty. Further down, each button
        // is hidden separately when its own title is empty.
        if (!TextUtils.isEmpty(t1) || !TextUtils.isEmpty(t2) || !TextUtils.isEmpty(t3)) {
            linksLayout.setVisibility(View.VISIBLE);
        }

        Button btn1 = dialog.findViewById(R.id.link1_button);
        Button btn2 = dialog.findViewById(R.id.link2_button);
        Button btn3 = dialog.findViewById(R.id.link3_button);
        btn1.setText(t1);
        btn2.setText(t2);
        btn3.setText(t3);
        // Each promo button opens its stored package id in the store and then closes the dialog.
        dialog.findViewById(R.id.link1_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(l1);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.link2_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(l2);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.link3_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(l3);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.link1_button).setVisibility(TextUtils.isEmpty(t1) ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.link2_button).setVisibility(TextUtils.isEmpty(t2) ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.link3_button).setVisibility(TextUtils.isEmpty(t3) ? View.GONE : View.VISIBLE);
        TextView promoText = dialog.findViewById(R.id.promo_text);
        promoText.setText(Html.fromHtml(getString(R.string.promo_message)));

        // The rate button opens this app's own listing and closes the dialog.
        dialog.findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppStoreListing();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.exit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button finishes the activity, ending the back-press path that led here.
                finish();
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(wmlp);

    }

    /**
     * Called from the polling only when interstitialAd is non-null. While the screen is visible,
     * the ad is shown and its dismissal or show-failure callback builds the main screen. Otherwise
     * the ad is skipped and the main screen is built now.
     */
    private void showAdOrContinue() {

        if (resumed) {
            interstitialAd.show(this);
        } else {
            setupMainScreen();
        }
    }

    /* Checks up to three times whether the interstitial ad has loaded,
    then shows it or goes on to the main screen.
     */
    private void waitForAdThenContinue() {
        // The checks run at 3000 ms and then twice more at 2000 ms intervals, so the longest wait
        // is 7 seconds. A failed load ends in setupMainScreen at once, a loaded ad goes to
        // showAdOrContinue, and an empty result at a check schedules the next one.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (adLoaded) {
                    setupMainScreen();
                } else {
                    if (interstitialAd != null) {
                      showAdOrContinue();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (adLoaded) {
                                    setupMainScreen();
                                } else {
                                    if (interstitialAd != null) {
                                       showAdOrContinue();
                                    } else {
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                // Last check. A failed load and a still-missing ad
                                                // both end the wait here, so the main screen is
                                                // built even if the load never reports back.
                                                if (adLoaded || interstitialAd == null) {
                                                    setupMainScreen();
                                                } else {
                                                    showAdOrContinue();
                                                }
                                            }
                                        }, TWO_SECONDS_MS);
                                    };
                                }

                            }
                        }, TWO_SECONDS_MS);
                    };
                }

            }
        }, 3000);
    }

    /**
     * Clears any earlier error and reads the rate of each code. When the amount is non-empty it
     * shows amount × (rateTo / rateFrom), rounded to at most four decimals. For example, 10 with
     * rates 2.0 and 3.0 shows 15, and 1 with rates 3.0 and 1.0 shows 0.3333. An empty amount
     * leaves the result text untouched.
     */
    public void recalculate(String from, String to) {

        amountInput.setError(null);

        String[] mProjection = {"rate"};

        String selection = "code='" + from + "';";
        Cursor c = getApplicationContext().getContentResolver().query(CurrencyContract.Currencies.CONTENT_URI, mProjection, selection, null, null);
        if (c.moveToFirst()) {
            // A missing row leaves rateFrom at its previous value; the same holds for rateTo
            // below.
            rateFrom = Double.parseDouble(c.getString(c.getColumnIndex("rate")));
        }
        c.close();

        selection = "code='" + to + "';";
        c = getApplicationContext().getContentResolver().query(CurrencyContract.Currencies.CONTENT_URI, mProjection, selection, null, null);
        if (c.moveToFirst()) {
            rateTo = Double.parseDouble(c.getString(c.getColumnIndex("rate")));
        }
        c.close();
        try {
            if (!TextUtils.isEmpty(amountInput.getText())) {
                amount = Double.parseDouble(amountInput.getText().toString());
                result = amount * (rateTo / rateFrom);
                // The #.#### pattern drops trailing zeros and prints no decimal point for whole
                // results, so 15.0 becomes 15.
                DecimalFormat precision = new DecimalFormat("#.####");
                String formatted = precision.format(result);
                resultText.setText(formatted);
            }
        } catch (Exception e) {
            // A parse failure such as 1.2.3 from repeated dot presses lands here. The field shows
            // the invalid-amount error and the result is blanked.
            amountInput.setError(getString(R.string.invalid_amount));
            resultText.setText("");
        }

    }

    /**
     * Counts key presses in the total_open preference and shows the review prompt on the press
     * that finds the stored count at 15. Counts 0 to 14 just increment; at 15 the prompt is shown
     * and 16 is stored, after which the early return stops both counting and prompting.
     */
    private void countOpen() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int totalOpen = prefs.getInt("total_open", 0);
        // counting stops once the rate prompt has been shown
        if (totalOpen > 15) {
            return;
        }
        switch (totalOpen) {

            // No break here: after showRateBar the default branch still stores 16, and that is
            // what makes the prompt appear only once.
            case 15: {
                showRateBar();
            }
            default:
                prefs.edit().putInt("total_open", totalOpen + 1).apply();
        }
    }

    /**
     * Asks the consent SDK for the current status under the app's publisher id. A failure skips
     * ads and builds the main screen. Outside the consent region ads are requested as
     * personalized; inside it, an unknown status opens the consent form and a known status goes to
     * handleConsentStatus.
     */
    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Registers one device as a test device for the consent SDK.
        consentInformation.addTestDevice("C2EDBABA66BBB87F5F0D69BCA8EBCE66");
        String[] publisherIds = {getString(R.string.publisher_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

                setupMainScreen();

            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
                // This region check decides which of the branches below runs.
                boolean consentRequired = consentInformation.isRequestLocationInEeaOrUnknown();
                if (!consentRequired) {
                    // The menu may not exist yet. In that case onCreateOptionsMenu hides the entry
                    // later by reading nonPersonalized.
                    if (consentMenuItem != null) {
                        consentMenuItem.setVisible(false);
                    }
                    nonPersonalized = true;
                     // Passing PERSONALIZED makes loadAd send a plain request without the npa
                     // extra.
                     handleConsentStatus( ConsentStatus.PERSONALIZED);
                } else {


                    // Only UNKNOWN opens the form; PERSONALIZED and NON_PERSONALIZED are used as
                    // already stored.
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        showConsentForm();
                    } else {
                        handleConsentStatus(consentStatus);
                    }
                }
            }

        });

    }
    /**
     * Ads are attempted only with a network. Offline, the main screen is built directly, with no
     * ad request and no polling.
     */
    private void handleConsentStatus(ConsentStatus consentStatus) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadAd(consentStatus);
        } else {
            setupMainScreen();
        }
    }

    /**
     * Fetches when no first title is stored yet, or when the last fetch that stored a first title
     * is more than 30 whole days old. The TimeUnit conversion truncates, so an age of 30.9 days
     * counts as 30 and does not trigger a fetch.
     */
    private void fetchLinksIfNeeded() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (TextUtils.isEmpty(prefs.getString("title1", ""))) {
            new FetchLinksTask().execute();
        } else {
            // last_launch defaults to 0 when missing, which makes the computed age very large and
            // forces a fetch.
            Long lastTime = prefs.getLong("last_launch", 0);

            Date date = new Date(lastTime);
            Date now = new Date();
            long diff = now.getTime() - date.getTime();
            long daysSinceFetch = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (daysSinceFetch > 30) {

                new FetchLinksTask().execute();
            }
        }
    }

    /**
     * Posts the package name and default locale to the links service off the main thread. Back on
     * the main thread, it stores any returned title and link pairs in shared preferences for
     * showPromoDialog.
     */
    public class FetchLinksTask extends AsyncTask<String, String, String> {

        /**
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                JSONObject obj = new JSONObject();
                obj.put("package", getApplicationContext().getPackageName());
                obj.put("lang", Locale.getDefault());
                result = HttpHelper.post("http://www.links.appmaker.example/api/link", obj);
            } catch (Exception e) {
                // Errors become a text result rather than null. onPostExecute then fails to parse
                // that text as JSON and stores nothing.
                result = "Exception: " + e.getMessage();
            }
            return result;
        }

        /**
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(String result) {
            // Null here only if HttpHelper returned null.
            if (result != null) {

                try {
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    JSONObject obj = new JSONObject(result);
                    // Each title is stored with its link. If a title comes without its link,
                    // getString throws and processing stops, while the pairs already saved are
                    // kept. last_launch is refreshed only with the first pair, and that is the age
                    // fetchLinksIfNeeded checks.
                    if (obj.has("title1")) {
                        prefs.edit().putString("title1", obj.getString("title1")).apply();
                        prefs.edit().putString("link1", obj.getString("link1")).apply();
                        prefs.edit().putLong("last_launch", new Date().getTime()).apply();
                    }
                    // The second and third pairs are optional and are stored only when present,
                    // without changing last_launch.
                    if (obj.has("title2")) {
                        prefs.edit().putString("title2", obj.getString("title2")).apply();
                        prefs.edit().putString("link2", obj.getString("link2")).apply();
                    }
                    if (obj.has("title3")) {
                        prefs.edit().putString("title3", obj.getString("title3")).apply();
                        prefs.edit().putString("link3", obj.getString("link3")).apply();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
