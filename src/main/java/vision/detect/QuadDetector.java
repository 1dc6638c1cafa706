/*
 * Finds the four corners of a dark rectangle in a binary image. Starting from a small box around a
 * seed point (the image centre by default), detect pushes the sides outwards in passes until no
 * side meets black. It fails if the box reaches the image edge. It then sweeps diagonals inward
 * from each box corner with findBlackPoint to find the nearest black pixel, and adjustCorners
 * shifts and orders the four points.
 */
package vision.detect;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

/**
 * Detect a rectangle in an image.
 */
public final class QuadDetector {
    public final BitMatrix image;
    public final int width, height;
    /**
     * The starting box spans borderWidth/2 pixels on each side of the seed; with the defaults on a
     * 200x100 image it is left 95, right 105, top 45, bottom 55.
     */
    public final int left, right, bottom, top;

    public QuadDetector(BitMatrix aImage) throws NotFoundException {
        this(aImage, 10, aImage.getWidth() / 2, aImage.getHeight() / 2);
    }

    public QuadDetector(BitMatrix aImage, int borderWidth, int origX, int origY) throws NotFoundException {
        image = aImage;

        height = aImage.getHeight();
        width = aImage.getWidth();

        int halfBorder = borderWidth / 2;

        left = origX - halfBorder;
        right = origX + halfBorder;

        top = origY - halfBorder;
        bottom = origY + halfBorder;

        // The box must lie inside the image, with bottom at most height-1 and right at most
        // width-1.
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Scans a to b inclusive along row d when horiz, otherwise along column d, and returns true at
     * the first set (black) bit.
     */
    public final boolean hasBlackAlong(int a, int b, int d, boolean horiz) {
        if (horiz) {
            for (int i = a; i <= b; i++) {
                if (image.get(i, d)) {
                    return true;
                }
            }
        } else {
            for (int i = a; i <= b; i++) {
                if (image.get(d, i)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ResultPoint[] detect() throws NotFoundException {
        int l2 = left, r2 = right, b2 = bottom, t2 = top;
        boolean termination = false, eTop = false, eBot = false, eLeft = false, eRight = false;
        boolean found = true;
        // set once any pass has pushed a border outwards
        boolean foundOnBorder = false;

        // Each pass grows the sides in the order right, down, left, up, each using the latest
        // bounds of the others; passes repeat until one finds no black edge line.
        while (found && !termination) {
            found = false;
            // scan right
            boolean hB = true;

            // Until this side has met black, it steps through white columns; once eRight is set,
            // it advances only while the next column holds black and stops at the first white one.
            // Reaching the image edge ends the search in failure.
            while ((hB || !eRight) && r2 < width) {
                hB = hasBlackAlong(t2, b2, r2, false);
                if (hB) {
                    r2++;
                    found = true;
                    eRight = true;
                } else if (!eRight) {
                    r2++;
                }
            }
            if (r2 >= width) {
                termination = true;
                break;
            }

            // scan down
            hB = true;
            while ((hB || !eBot) && b2 < height) {
                hB = hasBlackAlong(l2, r2, b2, true);

                if (hB) {
                    // found a black line
                    b2++;
                    found = true;
                    eBot = true;
                } else if (!eBot) {
                    b2++;
                }
            }

            if (b2 >= height) {
                termination = true;
                break;
            }

            // scan left
            hB = true;
            while ((hB || !eLeft) && l2 >= 0) {
                hB = hasBlackAlong(t2, b2, l2, false);
                if (hB) {
                    // found a black line
                    l2--;
                    found = true;
                    eLeft = true;
                } else if (!eLeft) {
                    l2--;
                }
            }
            if (l2 < 0) {
                termination = true;
                break;
            }

            //  scan up
            hB = true;
            while ((hB || !eTop) && t2 >= 0) {
                hB = hasBlackAlong(l2, r2, t2, true);
                if (hB) {
                    //found a black line
                    t2--;
                    found = true;
                    eTop = true;
                } else if (!eTop) {
                    t2--;
                }
            }

            if (t2 < 0) {
                termination = true;
                break;
            }

            if (found) {
                foundOnBorder = true;
            }
        }

        if (!termination && foundOnBorder) {
            int x = r2 - l2;
            ResultPoint point1 = null;

            // Segment i runs from i pixels above the bottom-left corner to i pixels right of it,
            // so a growing i cuts deeper into the corner until a black pixel is hit.
            for (int i = 1; point1 == null && i < x; i++) {
                point1 = findBlackPoint(l2, b2 - i, l2 + i, b2);
            }

            if (point1 == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // The same sweep is run for the top-left, top-right and bottom-right corners, with the
            // segment direction mirrored.
            ResultPoint point2 = null;
            for (int i = 1; point2 == null && i < x; i++) {
                point2 = findBlackPoint(l2, t2 + i, l2 + i, t2);
            }
            if (point2 == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            ResultPoint point3 = null;
            for (int i = 1; point3 == null && i < x; i++) {
                point3 = findBlackPoint(r2, t2 + i, r2 - i, t2);
            }
            if (point3 == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            ResultPoint point4 = null;
            for (int i = 1; point4 == null && i < x; i++) {
                point4 = findBlackPoint(r2, b2 - i, r2 - i, b2);
            }
            if (point4 == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // The points are passed as bottom-right, bottom-left, top-right, top-left, to match
            // adjustCorners' p1 to p4.
            return adjustCorners(point4, point1, point3, point2);
        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Samples d points from the start toward the end, where d is the rounded length, and the end
     * point itself is not sampled. For i = 3 the length is 4.24 and d = 4, so offsets 0, 0.75, 1.5
     * and 2.25 round to 0, 1, 2, 2. Returns the first black pixel, or null.
     */
    public final ResultPoint findBlackPoint(float start_x, float start_y, float end_x, float end_y) {
        float distance = MathUtils.distance(start_x, start_y, end_x, end_y);
        int d = MathUtils.round(distance);
        float dX = (end_x - start_x) / d;
        float dY = (end_y - start_y) / d;

        for (int i = 0; i < d; i++) {
            int x = MathUtils.round(start_x + i * dX);
            int y = MathUtils.round(start_y + i * dY);
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }

    /**
     * Returns p4, p2, p3, p1 (top-left, bottom-left, top-right, bottom-right from detect), each
     * shifted one pixel. The branch depends on whether p1's x lies left of the image's horizontal
     * middle. In the else branch every corner moves one pixel toward the box interior, so a
     * top-left of (20,30) becomes (21,31).
     */
    public final ResultPoint[] adjustCorners(ResultPoint p1, ResultPoint p2,
                                        ResultPoint p3, ResultPoint p4) {
        float x1 = p1.getX(), x2 = p2.getX(), x3 = p3.getX(), x4 = p4.getX();
        float y1 = p1.getY(), y2 = p2.getY(), y3 = p3.getY(), y4 = p4.getY();

        if (x1 < width / 2.0f) {
            return new ResultPoint[] {
                    new ResultPoint(x4 - 1, y4 + 1),
                    new ResultPoint(x2 + 1, y2 + 1),
                    new ResultPoint(x3 - 1, y3 - 1),
                    new ResultPoint(x1 + 1, y1 - 1)
            };
        } else {
            return new ResultPoint[] {
                    new ResultPoint(x4 + 1, y4 + 1),
                    new ResultPoint(x2 + 1, y2 - 1),
                    new ResultPoint(x3 - 1, y3 + 1),
                    new ResultPoint(x1 - 1, y1 - 1)
            };
        }
    }
}
