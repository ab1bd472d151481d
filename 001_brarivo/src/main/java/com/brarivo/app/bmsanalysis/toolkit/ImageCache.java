package com.brarivo.app.bmsanalysis.toolkit;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache of images, keyed by path and bounded by the total size of the images in bytes.
 * <p>
 * When the total size exceeds the limit, the least recently used images are removed.
 * </p>
 */
public class ImageCache {
    /** Maximum total size of the cached images in bytes */
    private long mMaxBytes;
    /** Total size of the cached images in bytes */
    private long mBytes = 0L;
    /** Cached images in order of use (least recently used first) */
    private LinkedHashMap<String, BufferedImage> mImages = new LinkedHashMap<>(16, 0.75f, true);

    /**
     * Constructor
     * @param maxBytes Maximum total size of the cached images in bytes
     */
    public ImageCache(long maxBytes) {
        mMaxBytes = maxBytes;
    }

    /**
     * Get the cached image.
     * @param path Path of the image
     * @return Cached image, or null if not cached
     */
    public synchronized BufferedImage get(String path) {
        return mImages.get(path);
    }

    /**
     * Put the image into the cache.
     * <p>
     * An image larger than the whole cache is not cached.
     * </p>
     * @param path Path of the image
     * @param image Image
     */
    public synchronized void push(String path, BufferedImage image) {
        var size = bytesOf(image);
        if (size > mMaxBytes) {
            return;
        }
        var old = mImages.put(path, image);
        mBytes += size - ((old == null) ? 0L : bytesOf(old));
        var it = mImages.entrySet().iterator();
        while ((mBytes > mMaxBytes) && it.hasNext()) {
            Map.Entry<String, BufferedImage> eldest = it.next();
            mBytes -= bytesOf(eldest.getValue());
            it.remove();
        }
    }

    /**
     * Size of the image in bytes.
     * @param image Image
     * @return Size in bytes
     */
    private static long bytesOf(BufferedImage image) {
        var cm = image.getColorModel();
        long bitsPerPixel = (cm == null) ? 32 : cm.getPixelSize();
        return ((long)image.getWidth() * image.getHeight() * bitsPerPixel + 7) / 8;
    }
}
