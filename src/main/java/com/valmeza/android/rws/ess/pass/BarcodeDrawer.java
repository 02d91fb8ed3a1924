/*
 * Turns string content into a barcode image for Android. createDrawable picks QR_CODE when no
 * format is given and passes the work to buildDrawable. buildDrawable asks encodeBitmap for a
 * bitmap, which gets a ZXing BitMatrix from encodeMatrix and paints one pixel per module. Every
 * failure along the way yields null instead of an exception: null content gives a null drawable,
 * while empty content or a failed encode gives a drawable wrapping a null bitmap.
 */
package com.valmeza.android.rws.ess.pass;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class BarcodeDrawer {
    private BarcodeFormat format;
    private String content;
    String  text="";

    public BarcodeDrawer(BarcodeFormat format, String content) {
        this.format = format;
        this.content = content;
    }

    public static BarcodeFormat parseFormat(String value) {
        return BarcodeFormat.QR_CODE;
    }

    BitmapDrawable createDrawable(Resources res) {
        if (content == null) {
            return null;
        }
        if (format == null) {
            // default
            return buildDrawable(res, content, BarcodeFormat.QR_CODE);
        }
        return buildDrawable(res, content, format);
    }

    private BitmapDrawable buildDrawable(Resources res, String code, BarcodeFormat format) {
        Bitmap bitmap = encodeBitmap(code, format);
        BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
        // Anti-aliasing and filtering are switched off so that scaling keeps module edges hard,
        // which scanners need.
        drawable.setAntiAlias(false);
        drawable.setFilterBitmap(false);
        return drawable;
    }

    private Bitmap encodeBitmap(String code, BarcodeFormat format) {
        if (code.isEmpty()) {
            return null;
        }
        try {
            // Only CRLF pairs are stripped; a lone \n or \r stays in the encoded content.
            code =  code.replaceAll("\r\n","");
            BitMatrix result = encodeMatrix(code, format);

            // one-row matrices (linear barcodes) are stretched to a fifth of their width
            boolean singleLine = result.getHeight() == 1;
            int width = result.getWidth();

            // Example: a one-row matrix 200 wide becomes a 200 by 40 bitmap, and every row copies
            // row 0.
            int height = singleLine ? width / 5 : result.getHeight();
            // RGB_565 stores no alpha, so 0 draws as black and 0xFFFFFF draws as white even though
            // neither value has its alpha bits set.
            Bitmap bits = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // set modules black, others white
                    bits.setPixel(x, y, result.get(x, singleLine ? 0 : y) ? 0
                            : 0xFFFFFF);
                }
            }
            return bits;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private BitMatrix encodeMatrix(String code, BarcodeFormat format) {
        BitMatrix result = null;
        try {
            // A width and height of 0 ask the writer for its minimal matrix at one module per
            // cell, and for linear formats that matrix is a single row.
            result = new MultiFormatWriter().encode(code, format.getZxingFormat(), 0, 0);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return result;
    }
}
