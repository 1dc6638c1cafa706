/*
 * Defines the 17 barcode formats the scanner accepts and wraps them as zxing decode hints.
 */
package app.scan;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BarcodeFormats {
    /**
     * Each hint map refers to this same set rather than a copy, so changing it alters every later
     * decoder.
     */
    public static Set<BarcodeFormat> SUPPORTED_FORMATS = EnumSet.of(BarcodeFormat.AZTEC, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.MAXICODE, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION);

    public static Map<DecodeHintType, Object> buildDecodeHints() {
        HashMap map = new HashMap();
        // POSSIBLE_FORMATS limits MultiFormatReader to readers for these formats.
        map.put(DecodeHintType.POSSIBLE_FORMATS, SUPPORTED_FORMATS);
        return map;
    }
}
