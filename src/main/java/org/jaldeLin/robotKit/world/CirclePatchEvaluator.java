/*
 * Samples a field surface with a green, black and green ring on a green ground. Beyond the box
 * |dx| ≤ 420, |dy| ≤ 347 it returns black. Four 100×50 colour patches at x 300..400 are tested
 * before that border, stacked by y from 100 up: black, green, yellow, white.
 */
package org.jaldeLin.robotKit.world;

public class CirclePatchEvaluator extends FieldEvaluator {
	
  public CirclePatchEvaluator(String name, String[] directX, int width, int height, int worldWidth, int worldHeight, String bitmap, int svgWidth, int svgHeight) {
    super(name, directX, width, height, worldWidth, worldHeight, bitmap, svgWidth, svgHeight);	
		
    backgroundColor = black;
  }
	
  /**
   * Edges are inclusive, so a shared edge such as dy=250 belongs to the patch tested first
   * (white).
   */
  private boolean inRect(double dx, double dy, double left, double top, double width, double height) {
   if ( (dx >= left)&&(dx <= (left + width))&&(dy >= top)&&(dy <= (top + height)) ) {
     return true;
   }
   return false;
  }
	
  public double getSurfaceSample(double dx, double dy) {
    double distance = Math.sqrt(dx*dx + dy*dy);
    double r1,r2,r3,r4;
    r2 = 205;
    r1 = 195;
    r3 = 245;
    r4 = 255;
    // The strict dx > 300 means points exactly on the patches' left edge skip them and fall
    // through to the ring rules.
    if ( (dx > 300) && (dy > 0) ) {
      if ( inRect(dx, dy, 300, 250, 100, 50) ) return white;
      if ( inRect(dx, dy, 300, 200, 100, 50) ) return yellow;
      if ( inRect(dx, dy, 300, 150, 100, 50) ) return green;
      if ( inRect(dx, dy, 300, 100, 100, 50) ) return black;
    }
    if ( (dx > 420)||(dx < -420)||(dy < -347)||(dy > 347) ) return black;
    if ( distance < r1 ) return green;
    if ( distance >= r2 ) {
      if ( distance < r3 ) return black;
      if ( distance > r4 ) return green;
      // Between 245 and 255 the ring fades from black toward green.
      return black + (green - black)*(distance - r3)/(r4-r3);
    }
    return green + (black - green)*(distance - r1)/(r2 - r1);
  }
		
}
