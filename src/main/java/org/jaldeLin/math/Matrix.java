package org.jaldeLin.math;

import java.awt.Polygon;

/**
 * 2-D homogeneous transform (a 3x3 matrix whose last row is 0 0 1). A point (x,y) maps to
 * (a*x + b*y + tx, c*x + d*y + ty).
 */
public class Matrix
{
	double a, b, tx;
	double c, d, ty;

	private Matrix(double a, double b, double tx, double c, double d, double ty)
	{
		this.a = a;
		this.b = b;
		this.tx = tx;
		this.c = c;
		this.d = d;
		this.ty = ty;
	}

	/**
	 * Rotates by thetaDegrees and scales about the origin, then translates by (tx,ty); the
	 * translation is not scaled. Screen y points down, so a positive angle looks clockwise.
	 */
	public static Matrix createComplexMatrix(double tx, double ty, double thetaDegrees, double scale)
	{
		double cos = scale * Math.cos(thetaDegrees * Math.PI / 180.0);
		double sin = scale * Math.sin(thetaDegrees * Math.PI / 180.0);
		return new Matrix(cos, -sin, tx, sin, cos, ty);
	}

	public static Matrix createUnityTranslate(double dx, double dy)
	{
		return new Matrix(1, 0, dx, 0, 1, dy);
	}

	/**
	 * A.multiply(B) applies A first, then B.
	 */
	public Matrix multiply(Matrix m)
	{
		return new Matrix(
			m.a * a + m.b * c, m.a * b + m.b * d, m.a * tx + m.b * ty + m.tx,
			m.c * a + m.d * c, m.c * b + m.d * d, m.c * tx + m.d * ty + m.ty);
	}

	public double computeX(double x, double y)
	{
		return a * x + b * y + tx;
	}

	public double computeY(double x, double y)
	{
		return c * x + d * y + ty;
	}

	/**
	 * The rectangle x,y,w,h as a transformed outline; corners are truncated to int.
	 */
	public Polygon computePolygon(double x, double y, double w, double h)
	{
		Polygon p = new Polygon();
		p.addPoint((int)computeX(x, y), (int)computeY(x, y));
		p.addPoint((int)computeX(x + w, y), (int)computeY(x + w, y));
		p.addPoint((int)computeX(x + w, y + h), (int)computeY(x + w, y + h));
		p.addPoint((int)computeX(x, y + h), (int)computeY(x, y + h));
		return p;
	}
}
