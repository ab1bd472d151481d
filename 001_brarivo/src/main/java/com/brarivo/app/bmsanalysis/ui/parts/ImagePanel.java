package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.util.Util;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Image panel.
 */
public class ImagePanel extends JPanel {
    /** Label for displaying images. */
    private JLabel mImageLabel;
    /** Label for displaying messages. */
    private JLabel mIndicateLabel;

    /**
     * Set the image.
     * 
     * @param image Image to set. If {@code null} specified, clear the current image on the panel.
     */
    public void setImage(Image image) {
        mImageLabel.setIcon(Util.nonNullObjGet(image, i -> new ImageIcon(i)));
    }

    /**
     * Set empty image.
     * 
     * <p>Create an image with the same dimensions as the current image. The actual pixel data is empty (Transparent).</p>
     */
    public void setEmptyImage() {
        // Keeps the old icon's size so the layout does not shift while no picture is shown.
        Icon orgIcon = mImageLabel.getIcon();
        if (Objects.isNull(orgIcon)) {
            // With no current icon there is no size to keep, so the label stays empty.
            mImageLabel.setIcon(null);
        } else {
            mImageLabel.setIcon(new EmptyIcon(orgIcon.getIconWidth(), orgIcon.getIconHeight()));
        }
    }

    /**
     * Set the indicate message.
     * 
     * @param indicate Message to set.
     * @param isError If set {@code true}, a red error message is displayed.
     */
    public void setIndicate(String indicate, boolean isError) {
        mIndicateLabel.setText(indicate);
        // A non-error message is always black, whatever the look and feel.
        mIndicateLabel.setForeground(isError ? Color.RED : Color.BLACK);
    }

    /**
     * Constructor
     */
    public ImagePanel() {
        // Colors come from UIManager keys, so they follow the installed look and feel.
        setBorder(new LineBorder(UIManager.getColor("Button.background")));
        setBackground(UIManager.getColor("window"));

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0 };
        gridBagLayout.columnWeights = new double[]{ 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[]{ 1.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        mImageLabel = new JLabel("");
        GridBagConstraints gbc_mImageLabel = new GridBagConstraints();
        gbc_mImageLabel.insets = new Insets(0, 0, 5, 0);
        gbc_mImageLabel.gridx = 0;
        gbc_mImageLabel.gridy = 0;
        add(mImageLabel, gbc_mImageLabel);

        mIndicateLabel = new JLabel("");
        GridBagConstraints gbc_mIndicateLabel = new GridBagConstraints();
        gbc_mIndicateLabel.insets = new Insets(5, 5, 5, 5);
        gbc_mIndicateLabel.gridx = 0;
        // Same cell as the image label, so the message is laid out over the image area rather than
        // beside it.
        gbc_mIndicateLabel.gridy = 0;
        add(mIndicateLabel, gbc_mIndicateLabel);
    }
}
