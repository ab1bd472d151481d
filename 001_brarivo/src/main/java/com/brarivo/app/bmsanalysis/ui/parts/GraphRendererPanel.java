package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.JPanel;

/**
 * Render the graph to the panel using the rendering object.
 * 
 * @param <R> Class of rendering object. 
 */
public abstract class GraphRendererPanel<R> extends JPanel {
    /** Rendering object. */
    private R mRenderer = null;
    /** Analysis result to render. */
    private AnalyzeResult mAr = null;

    /**
     * Constructor.
     * 
     * @param createRenderer Function to create rendering object.
     */
    protected GraphRendererPanel(Callable<R> createRenderer) {
        // Setup renderer
        try {
            // Any failure is logged and leaves the renderer null. Painting then stays blank
            // instead of throwing.
            mRenderer = createRenderer.call();
        } catch (Exception ex) {
            Log.stackTrace("Failed to setup rating chart renderer!", ex);
        }
    }

    /**
     * Set the analysis result.
     * 
     * @param ar Analysis result.
     */
    public void setAnalyzeResult(AnalyzeResult ar) {
        // Storing the result does not repaint. A repaint is needed before the new result shows.
        mAr = ar;
    }

    /** {@inheritDoc} */
    @Override
    public void paintComponent(Graphics g) {
        // The background is painted first, so the early returns below leave an empty panel rather
        // than stale pixels.
        super.paintComponent(g);

        // Do nothing if screen size is zero or rendering resources are empty
        Dimension size = getSize();
        // These checks provide the non-null guarantee documented on paintGraph. A panel with zero
        // width or height is never drawn.
        if (size.width == 0 || size.height == 0) return;
        if (Objects.isNull(mRenderer)) return;
        if (Objects.isNull(mAr)) return;

        // Render graphs
        paintGraph((Graphics2D)g, size);
    }

    /**
     * Get the rendering object.
     * 
     * @return Rendering object.
     */
    protected R getRenderer() {
        return mRenderer;
    }

    /**
     * Get the analysis result. 
     * 
     * @return Analysis result.
     */
    protected AnalyzeResult getAnalyzeResult() {
        return mAr;
    }

    /**
     * Render graphs.
     * {@link GraphRendererPanel#getAnalyzeResult()} is guaranteed to be non-null when this function is called.
     * 
     * @param g Graphics object.
     * @param size Panel size.
     */
    protected abstract void paintGraph(Graphics2D g, Dimension size);
}
