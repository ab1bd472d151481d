package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.toolkit.graph.RatingChartCreator;
import com.brarivo.app.bmsanalysis.toolkit.graph.RatingChartParam;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * Render a rating chart to display it on the component.
 */
public class RatingChartPanel extends GraphRendererPanel<RatingChartCreator> {
    /** Draw auxiliary lines. */
    private boolean mDrawGuide = false;

    /**
     * Constructor.
     */
    public RatingChartPanel() {
        super(RatingChartCreator::new);
    }

    /**
     * Set auxiliary lines to display. 
     * 
     * @param drawGuide If set {@code true}, draw auxiliary lines.
     */
    public void setDrawGuide(boolean drawGuide) {
        // No repaint happens here. The flag is read when params are built at the next paint.
        mDrawGuide = drawGuide;
    }

    @Override
    protected void paintGraph(Graphics2D g, Dimension size) {
        // Fix length of chart.
        int sizeSmaller = Math.min(size.width, size.height);
        // The smaller side is clamped to the range SIZE_MIN to SIZE_MAX. For example, 300x200
        // gives 200 when inside that range. Below SIZE_MIN the chart is larger than the panel.
        int length = Math.max(RatingChartParam.SIZE_MIN, Math.min(RatingChartParam.SIZE_MAX, sizeSmaller));

        // Render a rating chart
        AnalyzeResult ar = getAnalyzeResult();
        // Rebuilt on every paint from the current result, which the base guarantees is non-null
        // here.
        RatingChartParam params = new RatingChartParam(
                length, ar.getMd5(), ar.getFullTitle(),
                ar.getRating(BeMusicRatingType.COMPLEX),
                ar.getRating(BeMusicRatingType.POWER),
                ar.getRating(BeMusicRatingType.RHYTHM),
                ar.getRating(BeMusicRatingType.SCRATCH),
                ar.getRating(BeMusicRatingType.HOLDING),
                ar.getRating(BeMusicRatingType.GIMMICK),
                ar.getMainTheme(), ar.getSubTheme(),
                ar.getLnMode(), ar.getScratchMode(),
                ar.getHasSoflan(), ar.getHasStop(), ar.getHasMine(), mDrawGuide);
        getRenderer().draw(params, g);
    }
}
