package melveno.reports;
public class SaleList extends androidx.appcompat.app.AppCompatActivity {
}
