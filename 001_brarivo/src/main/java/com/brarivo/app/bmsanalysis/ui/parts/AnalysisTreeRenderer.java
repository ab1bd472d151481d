/*
 * Tree cell renderer that keeps the default label text and selection look and swaps only the icon,
 * chosen by node kind: content root, folder or archive source, group, or song. The five icons are
 * loaded once, when the renderer is built, and reused for every cell.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisNode;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 解析ツリーレンダラ。 {@link DefaultTreeCellRenderer}を拡張し、アイテムタイプ別のアイコンが表示されるようにします。
 *
 */
public class AnalysisTreeRenderer extends DefaultTreeCellRenderer {
    private Icon mRootIcon;
    private Icon mFolderSourceIcon;
    private Icon mArchiveSourceIcon;
    private Icon mGroupIcon;
    private Icon mSongIcon;

    /**
     * コンストラクタ
     */
    public AnalysisTreeRenderer() {
        // getResource on the class resolves these names relative to its own package; a missing
        // file gives a null URL, and building the ImageIcon from it fails the constructor.
        final var clazz = AnalysisTreeRenderer.class;
        this.mRootIcon = new ImageIcon(clazz.getResource("AnalysisTreeRoot.png"));
        this.mFolderSourceIcon = new ImageIcon(clazz.getResource("AnalysisTreeFolderSource.png"));
        this.mArchiveSourceIcon = new ImageIcon(clazz.getResource("AnalysisTreeArchiveSource.png"));
        this.mGroupIcon = new ImageIcon(clazz.getResource("AnalysisTreeGroup.png"));
        this.mSongIcon = new ImageIcon(clazz.getResource("AnalysisTreeSong.png"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        final var label = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Every value in the tree must be an AnalysisNode; any other value fails this cast.
        final var node = (AnalysisNode)value;

        // ノードタイプ／アイテムタイプに応じたアイコンを設定
        final var icon = determineIcon(node);
        // Set after the super call, so it overrides the leaf or folder icon the default renderer
        // chose.
        label.setIcon(icon);

        return label;
    }

    // アイコン判定
    private Icon determineIcon(AnalysisNode node) {
        switch(node.getNodeType()) {
        case AnalysisNode.CONTENT:
            return mRootIcon;
        case AnalysisNode.SOURCE:
            // A source node's user object must be an AnalysisContent.Source; isFolderArchive picks
            // the folder icon, and anything else gets the archive icon.
            if (((AnalysisContent.Source)node.getUserObject()).type().isFolderArchive()) {
                return mFolderSourceIcon;
            }
            return mArchiveSourceIcon;
        case AnalysisNode.GROUP:
            return mGroupIcon;
        case AnalysisNode.SONG:
            return mSongIcon;
        }
        // An unknown node type yields null, which leaves the label without an icon.
        return null;
    }
}
