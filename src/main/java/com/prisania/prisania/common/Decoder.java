package com.prisania.prisania.common;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Finds and reads a QR code in a picture (ZXing). One decoder is kept per screen and closed with
 * it.
 */
public class Decoder {

    public QRCodeReader reader = new QRCodeReader();
    public Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * The same, for a picture that holds nothing but the code (a screenshot or a saved code),
     * which ZXing's search for the code's corners can miss.
     */
    public Map<DecodeHintType, Object> pureHints = new EnumMap<>(DecodeHintType.class);

    public Decoder() {
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        pureHints.putAll(hints);
        pureHints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
    }

    /**
     * The text of the QR code in bitmap, or null when none is found. Runs on the calling thread.
     */
    public synchronized String syncDecodeQRCode(Bitmap bitmap) {
        if (reader == null || bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            try {
                return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), pureHints).getText();
            } catch (ReaderException pureFailed) {
                return null;
            }
        } finally {
            reader.reset();
        }
    }

    /**
     * After close the decoder finds nothing.
     */
    public synchronized void close() {
        reader = null;
    }
}
