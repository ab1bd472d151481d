package com.brarivo.app.bmsanalysis.toolkit.graph;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The notes density graph of the detail pages and the analysis viewer.
 */
public class DensityGraphCreatorTest {
	@Test
	public void testLonePeakIsDrawn() throws Exception {
		// One span above the average between spans below it (average 4: high line and average line are 0x00B0F0)
		var creator = new DensityGraphCreator();
		// Nine one-second spans; the 12 is the only span above the average of 4.
		creator.setParam(new DensityGraphParam.Builder().setNotes("3,3,3,3,12,3,3,3,3").setSpanLength(1.0)
				.setTime(5.0).setAverage(4.0).setPeak(12.0).setPower(1.0).create());
		int width = 600;
		// The image height depends on the width passed to creator.height.
		var image = new BufferedImage(width, creator.height(width), BufferedImage.TYPE_INT_RGB);
		var g = image.createGraphics();
		creator.draw(width, g);
		g.dispose();

		// The average line is the row with the most pixels of that colour; the peak's line rises well above it
		int averageRow = 0, maxCount = 0, topRow = image.getHeight();
		for (int y = 0; y < image.getHeight(); y++) {
			int count = 0;
			for (int x = 0; x < width; x++) {
				int rgb = image.getRGB(x, y);
				// Red below 40 with blue above 100 picks out 0x00B0F0 drawn over the dark
				// background.
				count += (((rgb >> 16) & 0xFF) < 40 && (rgb & 0xFF) > 100) ? 1 : 0;   // blue, blended into the dark back
			}
			if (count > maxCount) {
				maxCount = count;
				averageRow = y;
			}
			if (count > 0) {
				topRow = Math.min(topRow, y);
			}
		}
		// The peak must reach more than 50 rows above the average line.
		assertTrue("peak top " + topRow + ", average " + averageRow, topRow < averageRow - 50);
	}
}
