package com.brarivo.app.bmsanalysis.toolkit;

import com.brarivo.app.bmsanalysis.util.OrderedTaskWorker;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Loads images in the background, in the order they are queued.
 * <p>
 * A loaded image larger than the maximum size is scaled down to fit in it, keeping its aspect ratio.
 * The task callbacks are dispatched to every added {@link Callback}.
 * </p>
 */
public class LoadImageWorker extends OrderedTaskWorker<DataContext, BufferedImage> {
    /**
     * Callback of the image loading (all methods are called on the callback thread, except onQueuing).
     */
    public interface Callback extends OrderedTaskWorker.Callback<DataContext, BufferedImage> {
    }

    /**
     * Callback passed to the task worker, that dispatches to the added callbacks.
     */
    private static class Dispatcher implements OrderedTaskWorker.Callback<DataContext, BufferedImage> {
        /** Added callbacks */
        List<Callback> callbacks = new CopyOnWriteArrayList<>();

        @Override
        public BufferedImage onQueuing(int id, DataContext input) {
            for (var cb : callbacks) {
                var image = cb.onQueuing(id, input);
                if (image != null) {
                    return image;
                }
            }
            return null;
        }

        @Override
        public void onQueued(int id, DataContext input) {
            callbacks.forEach(cb -> cb.onQueued(id, input));
        }

        @Override
        public void onStart(int id, DataContext input) {
            callbacks.forEach(cb -> cb.onStart(id, input));
        }

        @Override
        public void onFinish(int id, DataContext input, BufferedImage output, Throwable cause, boolean cancelled) {
            callbacks.forEach(cb -> cb.onFinish(id, input, output, cause, cancelled));
        }
    }

    /** Callbacks dispatcher */
    private Dispatcher mDispatcher;
    /** Maximum width of the loaded image */
    private int mMaxWidth;
    /** Maximum height of the loaded image */
    private int mMaxHeight;

    /**
     * Constructor
     * @param maxWidth Maximum width of the loaded image
     * @param maxHeight Maximum height of the loaded image
     */
    public LoadImageWorker(int maxWidth, int maxHeight) {
        this(new Dispatcher(), maxWidth, maxHeight);
    }

    /**
     * Constructor
     * @param dispatcher Callbacks dispatcher
     * @param maxWidth Maximum width of the loaded image
     * @param maxHeight Maximum height of the loaded image
     */
    private LoadImageWorker(Dispatcher dispatcher, int maxWidth, int maxHeight) {
        super(dispatcher);
        mDispatcher = dispatcher;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    /**
     * Add the callback.
     * @param callback Callback
     */
    public void addCallback(Callback callback) {
        mDispatcher.callbacks.add(callback);
    }

    /**
     * Remove the callback.
     * @param callback Callback
     */
    public void removeCallback(Callback callback) {
        mDispatcher.callbacks.remove(callback);
    }

    @Override
    protected BufferedImage task(int id, DataContext in) throws Throwable {
        var image = ImageIO.read(new ByteArrayInputStream(in.read()));
        if (image == null) {
            throw new IOException(in.getPath() + ": Unsupported image format");
        }

        // Scale down to the maximum size
        var w = image.getWidth();
        var h = image.getHeight();
        var scale = Math.min(1.0, Math.min((double)mMaxWidth / w, (double)mMaxHeight / h));
        if (scale >= 1.0) {
            return image;
        }
        var sw = Math.max(1, (int)Math.round(w * scale));
        var sh = Math.max(1, (int)Math.round(h * scale));
        var scaled = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_ARGB);
        var g = scaled.createGraphics();
        g.drawImage(image.getScaledInstance(sw, sh, Image.SCALE_SMOOTH), 0, 0, null);
        g.dispose();
        return scaled;
    }
}
