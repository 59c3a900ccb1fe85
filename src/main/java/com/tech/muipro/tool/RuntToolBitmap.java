/*
 * Converts between Bitmap and Drawable, reports a bitmap's memory size, resizes and crops images,
 * masks them to rounded or circular shapes, and renders text as a QR code. Every method is static
 * and independent and keeps no state. Each one returns null for null input rather than throwing.
 * The rounded and circular shapes are both made the same way: draw a shape mask first, then draw
 * the bitmap with SRC_IN.
 */
package com.tech.muipro.tool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片处理
 */
public class RuntToolBitmap {

    /** toRoundCorner 的圆角半径（px） */
    private static final float CORNER_RADIUS = 10f;

    /**
     * Bitmap 转 Drawable
     */
    public static Drawable BitmapToDrawable(Bitmap bitmap) {
        // The drawable takes its target density from the system resources, not from any activity's
        // resources.
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /**
     * Drawable 转 Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The bitmap the drawable already holds is returned without a copy, so recycling the
        // result also affects the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a ColorDrawable that reports -1, get a 1x1
        // bitmap instead, because createBitmap rejects zero or negative sizes.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, since a drawable paints only inside its bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 图片占用的字节数
     */
    public static long getBitmapsize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // Counts the whole allocation, which can be larger than getByteCount when the bitmap's
        // memory was reused for a smaller image.
        return bitmap.getAllocationByteCount();
    }

    /**
     * 缩放到指定宽高（px）
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        if (bgimage == null) {
            return null;
        }
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        // Scale factors are target divided by source. For example, 200x100 scaled to 100x100 gives
        // 0.5 horizontally and 1.0 vertically.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * 居中裁剪成边长为 edgeLength 的正方形：先把短边缩放到 edgeLength，再截取中间部分
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (bitmap == null || edgeLength <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        int shortSide = Math.min(width, height);
        // The short side maps to exactly edgeLength, and the long side scales in proportion. For
        // example, 400x300 with edge 100 scales to 133x100. Math.max keeps both sides at least
        // edgeLength, so float rounding never makes the crop below run off the image.
        int scaledWidth = Math.max(edgeLength, Math.round((float) width * edgeLength / shortSide));
        int scaledHeight = Math.max(edgeLength, Math.round((float) height * edgeLength / shortSide));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        // Centers the crop. In the 133x100 case x is 16 and y is 0.
        int x = (scaledWidth - edgeLength) / 2;
        int y = (scaledHeight - edgeLength) / 2;
        return Bitmap.createBitmap(scaled, x, y, edgeLength, edgeLength);
    }

    /**
     * 圆角图片
     */
    public static Bitmap toRoundCorner(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // ARGB_8888 is needed so the cut-away corners can be transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, CORNER_RADIUS, CORNER_RADIUS, paint);
        // SRC_IN keeps bitmap pixels only where the rounded rectangle was already painted. This is
        // why the mask must be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 圆形图片：取中间的正方形，裁成圆
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Uses the largest centered square. For example, 300x200 gives a side of 200 with left 50
        // and top 0.
        int side = Math.min(width, height);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect src = new Rect(left, top, left + side, top + side);
        Rect dst = new Rect(0, 0, side, side);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 生成二维码图片（300x300）
     */
    public static Bitmap createQR(String content) {
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text encode, and a margin of 1 keeps the quiet border around
            // the code narrow.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // The matrix is built at the requested 300x300, so w and h are read back from it
            // rather than assumed.
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300, hints);
            int w = m.getWidth(), h = m.getHeight();
            int[] px = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major index. Each set module becomes a black pixel, and each clear one
                    // becomes white.
                    px[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            b.setPixels(px, 0, w, 0, 0, w, h);
            return b;
        } catch (WriterException e) {
            // An encoding failure returns null, the same as empty input, so callers only need a
            // null check.
            return null;
        }
    }
}
