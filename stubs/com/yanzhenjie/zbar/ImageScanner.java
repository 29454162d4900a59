// Stands in for com.yanzhenjie.zbar.ImageScanner of zbar 1.0.0 (its served aar loads native code in
// static initialisers): decoding of the greyscale (Y800) image is handed on to the served ZXing core
// (MultiFormatReader over a PlanarYUVLuminanceSource). The zbar density settings have no ZXing
// counterpart and are only kept.
package com.yanzhenjie.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Map<String, Integer> config = new HashMap<>();
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    public ImageScanner() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public void setConfig(int symbology, int config, int value) {
        this.config.put(symbology + ":" + config, value);
    }

    /**
     * 扫描图片, 返回找到的条码个数 (0 表示没有)
     */
    public synchronized int scanImage(Image image) {
        List<Symbol> found = new ArrayList<>();
        byte[] data = image.getData();
        if (data != null && data.length >= image.getWidth() * image.getHeight()) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, image.getWidth(), image.getHeight(),
                    0, 0, image.getWidth(), image.getHeight(), false);
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                found.add(new Symbol(result.getText()));
            } catch (NotFoundException e) {
                // 图中没有条码
            } finally {
                reader.reset();
            }
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public synchronized SymbolSet getResults() {
        return results;
    }
}
