package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.toolkit.graph.GimmickGraphCreator;
import com.brarivo.app.bmsanalysis.toolkit.graph.GimmickGraphParam;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * Renders a gimmick graph to display it on the component. 
 */
public class GimmickGraphPanel extends ChartGraphRendererPanel<GimmickGraphCreator> {
    /** Gimmick graph parameter. */
    private GimmickGraphParam mParam;

    /**
     * Constructor.
     */
    public GimmickGraphPanel() {
        // The gradient background is set once on the renderer that every paint reuses.
        super(GimmickGraphCreator::new);
        getRenderer().setGradientBackground(true);
    }

    /** {@inheritDoc} */
    @Override
    public void setAnalyzeResult(AnalyzeResult ar) {
        super.setAnalyzeResult(ar);

        // Generate parameter
        mParam = GimmickGraphParam.from(ar);
    }

    /** {@inheritDoc} */
    @Override
    protected void paintGraph(Graphics2D g, Dimension size) {
        // Render a graph
        GimmickGraphCreator r = getRenderer();
        // mParam comes from the same result that the base checked as non-null before calling this
        // method.
        r.setParam(mParam);
        r.draw(size.width, g);
    }
}
