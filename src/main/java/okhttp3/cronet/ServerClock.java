package okhttp3.cronet;

public class ServerClock {
   /**
    * Seconds added to local epoch seconds. For example, a local time of 1000 with offset 30 gives
    * 1030.
    */
   public static long offset;


   // Current time in seconds, shifted by the stored offset.
   public static long now() {
     return System.currentTimeMillis() / 1000L + offset;
   }
}
