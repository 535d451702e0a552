/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanner (ML Kit's detector is native
 * code that cannot run on this host): hands each image to ZXing, which finds and decodes the
 * barcodes of the options' formats, on the scanner's own thread; the result comes as a play
 * services Task, like ML Kit's.
 */
package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Decodes with ZXing on a single daemon thread instead of ML Kit's native detector, asking only
 * for the options' formats, or all thirteen when the options name none.
 */
public class BarcodeScanner implements Closeable {

    /** ZXing's formats at the index of their ML Kit format bit (1 << index). */
    private static final BarcodeFormat[] FORMATS = {
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
            BarcodeFormat.AZTEC};

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "barcode-scanner");
        thread.setDaemon(true);
        return thread;
    });

    BarcodeScanner(BarcodeScannerOptions options) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < FORMATS.length; i++) {
            if (options.getFormats() == 0 || (options.getFormats() & (1 << i)) != 0) {
                formats.add(FORMATS[i]);
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    public Task<List<Barcode>> process(InputImage image) {
        try {
            return Tasks.call(executor, () -> detect(image));
        } catch (RejectedExecutionException e) {
            return Tasks.forException(new IllegalStateException("The scanner is closed", e));
        }
    }

    @Override
    public void close() {
        executor.shutdown();
    }

    /**
     * Only the media image's first plane is read and the input's rotation is not applied, unlike
     * ML Kit, which also takes bitmaps and uses the rotation to turn the image upright before
     * detecting.
     */
    private List<Barcode> detect(InputImage image) {
        Image media = image.getMediaImage();
        int width = media.getWidth();
        int height = media.getHeight();
        Image.Plane plane = media.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        byte[] luma = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                luma[y * width + x] = buffer.get(y * plane.getRowStride() + x * plane.getPixelStride());
            }
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(luma, width, height, 0, 0, width, height, false)));
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints);
        } catch (NotFoundException e) {
            results = new Result[0];
        }
        List<Barcode> barcodes = new ArrayList<>();
        for (Result result : results) {
            int index = Arrays.asList(FORMATS).indexOf(result.getBarcodeFormat());
            barcodes.add(new Barcode(1 << index, result.getText()));
        }
        return barcodes;
    }
}
