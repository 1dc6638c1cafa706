/*
 * Geometry helpers for highlight bubbles and region paths. layoutBubbles first places each bubble
 * at the center of its highlight bounds. It then maps that bubble's bounds and the next bubble's
 * bounds through a matrix and tests whether bubble-sized boxes around the two centers would
 * overlap. When they do, it shifts the bubble to a third-point along its highlight. The remaining
 * methods convert between rectangles, quadrilateral paths and "@"-joined coordinate strings.
 */
package app.search2;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.baidu.homework.common.utils.NumberParseUtils;
import com.bridania.atp.activity.search.whole.ManyBubble;

import java.util.List;

import logging.Logger2;

public class BubbleUtils {
    public static void layoutBubbles(Matrix matrix, List<ManyBubble> bubbles) {
        int sequenceNumber = 1;
        final int bubbleWidth = ManyBubble.bubblePaddingX;
        // The test box is bubblePaddingX wide and twice arrowWidth plus bubblePaddingY tall.
        final int bubbleHeight = ManyBubble.arrowWidth * 2 + ManyBubble.bubblePaddingY;
        // This is the caller's matrix object, but mapRect only reads it.
        Matrix highlightMatrix = matrix;
        RectF tempRect = new RectF();
        RectF tempRectAdj = new RectF();

        // 转换时用center，便于确定位置
        for (int i = 0; i < bubbles.size(); i++) {
            ManyBubble bubble = bubbles.get(i);
            RectF rectHighlight = bubble.getBounds();
            // Offsets are stored in the unmapped space of getBounds, while the overlap test below
            // uses mapped coordinates.
            bubble.setOffsetX(rectHighlight.centerX());
            bubble.setOffsetY(rectHighlight.centerY());

            // 判断下气泡需要摆放的位置和下一个气泡是否有重叠
            highlightMatrix.mapRect(tempRect, rectHighlight);
            float centerX = tempRect.centerX();
            float centerY = tempRect.centerY();
            RectF bubbleRect = centeredRect(centerX, centerY, bubbleWidth, bubbleHeight);
            // The last bubble has no successor, so it always keeps its centered offset.
            if (i + 1 < bubbles.size()) {
                ManyBubble nextBubble = bubbles.get(i + 1);
                RectF nextRectHighlight = nextBubble.getBounds();
                highlightMatrix.mapRect(tempRectAdj, nextRectHighlight);
                float adjCenterX = tempRectAdj.centerX();
                float adjCenterY = tempRectAdj.centerY();
                RectF bubbleRectAdj = centeredRect(adjCenterX, adjCenterY, bubbleWidth, bubbleHeight);

                if (RectF.intersects(bubbleRect, bubbleRectAdj)) {
                    // With left 30 and width 90, sequenceNumber 1 gives x = 1*90/3+30 = 60 and 2
                    // gives 90. The counter flips after each overlap, so consecutive overlapping
                    // bubbles alternate between the one-third and two-thirds points of their own
                    // highlights.
                    bubble.setOffsetX((float) sequenceNumber * rectHighlight.width() / 3 + rectHighlight.left);
                    bubble.setOffsetY(rectHighlight.centerY());
                    sequenceNumber = (sequenceNumber == 1) ? 2 : 1;
                } else {
                    // A non-overlapping pair resets the alternation, so the next overlap starts
                    // again at one third.
                    sequenceNumber = 1;
                }
            }
        }
    }


    /**
     * Traces top-left, bottom-left, bottom-right, top-right, the same corner order
     * rectToCornersString writes; a null rectangle gives null.
     */
    public static Path rectToPath(RectF rectF) {
        if (rectF == null) return null;
        Path path = new Path();
        path.moveTo(rectF.left, rectF.top);
        path.lineTo(rectF.left, rectF.bottom);
        path.lineTo(rectF.right, rectF.bottom);
        path.lineTo(rectF.right, rectF.top);
        path.close();
        return path;
    }


    /**
     * 把"@"分隔的8个坐标值解析为四边形路径，解析失败的坐标按0处理
     */
    public static Path parseQuadPath(String locs) {
        // Entries not parsed stay 0, and parsing stops at the first exception. For example,
        // "1@2@3" runs out of parts at the fourth value and gives points (1,2), (3,0), (0,0),
        // (0,0).
        int[] elements = new int[8];
        try {
            String[] array = locs.split("@");
            for (int i = 0; i < 8; i++) {
                elements[i] = NumberParseUtils.parseInt(array[i]);
            }
        } catch (Exception e) {
            Logger2.getLogger("PicManyUtils").debug("createPath---locs is illegal");
        }
        Path path = new Path();
        path.moveTo(elements[0], elements[1]);
        path.lineTo(elements[2], elements[3]);
        path.lineTo(elements[4], elements[5]);
        path.lineTo(elements[6], elements[7]);
        path.close();

        return path;
    }

    /**
     * For center (50,40), width 20 and height 10, the result is left 40, top 35, right 60, bottom
     * 45.
     */
    public static RectF centeredRect(float centerX, float centerY, float width, float height) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float left = centerX - halfWidth;
        float top = centerY - halfHeight;
        float right = centerX + halfWidth;
        float bottom = centerY + halfHeight;
        return new RectF(left, top, right, bottom);
    }

    public static int parseIntAt(int location, List<String> screenshotCoordinates) {
        // Returns 0 for a null list, an index at or past the end, or an entry whose parse throws
        // NumberFormatException.
        if (screenshotCoordinates == null || location >= screenshotCoordinates.size()) return 0;
        try {
            return NumberParseUtils.parseInt(screenshotCoordinates.get(location));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Writes eight rounded integers in the order top-left, bottom-left, bottom-right, top-right,
     * which parseQuadPath reads back into a path with rectToPath's vertex order.
     */
    public static String rectToCornersString(RectF bounds) {
        return Math.round(bounds.left) + "@" +
                Math.round(bounds.top) + "@" +
                Math.round(bounds.left) + "@" +
                Math.round(bounds.bottom) + "@" +
                Math.round(bounds.right) + "@" +
                Math.round(bounds.bottom) + "@" +
                Math.round(bounds.right) + "@" +
                Math.round(bounds.top);
    }
}
