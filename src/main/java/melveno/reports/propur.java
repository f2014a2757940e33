/*
 * Activity that sells a one-time in-app product through Google Play Billing and links navigation
 * buttons to other screens. onCreate wires the buttons and asks for Wi-Fi state permission. It
 * also derives a device id that becomes userId, starts a BillingClient whose purchase updates go
 * to purchCallback, and fills a country spinner. onUpgradeAppButtonClicked launches the billing
 * flow once productDetails is set. handlePurchase keeps only purchases of productId and
 * acknowledges them first when needed, and savePurchase stores the order id with userId through an
 * SQL statement. getk queues a Volley request whose response and error go to separate listener
 * objects.
 */
package melveno.reports;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.volley.DefaultRetryPolicy;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;

public class propur extends AppCompatActivity {


    /**
     * Stays empty until onCreate copies deviceId into it, and savePurchase appends it to the
     * stored order id.
     */
    public String userId = "";

    public TextView costText;
    public LinearLayout costLayout;
    public final mpostools etsqlText = new mpostools();

    public final valfm myInfo = new valfm();
    public String deviceId;
    /**
     * Created in onCreate and set to null in onDestroy, so callers check for null and readiness
     * before use.
     */
    public BillingClient billingClient;
    /**
     * Stays null until another object assigns it, and onUpgradeAppButtonClicked refuses to start a
     * purchase while it is null.
     */
    public ProductDetails productDetails;
    public ParamsStringRequest4 request;
    public Spinner countrySpinner;
    /**
     * Fourteen spinner entries filled in onCreate, the first of them empty.
     */
    public final String[] countries = new String[14];
    public View contentView;
    public final aupdate mysvales = new aupdate();
    public final get_length datetimeLn = new get_length();
    public ProgressDialog progressDialog;
    /**
     * Receives purchase updates from billingClient, because onCreate registers it as that client's
     * listener.
     */
    public final PurchaseListener purchCallback = new PurchaseListener(this);

    static {
        getpf.getsv();
    }

    /**
     * handlePurchase returns early for any purchase whose product list lacks this id.
     */
    public static final String productId = getpf.getsv();


    /**
     * Prefixes Error: to the text and shows it in a dialog whose single OK button only closes it.
     */
    public final void showError(String mainText) {
        String mainText2="Error: "+ mainText;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(mainText2);
        alertDialog.setNeutralButton("OK", null);
        AlertDialog alertD = alertDialog.create();
        alertD.show();
    }




