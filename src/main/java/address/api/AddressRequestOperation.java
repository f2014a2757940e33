/*
 * Sends a user-address request through the Address API. The constructor stores the request and an
 * int flags value, and doExecute passes both to the connected client, then reports success.
 */
package address.api;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.identity.intents.Address;
import com.google.android.gms.identity.intents.UserAddressRequest;
import com.google.android.gms.internal.identity.zze;

public final class AddressRequestOperation
  extends AddressApiMethod
{
  public final UserAddressRequest addressRequest;
  public final int flags;
  
  public AddressRequestOperation(GoogleApiClient paramGoogleApiClient, UserAddressRequest paramUserAddressRequest, int paramInt)
  {
    super(Address.API, paramGoogleApiClient);
    addressRequest = paramUserAddressRequest;
    flags = paramInt;
  }
  
  /**
   * The success Status is set as soon as the client call returns without throwing; doExecute waits
   * for no further callback before setting it.
   */
  public final void doExecute(Api.AnyClient paramAnyClient)
  {
    ((zze)paramAnyClient).zzp(addressRequest, flags);
    setResult(Status.RESULT_SUCCESS);
  }
}
