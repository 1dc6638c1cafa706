/*
 * Extends ZXing's DetectorResult, which holds the bit matrix and corner points, with three Aztec
 * facts: whether the symbol is inverted, its column count and its row count. All three are set
 * once in the constructor and can be read through the public final fields or the getters.
 */
package aztec;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

/**
 * aztec解码结果
 */
public final class AztecDecoderResult extends DetectorResult {
  public final boolean inverted;
  public final int columns;
  public final int rows;

  public AztecDecoderResult(BitMatrix bits,
                            ResultPoint[] points,
                            boolean inverted,
                            int columns,
                            int rows) {
    // The bits and points are kept by the base class and exposed through its own getters.
    super(bits, points);
    this.inverted = inverted;
    this.columns = columns;
    this.rows = rows;
  }

  public int getColumns() {
    return columns;
  }

  public int getRows() {
    return rows;
  }

  public boolean isInverted() {
    return inverted;
  }

}
