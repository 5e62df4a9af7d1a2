/*
 * Image helpers built on the picker library's bitmap utilities. compressImageToBytes reads an
 * image's bounds, picks a capped target size and decodes with a power-of-two sample size, then
 * hands the bitmap to compressBitmapToBytes, which lowers JPEG quality until the result is near
 * 128KB. saveMergedBitmap stacks two bitmaps vertically after scaling the wider one with
 * scaleBitmap and writes the result as PNG.
 */
package com.torvelia.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.kbeanie.multipicker.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapExpandUtil extends BitmapUtils {

    /**
     * 图片按原长宽比例缩放后压缩
     *
     * @param mContext
     * @param imgPath  本地图片路径或资源ID
     * @param isFile   是否是本地文件
     * @return
     */
    public static byte[] compressImageToBytes(Context mContext, String imgPath, boolean isFile) {
        Bitmap bitmap = null;
        byte[] baos = null;
        int rID = 0;
        // For resources imgPath must be a numeric ID; parsing happens before the try, so a
        // non-numeric string throws NumberFormatException to the caller.
        if (!isFile) {
            rID = Integer.parseInt(imgPath);
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            if (isFile) {
                BitmapFactory.decodeFile(imgPath, options);
            } else {
                BitmapFactory.decodeResource(mContext.getResources(), rID, options);
            }
            int width = options.outWidth;
            int height = options.outHeight;
            double newWidth = (double) width;
            double newHeight = (double) height;
            // The target size keeps the aspect ratio: a square side over 720 becomes 720, a
            // landscape height over 576 becomes 576, and a portrait width over 720 becomes 720.
            // Example: 1920x1080 gives newHeight 576 and newWidth 1920 / 1.875 = 1024.
            if (height == width) {
                if (width > 720) {
                    newWidth = 720;
                    newHeight = 720;
                }
            } else if (width > height) {
                if (height > 576) {
                    newHeight = 576;
                    newWidth = (int) (width / (height * 1.0f / 576.0f));
                }
            } else {
                if (width > 720) {
                    newWidth = 720;
                    newHeight = (int) (height / (width * 1.0f / 720.0f));
                }
            }
            options = new BitmapFactory.Options();
            int be = 1;
            // be doubles on each pass, so the decoder divides each dimension by a power of two.
            while (height / be > newWidth && width / be > newHeight) {
                be *= 2;
            }
            options.inSampleSize = be;
            options.inJustDecodeBounds = false;
            options.outHeight = (int) (newHeight * 1.1);
            options.outWidth = (int) (newWidth * 1.1);
            if (isFile) {
                bitmap = BitmapFactory.decodeFile(imgPath, options);
            } else {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), rID, options);
            }
            // Any exception or OutOfMemoryError here, such as a null bitmap from a failed decode,
            // leaves baos null, so the method returns null.
            baos = compressBitmapToBytes(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The decoded bitmap is recycled once its bytes are taken, so callers receive only the
            // byte array.
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        return baos;
    }

    private static byte[] compressBitmapToBytes(Bitmap image) {
        byte[] bytes = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 逐步降低质量，直到不超过128KB
        while (baos.toByteArray().length / 1024 > 128) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        bytes = baos.toByteArray();
        try {
            if (baos != null) {
                baos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 将两个bitmap上下合并保存在一个bitmap中。较宽的bitmap缩放至与较窄的相同宽度。
     * @param bmpFront		参与合并的bitmap之一，绘制在上方
     * @param bmpBehind		参与合并的bitmap之二，绘制在下方
     * @param dest			合并结果保存至该File
     * @return		合并成功，返回该File；合并失败，返回null。
     */
    public static File saveMergedBitmap(Bitmap bmpFront, Bitmap bmpBehind, File dest){
        int hF = bmpFront.getHeight();
        int wF = bmpFront.getWidth(); //取得图片的宽
        int hB = bmpBehind.getHeight();
        int wB = bmpBehind.getWidth();
        // Example: a 1000x500 front and a 500x400 behind scale the front to 500x250, giving a
        // 500x650 result. With equal widths the else branch rescales behind at factor 1.
        if(wF > wB){  //将较宽的一张缩放至与较窄的同宽
            bmpFront = scaleBitmap(bmpFront, wB, (int) (hF * 1.0f / wF * wB));
        }else{
            bmpBehind = scaleBitmap(bmpBehind, wF, (int) (hB * 1.0f / wB * wF));
            wB = wF;
        }
        // RGB_565 has no alpha, so transparent areas of either input are not preserved.
        Bitmap result = Bitmap.createBitmap(wB, bmpFront.getHeight() + bmpBehind.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bmpFront, 0, 0, null);
        canvas.drawBitmap(bmpBehind, 0, bmpFront.getHeight(), null);
        try {
            FileOutputStream out = new FileOutputStream(dest);
            try {
                // PNG is lossless, so the encoder ignores the quality value 100.
                result.compress(Bitmap.CompressFormat.PNG, 100, out);  //保存至File
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            // Only a failure to open dest makes the method return null.
            dest = null;
        }
        return dest;
    }

    /** 缩放一个Bitmap至预期宽、高
     * @param origin	原始的一个bitmap
     * @param newWidth  变换后的预期宽
     * @param newHeight 变换后的预期高
     * @return 变换后的预期bitmap
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        // The x and y factors are separate, so the output is stretched if the requested size
        // doesn't match the original ratio; filter=true smooths the resampling.
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

}