    public final void handlePurchase(Purchase purchase) {
        // Pending and other states are ignored, so only completed purchases of productId go
        // further.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.getProducts().contains(productId)) {
                return;
            }

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams ap = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // An unacknowledged purchase is acknowledged first, with the result going to
                // MixedListenerHolder in mode 9 together with the purchase; an acknowledged one is
                // saved straight away.
                billingClient.acknowledgePurchase(ap, new MixedListenerHolder(this, purchase,9));
            } else {
                savePurchase(purchase);
            }

        }
    }

    public final void savePurchase(Purchase purchase) {
        String jsord=  purchase.getOrderId();
        // Only order ids containing GPA are saved, and the stored value is the order id, a bar and
        // userId, for example GPA.1|abc.
        if (jsord.contains("GPA")){
            String pal=     jsord+"|"+userId;

            String sqltext=mysvales.upvale() +pal+"'";
            // MPOSStatic.mya is set only when execSQL reports success, so a failed write leaves it
            // unchanged.
            if (etsqlText.execSQL(getApplicationContext(), sqltext)){
                MPOSStatic.mya=pal;
            }


        }
    }



    public void getk(Context mycont,String mshost,boolean islocal) {

        // Responses go to KeyPriceResponseListener with the given context, and failures go to
        // ErrorHandler.
        request = new ParamsStringRequest4(this, mshost,
                new KeyPriceResponseListener(this, mycont),
                new ErrorHandler(this));


        request.setRetryPolicy(new MultiModeCallback(this, mycont, 9));
        // Volley's default policy: a 5000 ms timeout and at most one retry, and backoff 1.0
        // doubles the timeout to 10000 ms for that retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,  // Maximum number of retries
                1.0f
        ));
        // The request joins the queue MySingleton keeps for the passed context.
        MySingleton.getInstance(mycont).addToRequestQueue(request);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propur);
        // Back presses go to NavigateBackCallback in mode 18.
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 18));
        ImageButton btpAll = findViewById(R.id.butp4);



        try {
            MPOSStatic.valx.getClass();
        }catch (Exception jh){
        }

        costText   = findViewById(R.id.txtshowcost);
        costLayout = findViewById(R.id.layshowcost);

        ImageButton btpRegister = (ImageButton) findViewById(R.id.butp1);
        contentView = findViewById(android.R.id.content);

        // request the Wi-Fi state permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_WIFI_STATE)) {
            // When a rationale should be shown, the snackbar stays up until its action, routed to
            // NavigationClickListener mode 1, is tapped; otherwise the permission is requested
            // directly with request code 0.
            Snackbar.make(contentView, "يجب اعطاء صلاحية ", Snackbar.LENGTH_INDEFINITE)
                    .setAction("موافق", new NavigationClickListener(this, 1)).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 0);
        }

        // The buttons map to NavigationClickListener modes: butp1 to 0, butp2 to 2, butp3 to 3,
        // butpu5 to 4 and butp4 to 5.
        btpRegister.setOnClickListener(new NavigationClickListener(this, 0));





        ImageButton btpAn = (ImageButton) findViewById(R.id.butp2);
        gettime1.getsv();
        isnull.getsv();
        isnum.getsv();


        btpAn.setOnClickListener(new NavigationClickListener(this, 2));




        ImageButton btpRepRapid = (ImageButton) findViewById(R.id.butp3);
        btpRepRapid.setOnClickListener(new NavigationClickListener(this, 3));

        ImageButton btpFav = (ImageButton) findViewById(R.id.butpu5);
        btpFav.setOnClickListener(new NavigationClickListener(this, 4));
        btpAll.setOnClickListener(new NavigationClickListener(this, 5));


        try {
            String m_androidId;
            m_androidId=android.provider.Settings.Secure.getString(getContentResolver(),    Settings.Secure.ANDROID_ID);
            // ANDROID_ID is passed through cus_chk.cus_k and its hyphens are removed. If any step
            // throws, deviceId keeps its earlier value, which is null on a new activity.
            deviceId=cus_chk.cus_k(m_androidId);
            deviceId=deviceId.replace("-","");



            String m_androidId2=   myInfo.gv(getApplicationContext());
            cus_chk.cus_k(m_androidId2);



        }catch (Exception hn){

        }



        try {
            // Initialize the BillingClient here
            billingClient = BillingClient.newBuilder(this)
                    .setListener(purchCallback)
                    .enablePendingPurchases(
                            PendingPurchasesParams.newBuilder()
                                    .enableOneTimeProducts()
                                    .build()
                    )
                    .build();
            // Connection results go to BarcodeAndBillingListener in mode 2. An exception from
            // building or connecting is swallowed, which can leave billingClient null so that
            // purchases report the service as not connected.
            billingClient.startConnection(new BarcodeAndBillingListener(this, 2));



        } catch (Exception e) {
        }



        try {
            // userId takes deviceId, so it is null if the lookup above failed.
            userId = deviceId;
        } catch (Exception ex) {}





        countrySpinner = (Spinner) findViewById(R.id.slang);
        // Index 0 is an empty entry, and indices 1 to 13 hold country names, with index 11 being
        // the choice for all countries.
        countries[0] = ("");
        countries[1] = ("مصر");
        countries[2] = ("اليمن");
        countries[3] = ("الجزائر");
        countries[4] = ("السودان");
        countries[5] = ("الاردن");
        countries[6] = ("ليبيا");
        countries[7] = ("المغرب");
        countries[8] = ("العراق");
        countries[9] = ("سوريا");

        countries[10] = ("فلسطين");
        countries[11] = ("جميع دول العالم");
        countries[12] = ("تونس");
        countries[13] = ("السعودية");
        ArrayAdapter<String> myadapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, countries);
        myadapter.setDropDownViewResource(R.layout.spinner_item);

        countrySpinner.setAdapter(myadapter);
        // Selections go to ItemSelectedListener in mode 1.
        countrySpinner.setOnItemSelectedListener(new ItemSelectedListener(this, 1));



    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the BillingClient is not null, terminate the connection
        try {
            if (billingClient != null) {
                // Ending the connection and nulling the field makes onUpgradeAppButtonClicked show
                // the not-connected error instead of using a closed client.
                billingClient.endConnection();
                // Null out the billingClient to avoid any further use
                billingClient = null;
            }
        } catch (Exception ignored) {
        }
    }



    /**
     * Launches the Google Play purchase screen for productDetails when the client is connected,
     * and shows an error dialog when the details are missing or the client is not ready.
     */
    public void onUpgradeAppButtonClicked() {
        // Check if the billing client is ready
        if (billingClient != null && billingClient.isReady()) {
            if (productDetails == null) {
                // Display an error if the necessary product details haven't been loaded yet
                showError("عذراً، بيانات المنتج غير متوفرة الآن. حاول مرة أخرى بعد قليل.");
                return;
            }

            // Setup the billing flow parameters for product purchase
            BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build();

            // Each flow buys exactly one product.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                    .build();

            // Launch the billing flow
            billingClient.launchBillingFlow(this, billingFlowParams);
        } else {
            // Display an error if the billing service is not connected
            showError("خدمة الفوترة غير متصلة حالياً، حاول مرة أخرى بعد قليل.");
        }
    }

    // Utility method to convert a bytes array to a hexadecimal string format.
    static public String byte2HexFormatted(byte[] arr) {
        // Use StringBuilder for efficient string building
        StringBuilder str = new StringBuilder(arr.length * 2);

        // Iterate over each byte in the input array
        for (int ix = 0; ix < arr.length; ix++) {
            // Convert the byte to a hex string
            String h = Integer.toHexString(arr[ix]);
            // Negative bytes sign-extend, so -1 gives ffffffff, which is cut to ff. For example,
            // {5, -1} yields 05:FF, and an empty array yields an empty string.
            int l = h.length();
            if (l == 1) h = "0" + h; // Prepend a zero if the hex string is of length 1
            if (l > 2) h = h.substring(l - 2, l); // Truncate the string to the last two characters if longer

            // Append the hex string to the StringBuilder in uppercase for consistency
            str.append(h.toUpperCase());

            // If not the last element, append a ":" for formatting between elements
            if (ix < arr.length - 1) str.append(':');
        }
        return str.toString();
    }
    }
