/*
 * Base for Google Play services API calls whose failure result is simply the Status passed in;
 * subclasses give the API and client and carry out the call.
 */
package address.api;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class AddressApiMethod
  extends BaseImplementation.ApiMethodImpl
{
  public AddressApiMethod(Api paramApi, GoogleApiClient paramGoogleApiClient)
  {
    super(paramApi, paramGoogleApiClient);
  }
  
  /**
   * A failed or cancelled call yields its Status directly as the Result, with no wrapper object.
   */
  public final Result createFailedResult(Status paramStatus)
  {
    return paramStatus;
  }
}
