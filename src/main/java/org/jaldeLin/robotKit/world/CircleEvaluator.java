/*
 * Samples a field surface as a ring centered on the origin. It is white inside radius 195 and
 * ramps to black by 205. It stays black until 245, ramps back to white by 255 and is white beyond
 * that.
 */
package org.jaldeLin.robotKit.world;

public class CircleEvaluator extends FieldEvaluator {
	
  public CircleEvaluator(String name, String[] directX, int width, int height, int worldWidth, int worldHeight, String bitmap, int svgWidth, int svgHeight) {
    super(name, directX, width, height, worldWidth, worldHeight, bitmap, svgWidth, svgHeight);		
  }
	
  public double getSurfaceSample(double dx, double dy) {
    double distance = Math.sqrt(dx*dx + dy*dy);
    double r1,r2,r3,r4;
    r2 = 205;
    r1 = 195;
    r3 = 245;
    r4 = 255;
    if ( distance < r1 ) return white;
    if ( distance >= r2 ) {
      if ( distance < r3 ) return black;
      if ( distance > r4 ) return white;
      return black + (white - black)*(distance - r3)/(r4-r3);
    }
    // At distance 200 this gives the value halfway between white and black.
    return white + (black - white)*(distance - r1)/(r2 - r1);
  }
		
}
