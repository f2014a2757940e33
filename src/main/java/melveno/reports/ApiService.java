/*
 * Declares the Retrofit endpoints this app calls on its backend. Each method returns a Call that
 * the caller either executes or enqueues. The two logins post a map and get a map back. The sync
 * endpoints are mostly GETs keyed by a user name query that return lists, while the upload
 * endpoints POST lists. Every call except the logins takes an Authorization header that the caller
 * supplies.
 */
package melveno.reports;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Both logins send the caller's map as the request body and return a string map. The key names
     * are not fixed here.
     */
    @POST("api/auth/loginadmin")
    Call<Map<String, String>> loginadmin(@Body Map<String, String> loginData);

@POST("api/auth/login")
    Call<Map<String, String>> login(@Body Map<String, String> loginData);

/**
 * Retrofit sends the Authorization header exactly as passed, so any scheme prefix must already be
 * in the string.
 */
@GET("api/products/sync")
Call<List<Product>> getProducts(
        @Query("userName") String userName,
        @Header("Authorization") String authorization
);

    @GET("api/products/syncq")
    Call<List<ProductQ>> getProductsQ(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    /**
     * Uses the same ProductQ element type as getProductsQ, so the same parsing code handles both
     * lists.
     */
    @GET("api/products/syncqdel")
    Call<List<ProductQ>> getProductsQdel(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    /**
     * Calls typed Void carry no parsed body, so success can only be read from the HTTP status.
     */
    @POST("api/products/syncq-confirm")
    Call<Void> confirmSync(
            @Body SyncConfirmRequest body,
            @Header("Authorization") String authorization
    );

    @POST("api/products/confirmdeletesync")
    Call<Void> confirmdeletesync(
            @Body ConfirmDeleteSyncRequest body,
            @Header("Authorization") String authorization
    );

    @GET("api/products/getmultibarcode")
    Call<List<multibarcode>> getmultibarcode(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    @GET("api/products/getsetting")
    Call<List<settingsync>> getsetting(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    @GET("api/products/gettax")
    Call<List<taxsync>> gettax(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    @GET("api/products/getwallets")
    Call<List<walletsync>> getwallets(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    @GET("api/products/getpendingdeletes")
    Call<List<PendingDeleteItem>> getpendingdeletes(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    @GET("api/products/getcustomers")
    Call<List<customerssync>> getcustomers(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    @GET("api/products/getgrouping")
    Call<List<groupingsync>> getgrouping(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    /**
     * Returns a single serialsync object, not a list like the endpoints around it.
     */
    @GET("api/products/getserial")
    Call<serialsync> getserial(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    @GET("api/products/getinvno")
    Call<List<invno>> getinvno(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    @GET("api/products/synuwhq")
    Call<List<Productwhb>> getsynuwhq(
            @Query("userName") String userName,
            @Header("Authorization") String authorization
    );

    /**
     * Both query values are strings, so productID goes out exactly as given.
     */
    @GET("api/products/synuwhqitem")
    Call<ProductBalanceitemDto> getsynuwhqitem(
            @Query("userName") String userName,
            @Query("productID") String productID,
            @Header("Authorization") String authorization
    );

    /**
     * The query key here is lower-case username and the path uses Products. Keep these spellings,
     * because the server binds by them. customerid and currencyid are boxed, and Retrofit leaves
     * out a query whose value is null, so a caller can drop either filter. balancetype is a
     * primitive and is always sent.
     */
    @GET("api/Products/customerbalances")
    Call<CustomerBalancesResponse> getCustomerBalances(
            @Query("username") String username,
            @Query("customerid") Integer customerid,
            @Query("currencyid") Integer currencyid,
            @Query("balancetype") int balancetype,
            @Header("Authorization") String authorization
    );

    @POST("api/Products/openunit")
    Call<OpenUnitResponse> openUnit(
            @Query("username") String username,
            @Body OpenUnitRequest body,
            @Header("Authorization") String authorization
    );

    /**
     * The only call with no user name; pageSize is passed straight through as a query value.
     */
    @GET("api/Products/getpendingcustomerbalances")
    Call<List<CustomerBalanceSyncDto>> getPendingCustomerBalances(
            @Query("pageSize") int pageSize,
            @Header("Authorization") String authorization
    );

    @POST("api/Products/confirmcustomerbalancetransfer")
    Call<ConfirmTransferResponse> confirmCustomerBalanceTransfer(
            @Query("userName") String userName,
            @Body CustomerBalanceTransferRequest body,
            @Header("Authorization") String authorization
    );

    /**
     * trxdate is a string the caller formats; nothing here checks its format.
     */
    @GET("api/Products/customerbalancecus")
    Call<CustomerBalanceCus> getCustomerBalanceCus(
            @Query("username") String username,
            @Query("customerid") int customerid,
            @Query("trxdate") String trxdate,
            @Header("Authorization") String authorization
    );

    /**
     * Upload endpoints put the header first and the list body second. An empty list is still
     * posted.
     */
    @POST("api/products/syncinventory")
    Call<Void> syncInventory(
            @Header("Authorization") String authorization,
            @Body List<InventorySync> data
    );

    @POST("api/products/syncchgpwd")
    Call<Void> syncchgpwd(
            @Header("Authorization") String authorization,
            @Body List<chgpwd> data
    );

    @POST("api/products/synccreditsr")
    Call<Void> synccreditsr(
            @Header("Authorization") String authorization,
            @Body List<synccreditsr> data
    );

    @POST("api/products/syncexpenditure")
    Call<Void> syncexpenditure(
            @Header("Authorization") String authorization,
            @Body List<expenditure> data
    );

    @POST("api/products/syncinventorysrall")
    Call<Void> syncinventorysrall(
            @Header("Authorization") String authorization,
            @Body List<InventorySyncsrall> data
    );

    @POST("api/products/synczatcainvoices")
    Call<Void> synczatcainvoices(
            @Header("Authorization") String authorization,
            @Body List<zatcajdinvoices> data
    );

    @POST("api/products/checkstock")
    Call<StockCheckResponse> checkStock(
            @Query("username") String username,
            @Body StockCheckRequest body,
            @Header("Authorization") String authorization
    );

    /**
     * Uses userName, while addCustomerPayment below uses username. Keep each spelling as it is.
     */
    @POST("api/Products/addcustomer")
    Call<AddCustomerResponse> addCustomer(
            @Query("userName") String userName,
            @Body AddCustomerRequest body,
            @Header("Authorization") String authorization
    );

    /**
     * The payment result parses into AddPaymentResponse only on success. On an HTTP error Retrofit
     * leaves the body null, and AddPaymentResponse.fromError turns the status code and error text
     * into a failed result.
     */
    @POST("api/Products/addcustomerpayment")
    Call<AddPaymentResponse> addCustomerPayment(
            @Query("username") String username,
            @Body AddPaymentRequest body,
            @Header("Authorization") String authorization
    );
}
