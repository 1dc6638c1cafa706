/*
 * Image and result helpers for a correction search flow. cropBitmapByPath cuts a region out of a
 * bitmap and masks it with drawClipPath. It can also rotate the result through createScaledBitmap,
 * which retries at a smaller scale when memory runs out. The other methods copy a
 * CorrectSearchResult into a CorrectSearch and turn that into numbered FuseBean items. They also
 * classify results and highlight types from status codes and serialize a bean into JSON request
 * strings.
 */
package app.search2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bridania.atp.activity.search.entity.FuseResult;
import com.bridania.atp.activity.search.fuse.FuseBean;
import com.bridania.atp.common.net.model.v1.CorrectSearch;
import com.bridania.atp.common.net.model.v1.CorrectSearchResult;
import com.bridania.atp.common.net.model.v1.bean.PigaiListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUtils {

    public static void drawClipPath(Canvas canvas, Path path, Paint paint, boolean inverse) {
        // Does nothing when canvas or path is null.
        if (canvas != null && path != null) {
            // Inverting the even-odd fill makes the area outside the path the mask.
            if (inverse) {
                path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            }

            paint.setAntiAlias(true);
            // Anti-aliasing and bitmap filtering are added to every draw on this canvas.
            PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(drawFilter);
            canvas.drawPath(path, paint);
            // After the mask is drawn, SRC_IN makes later draws with this paint show only where
            // the mask has pixels.
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            paint.setXfermode(xfermode);
            // Resets the fill type so an inverse setting does not remain on the caller's path.
            path.setFillType(Path.FillType.EVEN_ODD);
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the path bounds, or of the whole bitmap when path
     * is null, holding the source pixels masked by the path. Returns null for a null or recycled
     * source or a zero-size region.
     */
    public static Bitmap cropBitmapByPath(Bitmap bitmap, Path path, int angle, boolean centerCrop, boolean pathRestored, boolean fillTypeInverse) {
        Bitmap resultBitmap = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            int realWidth = bitmap.getWidth();
            int realHeight = bitmap.getHeight();
            RectF bounds = new RectF();
            int cropWidth;
            int cropHeight;
            if (path != null) {
                path.computeBounds(bounds, true);
                // Bounds are truncated to int, so a path 10.7 wide gives a 10-pixel crop.
                cropWidth = (int) bounds.width();
                cropHeight = (int) bounds.height();
                if (pathRestored) {
                    // Moves the path so its bounds start at 0,0, the destination bitmap's origin.
                    // It is shifted back before each return so the caller's path ends where it
                    // began.
                    path.offset(-bounds.left, -bounds.top);
                }
            } else {
                cropWidth = realWidth;
                cropHeight = realHeight;
            }

            if (cropWidth > 0 && cropHeight > 0) {
                resultBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                Rect srcRect = new Rect();
                Rect dstRect;
                if (centerCrop) {
                    // centerCrop takes a crop-sized region from the middle of the source. A 100x80
                    // source with a 40x20 crop reads from (30,30) to (70,50).
                    int left = (realWidth - cropWidth) / 2;
                    int top = (realHeight - cropHeight) / 2;
                    srcRect.set(left, top, left + cropWidth, top + cropHeight);
                } else {
                    // Otherwise the region starts at the path bounds' top-left, which is 0,0 when
                    // path is null because bounds stays empty.
                    float left = bounds.left;
                    float top = bounds.top;
                    srcRect.set((int) left, (int) top, (int) left + cropWidth, (int) top + cropHeight);
                }

                dstRect = new Rect();
                dstRect.set(0, 0, cropWidth, cropHeight);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                if (path != null) {
                    // The mask must be drawn first, since it sets the paint to SRC_IN so the
                    // following bitmap draw keeps only pixels inside the mask.
                    drawClipPath(canvas, path, paint, fillTypeInverse);
                }

                if (!bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                }

                // Rotation is applied to the already masked crop, so the output grows to the
                // rotated bounds. If every retry fails, the unrotated crop is returned after the
                // path is restored.
                if (angle != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate((float) angle);
                    try {
                        // Eight attempts let the rotated copy go down to 1/128 scale when memory
                        // is short.
                        resultBitmap = createScaledBitmap(resultBitmap, matrix, 8);
                    } catch (Exception e) {
                        if (path != null && pathRestored) {
                            path.offset(bounds.left, bounds.top);
                        }
                        return resultBitmap;
                    }
                }
                if (path != null && pathRestored) {
                    path.offset(bounds.left, bounds.top);
                }
            }
            return resultBitmap;
        } else {
            return null;
        }
    }

    /**
     * Copies field by field; references such as pigaiList are shared with the result rather than
     * duplicated.
     */
    public static CorrectSearch toCorrectSearch(CorrectSearchResult result) {
        CorrectSearch correctSearch = new CorrectSearch();
        correctSearch.chatId = result.chatId;
        correctSearch.sid = result.sid;
        correctSearch.interceptCode = result.interceptCode;
        correctSearch.interceptMsg = result.interceptMsg;
        correctSearch.courseId = result.courseId;
        correctSearch.statisticsInfo = result.statisticsInfo;
        correctSearch.pigaiList = result.pigaiList;
        correctSearch.rotateAngle = result.rotateAngle;
        correctSearch.ocrJson = result.ocrJson;
        correctSearch.isHandWring = result.isHandWring;
        correctSearch.orgImg = result.orgImg;
        correctSearch.titlebarContent = result.titlebarContent;
        return correctSearch;
    }

    // On OutOfMemoryError the matrix is halved and tried again, up to maxAttempts times
    public static Bitmap createScaledBitmap(Bitmap src, Matrix matrix, int maxAttempts) throws Exception {
        int height = src.getHeight();
        int width = src.getWidth();
        // The recursive call returns or throws on its own, so this loop never makes a second pass.
        // With maxAttempts 8, the tries run at scales 1 through 1/128. The caller's matrix is
        // modified in place and keeps the accumulated halving.
        while (maxAttempts > 0) {
            try {
                return Bitmap.createBitmap(src, 0
                        , 0
                        , width
                        , height
                        , matrix
                        , false);
            } catch (OutOfMemoryError e) {
                matrix.postScale(0.5F, 0.5F);
                maxAttempts--;
                return createScaledBitmap(src, matrix, maxAttempts);
            }
        }
        // Reached when maxAttempts starts at 0 or below, or when every attempt ran out of memory.
        throw new Exception();
    }


    /**
     * Null or resultStatus 2 gives 4, and resultStatus 1 gives 3. No errors with at least one
     * correct gives 2. Otherwise the result is 0 if any question has a type other than 1, else 1.
     * For example, status 0 with errorNum 1 and only type-1 questions gives 1.
     */
    public static int getResultType(FuseResult result) {
        if (result != null && result.resultStatus != 2) {
            if (result.resultStatus == 1) return 3;
            if (result.errorNum == 0 && result.correctNum > 0) {
                return 2;
            }
            if (hasMultiTypeQuestion(result)) return 0;
            return 1;
        }
        return 4;
    }

    public static int getHighlightType(PigaiListItem item) {
        // Type 2 maps to 1; any other type maps to 3 when expType is 0 and to 2 otherwise.
        if (item.getType() == 2) {
            return 1;
        } else {
            return item.getExpType() == 0 ? 3 : 2;
        }
    }

    public static boolean hasMultiTypeQuestion(FuseResult result) {
        ArrayList<FuseBean> sortedWords = result.sortedWords;
        boolean hasSpecial = false;
        // Stops at the first bean whose qType is not 1; an empty list gives false.
        for (FuseBean bean : sortedWords) {
            if (bean.getQType() != 1) {
                hasSpecial = true;
                break;
            }
        }
        return hasSpecial;
    }


    public static ArrayList<Boolean> getResultFlags(ArrayList<FuseBean> fuseBeans) {
        ArrayList<Boolean> flags = new ArrayList<>();
        // One flag per bean in input order, true where the result equals 2.
        for (FuseBean fuseBean : fuseBeans) {
            flags.add(Boolean.valueOf(fuseBean.getResult() == 2));
        }
        return flags;
    }


    public static ArrayList<FuseBean> buildFuseItems(CorrectSearch correctSearch) {
        ArrayList<FuseBean> fuseItems = new ArrayList<>();
        // One FuseBean per pigai item in list order, each with a single highlight area copying the
        // item's coordinate.
        for (PigaiListItem pigaiItem : correctSearch.pigaiList) {
            FuseBean fuseBean = new FuseBean();
            fuseBean.setChatId(correctSearch.chatId);
            fuseBean.setSessionId(pigaiItem.getSessionId());
            fuseBean.setIndex(pigaiItem.getIndex());
            fuseBean.setGrapType(getHighlightType(pigaiItem));
            fuseBean.setScreenCoord(pigaiItem.getScreenshotCoordinate());
            fuseBean.setCoord(pigaiItem.getCoordinate());
            // Status is 1 only for expType 2, while result keeps the raw expType and bubble always
            // starts at 0.
            fuseBean.setStatus(pigaiItem.getExpType() == 2 ? 1 : 0);
            fuseBean.setResult(pigaiItem.getExpType());
            fuseBean.setBubble(0);
            fuseBean.setSupportClick(pigaiItem.isShow());
            fuseBean.setQType(pigaiItem.getType());

            FuseBean.HighlightArea highlightArea = new FuseBean.HighlightArea();
            highlightArea.setCoord(pigaiItem.getCoordinate());
            highlightArea.setGrapType(getHighlightType(pigaiItem));
            List<FuseBean.HighlightArea> highlightAreas = new ArrayList<>();
            highlightAreas.add(highlightArea);
            fuseBean.setHighlightArea(highlightAreas);
            fuseItems.add(fuseBean);
        }
        return fuseItems;
    }

    public static ArrayList<FuseBean> assignSeqNo(List<FuseBean> fuseBeans) {
        ArrayList<FuseBean> result = new ArrayList<>();
        int seqNo = 1;
        for (FuseBean fuseBean : fuseBeans) {
            // Beans with supportClick 0 are dropped and left unnumbered. The rest are numbered
            // from 1 in order by mutating the passed beans. For example, supportClick values 1, 0,
            // 1 give seqno 1 and 2 to the first and third beans.
            if (fuseBean.getSupportClick() == 0) continue;
            fuseBean.setSeqno(seqNo++);
            result.add(fuseBean);
        }
        return result;
    }

    public static String buildBase64Json(String base64, FuseBean fuseBean, HashMap<Integer, Long> sessionIds, int picFrom) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chatId", fuseBean.getChatId());
            jsonObject.put("index", fuseBean.getIndex());
            long sessionId = fuseBean.getSessionId();
            // A mapped session id for the bean's index replaces the bean's own, unless the mapped
            // value is null.
            if (sessionIds.containsKey(fuseBean.getIndex())) {
                long mappedSessionId;
                Long sid = sessionIds.get(fuseBean.getIndex());
                mappedSessionId = sid != null ? sid : fuseBean.getSessionId();
                sessionId = mappedSessionId;
            }
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("picFrom", picFrom);
            jsonObject.put("base64", base64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildSearchParamJson(FuseBean fuseBean, int picFrom, int idx, int multiIndex) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chatId", fuseBean.getChatId());
            jsonObject.put("sessionId", fuseBean.getSessionId());
            jsonObject.put("index", fuseBean.getIndex());
            jsonObject.put("picFrom", picFrom);
            // multiIndex and idx are added only when idx equals the bean's index.
            if (idx == fuseBean.getIndex()) {
                jsonObject.put("multiIndex", multiIndex);
                jsonObject.put("idx", idx);
            }
            jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
