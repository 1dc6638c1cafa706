/*
 * Holds process-wide static switches for routing traffic through Cronet, and passes WebSocket
 * creation to the CronetFactory singleton. Availability is probed through AdAdapter and cached,
 * and isEnabled is true only when the switch is set and the probe succeeded.
 */
package okhttp3.cronet;

import androidx.annotation.Nullable;

import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.WebSocket;
import zyb.okhttp3.WebSocketListener;

public class Cronet {
   public static boolean forced;
   public static Boolean available;
   public static boolean enabled;

   public static boolean isAvailable() {
      // A null value means not yet probed; after the first call, the cached result is returned.
      if(available ==null) {
         available = AdAdapter.isCronetAvailable();
      }
      return available;
   }

   public static boolean isEnabled() {
      return enabled && isAvailable();
   }

   public static boolean isForced() {
      return forced;
   }

   public static WebSocket createCall(OkHttpClient client, Request request, WebSocketListener listener) {
      return CronetFactory.getInstance().newWebSocket(client, request, listener);
   }

   /**
    * Enables or disables the use of Cronet.
    */
   public static void setEnabled(boolean enabled) {
      Cronet.enabled = enabled;
   }

   public static void setForced(boolean forced) {
      Cronet.forced = forced;
   }

   public enum QueryType{
      QueryType_Any, QueryType_IPv4, QueryTYpe_IPv6,
   }

   public interface ResolveCallback {
      void onResult(int code,@Nullable String ip, @Nullable String[] ips);
   }

}
