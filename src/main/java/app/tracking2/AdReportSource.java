/*
 * Single-method contract that supplies an ad report URL string.
 */
package app.tracking2;

public interface AdReportSource {
    String getAdReportUrl();
}
