/*
 * Shows one analysis source as a scrollable page: a ViewHeaderPanel carrying the source path as
 * its caption, above a SourceDetailPanel with the detail table. The header's toggle button shows
 * and hides the detail panel, and the callback from the base class is registered so toggles reach
 * it. Because the header already shows the path, the detail panel's own path line is hidden.
 * setupSource refreshes header and panel together between the scroller's begin and end edit calls.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.data.analysis.Analysis;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * ソースの情報を表示するパネルクラス。
 */
public class SourceViewPanel extends AnalysisViewBase {
    /**
     * Root of this view, returned by getRootComponent; it holds the panel containing the header
     * and the detail panel.
     */
    private AnalysisViewScroller mScrollPane;
    /** ヘッダコンポーネント */
    private ViewHeaderPanel mHeader;
    /** ソースの詳細情報を表示するパネル */
    private SourceDetailPanel mSourcePanel;

    /**
     * 表示する解析・ソースを設定します。
     * @param analysis 解析内容。
     * @param sourceId ソースID。
     */
    public void setupSource(AnalysisContent analysis, int sourceId) {
        // Both updates happen between this call and endEditViewport, so the scroller sees them as
        // a single edit.
        mScrollPane.beginEditViewport();

        // ヘッダーの更新
        mHeader.setCaption(Analysis.makePathDescription(analysis.getSource(sourceId).path()));
        // The detail panel reads the same source again to fill its table of type and result count.
        mSourcePanel.setupSource(analysis, sourceId);
        
        mScrollPane.endEditViewport();
    }

    @Override
    public void endView() {
    }

    /**
     * 画面が不要になった場合に呼び出されます。
     */
    @Override
    public void disposeView() {
    }

    /**
     * ルートコンポーネントを返します。
     * @return ルートコンポーネント。
     */
    @Override
    protected AnalysisViewScroller getRootComponent() {
        return mScrollPane;
    }

    /**
     * UIを初期化します。
     */
    private void initUi() {
        // Makes the header's button hide and show the detail panel.
        mHeader.setToggleTarget(mSourcePanel);
        // Registers the base class's callback so it is told before and after each toggle.
        mHeader.addCallback(getViewHeaderCallback());

        // ソースのパス表示は不要
        mSourcePanel.setPathTextVisible(false);
    }

    /**
     * SourceViewPanel のインスタンスを構築します。
     */
    public SourceViewPanel() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[2];
        gridBagLayout.rowHeights = new int[2];
        gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        mScrollPane = new AnalysisViewScroller();
        GridBagConstraints gbc_mScrollPane = new GridBagConstraints();
        gbc_mScrollPane.fill = GridBagConstraints.BOTH;
        gbc_mScrollPane.gridx = 0;
        gbc_mScrollPane.gridy = 0;
        add(mScrollPane, gbc_mScrollPane);

        // The content panel is what scrolls; the header and detail panel are placed inside it
        // rather than on this view.
        JPanel mainPanel = new JPanel();
        mScrollPane.setViewportView(mainPanel);
        GridBagLayout gbl_mainPanel = new GridBagLayout();
        gbl_mainPanel.columnWidths = new int[2];
        gbl_mainPanel.rowHeights = new int[3];
        gbl_mainPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        // Both content rows keep their natural height; the empty third row has the only nonzero
        // weight, so it absorbs all extra height and keeps the content at the top.
        gbl_mainPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        mainPanel.setLayout(gbl_mainPanel);

        mHeader = new ViewHeaderPanel();
        GridBagConstraints gbc_mHeader = new GridBagConstraints();
        gbc_mHeader.insets = new Insets(10, 10, 10, 10);
        gbc_mHeader.fill = GridBagConstraints.BOTH;
        gbc_mHeader.gridx = 0;
        gbc_mHeader.gridy = 0;
        mainPanel.add(mHeader, gbc_mHeader);

        mSourcePanel = new SourceDetailPanel();
        GridBagConstraints gbc_mSourcePanel = new GridBagConstraints();
        // Top inset is 0 because the header above already leaves 10 pixels below itself.
        gbc_mSourcePanel.insets = new Insets(0, 10, 10, 10);
        gbc_mSourcePanel.fill = GridBagConstraints.BOTH;
        gbc_mSourcePanel.gridx = 0;
        gbc_mSourcePanel.gridy = 1;
        mainPanel.add(mSourcePanel, gbc_mSourcePanel);

        initUi();
    }

}
