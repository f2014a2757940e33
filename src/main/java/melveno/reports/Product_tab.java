package melveno.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/**
 * Fragment showing a barcode field filled once, at view creation, from MPOSStatic.bdata, which
 * ProductList clears when it opens. Its button is handled by MultiActionClickListener4 with id 3.
 */
public class Product_tab extends Fragment {

    public Product_tab() {
        super();
    }
 @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_product_tab2, container, false);
     EditText barcode = (EditText) view.findViewById(R.id.txtbarcode1 );
     barcode.setText(MPOSStatic.bdata);


     Button btnmf = (Button) view.findViewById(R.id.butgetbarcode);
     btnmf.setOnClickListener(new MultiActionClickListener4(this,3));


     return view;
    }
 }
