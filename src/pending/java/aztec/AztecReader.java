package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.f;
import com.google.zxing.i_2;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 */
public final class AztecReader implements Reader {
  /**
   * Locates and decodes an Aztec code in an image.
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
          throws i_2, f {

    // Decoding is tried twice, with detector.a(false) and then detector.a(true). The second try
    // runs only when the first produced no decoder result.
    mb.a_2 detector = new mb.a_2(image.a());
    AztecDecoderResult detectorResult = null;
    // This stays null only when the first attempt threw.
    nb.e_2 decoderResult = null;
    i_2 detectorException = null;
    f decoderException = null;
    try {
      detectorResult = detector.a(false);
      decoderResult = new lb.a_2().c(detectorResult);
    } catch (i_2 e) {
      detectorException = e;
    } catch (f e) {
      decoderException = e;
    }
    if (decoderResult == null) {
      // If this attempt succeeds, the exceptions from the first attempt are dropped. Its detector
      // result replaces the earlier one.
      try {
        detectorResult = detector.a(true);
        decoderResult = new lb.a_2().c(detectorResult);
      } catch (i_2 e) {
        // Exceptions from the first attempt take precedence
        if (detectorException != null) {
          throw detectorException;
        }
        if (decoderException != null) {
          throw decoderException;
        }
        throw e;
      } catch (f e) {
        if (detectorException != null) {
          throw detectorException;
        }
        if (decoderException != null) {
          throw decoderException;
        }
        throw e;
      }
    }

    // Both results are non-null here, because any failure above has already thrown. The callback
    // gets the points of the attempt that succeeded.
    if (hints != null) {
      ResultPointCallback rpcb =
              (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        for (ResultPoint point : detectorResult.b()) {
          rpcb.foundPossibleResultPoint(point);
        }
      }
    }

    Result result = new Result(
            decoderResult.h(),
            decoderResult.e(), decoderResult.c(),
            detectorResult.b(),
            BarcodeFormat.AZTEC,
            System.currentTimeMillis());

    // Metadata is attached only for values that are present. Absent keys mean the value was null.
    List<byte[]> byteSegments = decoderResult.a();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.b();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

}
