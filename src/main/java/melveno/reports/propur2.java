package melveno.reports;

import android.Manifest;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

public class propur2 extends AppCompatActivity {


    public String userId = "";


    public String deviceId;





    public View contentView;

    private final mpostools etsqlText = new mpostools();

    private final valfm myInfo = new valfm();

    private final aupdate mysvales = new aupdate();




    private final get_length datetimeLn = new get_length();

    static {
        getpf.getsv();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propur);
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this,19));
        ImageButton btpAll = findViewById(R.id.butp4);
        try {
            MPOSStatic.valx.getClass();
        }catch (Exception jh){
        }



        ImageButton btpRegister = (ImageButton) findViewById(R.id.butp1);
        contentView = findViewById(android.R.id.content);

        // request the Wi-Fi state permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_WIFI_STATE)) {
            Snackbar.make(contentView, "يجب اعطاء صلاحية ", Snackbar.LENGTH_INDEFINITE)
                    .setAction("موافق", new NavigationClickListener2(this, 5)).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 0);
        }

        btpRegister.setOnClickListener(new NavigationClickListener2(this, 0));





        ImageButton btpAn = (ImageButton) findViewById(R.id.butp2);
        gettime1.getsv();
        isnull.getsv();
        isnum.getsv();


        btpAn.setOnClickListener(new NavigationClickListener2(this, 1));




        ImageButton btpRepRapid = (ImageButton) findViewById(R.id.butp3);
        btpRepRapid.setOnClickListener(new NavigationClickListener2(this, 2));

        ImageButton btpFav = (ImageButton) findViewById(R.id.butpu5);
        btpFav.setOnClickListener(new NavigationClickListener2(this, 3));
        btpAll.setOnClickListener(new NavigationClickListener2(this, 4));


        try {
            String m_androidId;
            m_androidId=android.provider.Settings.Secure.getString(getContentResolver(),    Settings.Secure.ANDROID_ID);
            deviceId=cus_chk.cus_k(m_androidId);
            deviceId=deviceId.replace("-","");

        }catch (Exception hn){

        }


        try {
            userId = deviceId;
        } catch (Exception ex) {}






    }





    @Override
    public void onDestroy() {
        super.onDestroy();
    }






    // Utility method to convert a bytes array to a hexadecimal string format.
    static public String byte2HexFormatted(byte[] arr) {
        // Use StringBuilder for efficient string building
        StringBuilder str = new StringBuilder(arr.length * 2);

        // Iterate over each byte in the input array
        for (int ix = 0; ix < arr.length; ix++) {
            // Convert the byte to a hex string
            String h = Integer.toHexString(arr[ix]);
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
