// Stand-in for org.opencv.android.Utils (native only in the OpenCV Android AAR): copies pixels between an
// android.graphics.Bitmap and an org.opencv.core.Mat in Java, in RGBA order as OpenCV for Android does.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    /**
     * Fills mat (made CV_8UC4, RGBA) from bmp. With unPremultiplyAlpha false a premultiplied bitmap gives
     * premultiplied values, as its memory holds them; with true, straight RGBA.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h); // straight (not premultiplied) ARGB
        boolean premultiply = !unPremultiplyAlpha && bmp.isPremultiplied();
        byte[] data = new byte[w * h * 4];
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int c = pixels[i], a = c >>> 24;
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            if (premultiply && a != 255) {
                r = (r * a + 127) / 255;
                g = (g * a + 127) / 255;
                b = (b * a + 127) / 255;
            }
            data[j++] = (byte) r;
            data[j++] = (byte) g;
            data[j++] = (byte) b;
            data[j++] = (byte) a;
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /**
     * Writes mat (CV_8U with 1 channel gray, 3 RGB or 4 RGBA, the bitmap's size) into bmp. With premultiplyAlpha
     * true the mat holds straight RGBA; with false, values already premultiplied.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        int w = bmp.getWidth(), h = bmp.getHeight(), ch = mat.channels();
        if (mat.rows() != h || mat.cols() != w || mat.depth() != CvType.CV_8U || (ch != 1 && ch != 3 && ch != 4))
            throw new IllegalArgumentException("Mat " + mat + " does not fit a " + w + "x" + h + " bitmap");
        byte[] data = new byte[w * h * ch];
        mat.get(0, 0, data);
        boolean unPremultiply = !premultiplyAlpha && ch == 4;
        int[] pixels = new int[w * h];
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int r, g, b, a = 255;
            if (ch == 1) {
                r = g = b = data[j++] & 0xFF;
            } else {
                r = data[j++] & 0xFF;
                g = data[j++] & 0xFF;
                b = data[j++] & 0xFF;
                if (ch == 4) a = data[j++] & 0xFF;
            }
            if (unPremultiply && a != 255) {
                r = a == 0 ? 0 : Math.min(255, (r * 255 + a / 2) / a);
                g = a == 0 ? 0 : Math.min(255, (g * 255 + a / 2) / a);
                b = a == 0 ? 0 : Math.min(255, (b * 255 + a / 2) / a);
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
