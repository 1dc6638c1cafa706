/*
 * Finds PDF417 symbols in a binary bitmap and decodes each one into a Result. decodeMultiple asks
 * the library Detector for the bit matrix and one set of points per symbol. For each point set it
 * works out a smallest and a largest width from horizontal point distances, decodes the symbol,
 * and copies the error-correction level and any extra metadata into the Result. decode runs the
 * same path with multiple set to false and returns only the first result. The reader keeps no
 * state, so reset does nothing.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Map;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

public final class Pdf417Reader implements Reader {
    public static Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple) throws NotFoundException, FormatException, ChecksumException {
        ArrayList results = new ArrayList();
        PDF417DetectorResult detectorResult = Detector.detect(image, hints, multiple);
        for (ResultPoint[] points : detectorResult.getPoints()) {
            // Points 4 to 7 give the symbol's corners to the scanning decoder, and the two width
            // bounds narrow the pixel widths it will accept for a codeword.
            DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.getBits(), points[4], points[5], points[6], points[7], getMinWidth(points), getMaxWidth(points));
            Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
            // getOther is cast to the library's own PDF417ResultMetadata. It is attached only when
            // the decoder supplied one.
            PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) decoderResult.getOther();
            if (pdf417ResultMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        // If the detector found no point sets, the array is empty rather than null.
        return (Result[]) results.toArray(new Result[results.size()]);
    }

    /**
     * Takes the widest of four horizontal spans. The 0–4 and 1–5 spans count as they are, while
     * the 6–2 and 7–3 spans are scaled by 17/18, so a 180-pixel span counts as 170. A span with a
     * missing end counts as 0, so it cannot raise the maximum.
     */
    public static int getMaxWidth(ResultPoint[] points) {
        return Math.max(Math.max(pointDistance(points[0], points[4]), (pointDistance(points[6], points[2]) * 17) / 18), Math.max(pointDistance(points[1], points[5]), (pointDistance(points[7], points[3]) * 17) / 18));
    }

    public static int pointDistance(ResultPoint first, ResultPoint second) {
        // Only x coordinates matter, and the fraction is cut off by the int cast, so 10.0 and 25.7
        // give 15.
        return (first == null || second == null) ? 0 : (int) Math.abs(first.getX() - second.getX());
    }

    /**
     * Mirrors getMaxWidth but takes the narrowest span, using the same point pairs and the same
     * 17/18 scaling.
     */
    public static int getMinWidth(ResultPoint[] points) {
        return Math.min(Math.min(pointDistanceOrMax(points[0], points[4]), (pointDistanceOrMax(points[6], points[2]) * 17) / 18), Math.min(pointDistanceOrMax(points[1], points[5]), (pointDistanceOrMax(points[7], points[3]) * 17) / 18));
    }

    public static int pointDistanceOrMax(ResultPoint first, ResultPoint second) {
        // A missing end returns Integer.MAX_VALUE instead of 0, so an unscaled span with a missing
        // point is never the one Math.min picks.
        return (first == null || second == null) ? Integer.MAX_VALUE : (int) Math.abs(first.getX() - second.getX());
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        Result[] decodeMultiple = decodeMultiple(image, hints, false);
        // An empty or null array, or a null first entry, all fall through to the not-found
        // exception.
        if (decodeMultiple != null && decodeMultiple.length != 0) {
            Result result = decodeMultiple[0];
            if (result != null) {
                return result;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException, ChecksumException {
        // No hints are passed, so the detector uses its defaults.
        return decode(image, null);
    }

    @Override
    public void reset() {
    }
}
