/*
 * Finds and decodes an Aztec symbol in a binary image using ZXing's Detector and Decoder, retrying
 * once in the detector's alternate mode. On success it reports the corner points to an optional
 * hint callback and packs the text, raw bytes, points and metadata into a Result. No state lives
 * between calls.
 */
package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 */
public final class AztecReader implements Reader {

  /**
   * Passes null hints, so no result-point callback is made.
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
    return decode(image, null);
  }

  /**
   * There is nothing to clear because each decode builds a new Detector and Decoder.
   */
  @Override
  public void reset() {
    // nothing to do
  }

  /**
   * Locates and decodes an Aztec code in an image.
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
          throws NotFoundException, FormatException {

    // Decoding is tried twice, with detector.detect(false) and then detector.detect(true). The second try
    // runs only when the first produced no decoder result.
    Detector detector = new Detector(image.getBlackMatrix());
    // These locals keep the first attempt's outcome so that its exception can win over one thrown
    // by the retry.
    AztecDetectorResult detectorResult = null;
    DecoderResult decoderResult = null;
    NotFoundException detectorException = null;
    FormatException decoderException = null;
    try {
      detectorResult = detector.detect(false);
      decoderResult = new Decoder().decode(detectorResult);
    } catch (NotFoundException e) {
      detectorException = e;
    } catch (FormatException e) {
      decoderException = e;
    }
    // The retry runs whenever the first attempt failed at either step. For example, if
    // detect(false) throws NotFoundException and the retry's decode throws FormatException, the
    // caller gets the first NotFoundException.
    if (decoderResult == null) {
      try {
        detectorResult = detector.detect(true);
        decoderResult = new Decoder().decode(detectorResult);
      } catch (NotFoundException e) {
        // Exceptions from the first attempt take precedence
        if (detectorException != null) {
          throw detectorException;
        }
        if (decoderException != null) {
          throw decoderException;
        }
        throw e;
      } catch (FormatException e) {
        if (detectorException != null) {
          throw detectorException;
        }
        if (decoderException != null) {
          throw decoderException;
        }
        throw e;
      }
    }

    // Read under NEED_RESULT_POINT_CALLBACK, the callback gets each point of the attempt that
    // succeeded, which may be the retry's.
    if (hints != null) {
      ResultPointCallback rpcb =
              (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        for (ResultPoint point : detectorResult.getPoints()) {
          rpcb.foundPossibleResultPoint(point);
        }
      }
    }

    // The result is stamped with the current time and tagged as AZTEC.
    Result result = new Result(
            decoderResult.getText(),
            decoderResult.getRawBytes(), decoderResult.getNumBits(),
            detectorResult.getPoints(),
            BarcodeFormat.AZTEC,
            System.currentTimeMillis());

    // Byte segments and the error correction level are attached only when the decoder produced
    // them.
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

}
