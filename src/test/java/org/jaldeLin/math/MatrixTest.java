package org.jaldeLin.math;

import java.awt.Polygon;

import junit.framework.TestCase;

public class MatrixTest extends TestCase {

	public void testRotationSignAndCompositionOrder() {
		// +90 degrees turns the x axis onto +y; the translation is not scaled
		Matrix m = Matrix.createComplexMatrix(10, 20, 90, 2);
		assertEquals(10.0, m.computeX(1, 0), 1e-9);
		assertEquals(22.0, m.computeY(1, 0), 1e-9);
		// A.multiply(B) applies A first: the step (0,1) is taken in B's rotated frame
		Matrix step = Matrix.createUnityTranslate(0, 1).multiply(Matrix.createComplexMatrix(5, 5, 90, 1));
		assertEquals(4.0, step.computeX(0, 0), 1e-9);
		assertEquals(5.0, step.computeY(0, 0), 1e-9);
	}

	public void testComputePolygonTruncatesTransformedCorners() {
		Polygon p = Matrix.createComplexMatrix(10.5, 10, 0, 2).computePolygon(0, 0, 1, 2);
		assertEquals(4, p.npoints);
		assertEquals("10,12,12,10", p.xpoints[0] + "," + p.xpoints[1] + "," + p.xpoints[2] + "," + p.xpoints[3]);
		assertEquals("10,10,14,14", p.ypoints[0] + "," + p.ypoints[1] + "," + p.ypoints[2] + "," + p.ypoints[3]);
	}
}
