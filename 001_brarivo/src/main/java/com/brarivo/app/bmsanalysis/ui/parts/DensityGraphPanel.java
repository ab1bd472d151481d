/*
 * Shows a density graph for an analysis result. setAnalyzeResult keeps the result in the
 * superclass and derives a DensityGraphParam from it. Each paintGraph call then gives that
 * parameter to the DensityGraphCreator and draws at the panel's width.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.toolkit.graph.DensityGraphCreator;
import com.brarivo.app.bmsanalysis.toolkit.graph.DensityGraphParam;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * Panel to embed a density graph. 
 */
public class DensityGraphPanel extends ChartGraphRendererPanel<DensityGraphCreator> {
    /** Density graph creation parameter. */
    DensityGraphParam mParam;

    /**
     * Constructor.
     */
    public DensityGraphPanel() {
        super(DensityGraphCreator::new);
        getRenderer().setGradientBackground(true);
    }

    /** {@inheritDoc} */
    @Override
    public void setAnalyzeResult(AnalyzeResult ar) {
        super.setAnalyzeResult(ar);
        mParam = DensityGraphParam.from(ar);
    }

    /** {@inheritDoc} */
    @Override
    protected void paintGraph(Graphics2D g, Dimension size) {
        DensityGraphCreator r = getRenderer();
        // The parameter is pushed to the renderer on every paint, so the drawing always uses the
        // one built by the latest setAnalyzeResult call.
        r.setParam(mParam);
        r.draw(size.width, g);
    }
}
