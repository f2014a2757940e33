/*
 * Wraps an SSLSocket and changes one call. A request to enable only SSLv3 is replaced by the
 * delegate's currently enabled protocols with SSLv3 removed, and any other protocol list passes
 * through unchanged.
 */
package melveno.reports;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * When only SSLv3 is requested, enables the socket's current protocols without SSLv3 instead.
 */
public final class NoSslv3Socket extends NoSSLv3SocketFactory.DelegateSSLSocket {
  public NoSslv3Socket(SSLSocket socket) {
    super(socket);
  }

  @Override
  public final void setEnabledProtocols(String[] protocols) {
    if (protocols != null
            && protocols.length == 1
            && "SSLv3".equals(protocols[0])) {
      List<String> enabledProtocols = new ArrayList<String>(
              Arrays.asList(delegate.getEnabledProtocols()));
      // Example: enabled {TLSv1, TLSv1.2, SSLv3} becomes {TLSv1, TLSv1.2}. When only one protocol
      // is enabled, nothing is removed, so the socket keeps that single protocol instead of ending
      // up with none.
      if (enabledProtocols.size() > 1) {
        enabledProtocols.remove("SSLv3");
        System.out.println("Removed SSLv3 from enabled protocols");
      } else {
        System.out.println("SSL stuck with protocol available for "
                + String.valueOf(enabledProtocols));
      }
      protocols = enabledProtocols.toArray(
              new String[enabledProtocols.size()]);
    }
    super.setEnabledProtocols(protocols);
  }
}
