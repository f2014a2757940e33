package melveno.reports;
public class RetSaleList extends androidx.appcompat.app.AppCompatActivity {
}
