package org.jaldeLin.sim.components.display.lcd;

import com.eltavan.apt.KeyEvent;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Color;
import com.eltavan.gui.Font;
import com.eltavan.gui.GX;
import com.eltavan.gui.Polygon;
import com.eltavan.gui.Region;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.MemoryImageSource;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.uVM.aptImpls.KeyboardBackDoor;
import org.jaldeLin.sim.components.uVM.aptImpls.KeyboardEmulatedImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.PointingDeviceEmulatedImpl;

/**
 * A simulated graphics LCD implementing the GX drawing interface, with
 * optional keyboard and pointing device emulation.
 * <br>
 * All coordinate drawing is done such that (0,0) is the upper left of
 * the display.
 */
public class GraphicsLCD extends JaldeLinComponent implements GX, KeyboardBackDoor,KeyListener {
	private  int BORDER = 40;
	private  int BORDER1 = 25;

	FontRendererImpl render;

  private Font mySystemFont;

  private Font myCurrentFont;

  private int   myDrawMode;

  private Color myDrawColor;

  private int   myOriginX;

  private int   myOriginY;

  private int   myCurrentX;

  private int   myCurrentY;

  private int   myWidth;

  private int   myHeight;

  private int   myScale;
  
  private int   myColors;
  
  private JComponent myLCD;

  MemoryImageSource myMemoryImage;
  
  int[]           myPixels;
  
  Image          doubleBuffer;
  
  KeyboardEmulatedImpl myKeyBoard;
  
  Vector         myKeyBuffer = new Vector();
  
  PointingDeviceEmulatedImpl myPointingDevice;
  
  int            previousX = 0;
  
  int            previousY = 0;

  int            currentX;
  
  int            currentY;
  
  boolean        leftDown;
  
  boolean        rightDown;

  boolean        myDrawBorder;

  int            whitePixel;
  
  public GraphicsLCD(int width, int height, int colors, int scale) {
	  this(width, height, colors, scale, false);
  }  
  
  /**
   * @param width      The native width of the display (in LCD pixels).
   * @param height     The native height of the display (in LCD pixels).
   * @param colors     The number of colors of the display (2 = monochrome).
   * @param scale      How much each display pixel should be scaled up 
   *                     by in the simulator (1=no scaling, 2=double size,...)
   * @param drawBorder Whether to draw a border around the display.
   */
  public GraphicsLCD(int width, int height, int colors, int scale,boolean drawBorder) {
    myWidth = width;
    myHeight = height;
    myScale = scale;
    myColors = colors;
    myDrawBorder = drawBorder;

    // Color.invertMonoChrome() is a static call, so it runs again each time a two-color LCD is
    // constructed, not once per program.
    if (colors==2) {
    	Color.invertMonoChrome();
    }

    myScreenRegion = new Region(0,0,width,height);
    myClippingRegion = myScreenRegion;
    // Without a frame the border widths must be zero, because LCDPanel.mouseMoved subtracts BORDER
    // from every mouse position.
    if (!myDrawBorder) {
    	BORDER = 0;
    	BORDER1 = 0;
    }
  }

  private boolean interceptKeyboardMouse = true;

  public void setEnableKeyboardMouse(boolean enable) {
	  interceptKeyboardMouse =  enable;
  }
  
  /**
   * myKeyBuffer holds pairs: a String type followed by its KeyEvent. Call this first and then
   * getKeyEvent(); reading them in the other order makes the casts fail.
   */
  public String getKeyEventType() {
	  if (myKeyBuffer.size()==0)
		  return "none";
	  String type = (String)myKeyBuffer.elementAt(0);
	  myKeyBuffer.removeElementAt(0);
		  return type;
  }
  
  /**
   * Has no empty check. Calling it when the buffer is empty throws from Vector.elementAt.
   */
  public com.eltavan.apt.KeyEvent getKeyEvent() {
	  KeyEvent k = (com.eltavan.apt.KeyEvent)myKeyBuffer.elementAt(0);
	  myKeyBuffer.removeElementAt(0);
	  return k;
  }

  
  public void setKeyboard(KeyboardEmulatedImpl keyboard) {
	  myKeyBoard = keyboard;
  }
  
  /**
   * Keys not listed map to 0. The character itself travels separately in getKeyChar().
   */
  private int translateKeyCode(int awtKeyCode) {
	  switch (awtKeyCode) {
	  case java.awt.event.KeyEvent.VK_BACK_SPACE:
			return 11;
	  case java.awt.event.KeyEvent.VK_TAB:
			return 9;
	  case java.awt.event.KeyEvent.VK_PAGE_UP:
			return 125;
		case java.awt.event.KeyEvent.VK_PAGE_DOWN:
			return 122;
		case java.awt.event.KeyEvent.VK_END:
			return 105;
		case java.awt.event.KeyEvent.VK_HOME:
			return 108;
		case java.awt.event.KeyEvent.VK_LEFT:
			return 107;
		case java.awt.event.KeyEvent.VK_UP:
			return 117;
		case java.awt.event.KeyEvent.VK_RIGHT:
			return 116;
		case java.awt.event.KeyEvent.VK_DOWN:
			return 114;
		  case java.awt.event.KeyEvent.VK_INSERT:
		return 112;
	  case java.awt.event.KeyEvent.VK_DELETE:
		return 113;
	  }
	  return 0;

  }
  
  public void keyReleased(java.awt.event.KeyEvent e) {
	  if (myKeyBoard!=null) {
		  myKeyBuffer.addElement("keyReleased");
		  myKeyBuffer.addElement(new KeyEvent(e.getKeyChar(), 
		  	translateKeyCode(e.getKeyCode()), 
		  	0 ));
		  myKeyBoard.notifyKeyEvent();
	  }
  }

  /*
   * When you hold down a key it continually generates key events.
   * To stop repeated events - check whether the new event equals the last buffered one.
   */
  private boolean isRepeatKey(java.awt.event.KeyEvent e) {
	  // Because entries come in pairs, lastElement() is always a KeyEvent here. It is compared only
	  // when it came from a press and is still buffered: a buffered release ends the repeat. Once the
	  // consumer drains the buffer, a held key is accepted again.
	  if (myKeyBuffer.size() <= 1 || !"keyPressed".equals(myKeyBuffer.elementAt(myKeyBuffer.size()-2)))
		  return false;
	  com.eltavan.apt.KeyEvent key = (com.eltavan.apt.KeyEvent)myKeyBuffer.lastElement();
	  return key.isEqual(new KeyEvent(e.getKeyChar(), translateKeyCode(e.getKeyCode()), 0));
  }

  public void keyPressed(java.awt.event.KeyEvent e) {
	  if (myKeyBoard!=null && (!isRepeatKey(e))) {
		  myKeyBuffer.addElement("keyPressed");
		  myKeyBuffer.addElement(new KeyEvent(e.getKeyChar(), 
			translateKeyCode(e.getKeyCode()), 
			0 ));
		  myKeyBoard.notifyKeyEvent();
	  }
  }
  
  public void keyTyped(java.awt.event.KeyEvent e) {
  }

  
  public void setPointingDevice(PointingDeviceEmulatedImpl pointingDevice) {
	  myPointingDevice = pointingDevice;
  }

  /**
   * Reading the delta also resets it, so a second call returns 0 until the mouse moves again.
   * getDeltaY works the same way.
   */
  public int getDeltaX() {
	  int ret;
	  ret = currentX - previousX;
	  previousX = currentX;
	  return ret;
  }
  
  public int getDeltaY() {
	  int ret;
	  ret = currentY - previousY;
	  previousY = currentY;
	  return ret;
  }
  
  /**
   * Bit 0 is the left button and bit 1 the right, so both held gives 3.
   */
  public int getButtons() {
	  int ret=0;
	  if (leftDown)
		  ret ++;
	  if (rightDown)
		  ret += 2;
	  return ret;
  }
  
  /**
   * A JComponent for the LCD.
   */
  static class LCDPanel extends JComponent 
  	implements MouseListener,MouseMotionListener,KeyListener {
	  PointingDeviceListener mouseListener;

	  private boolean buttonDown;
	  
	  final GraphicsLCD owner;
	  
	  LCDPanel(GraphicsLCD lcd) {
		  owner = lcd;
		  if (lcd.myDrawBorder)
		  	setPreferredSize(new Dimension(2*lcd.BORDER+lcd.myWidth*lcd.myScale,
		  								   2*lcd.BORDER+lcd.myHeight*lcd.myScale));
		  else
		  	setPreferredSize(new Dimension(lcd.myWidth*lcd.myScale,
									   lcd.myHeight*lcd.myScale));;
		  if (lcd.interceptKeyboardMouse) {
			  addKeyListener(this);
			  addMouseListener(this);
			  addMouseMotionListener(this);
		  }
	  }

	  public void keyReleased(java.awt.event.KeyEvent e) {
		  owner.keyReleased(e);
	  }
	
	  public void keyPressed(java.awt.event.KeyEvent e) {
		  owner.keyPressed(e);
		}
	  
	  public void keyTyped(java.awt.event.KeyEvent e) {
	  }
	  
	  public void mouseClicked(MouseEvent e) { }
	
	  public void mouseEntered(MouseEvent e) { }
	
	  public void mouseExited(MouseEvent e) { } 
	
	  public void mousePressed(MouseEvent e) { 
		  if (owner.myPointingDevice!=null) {
			  switch(e.getButton()) {
			  case java.awt.event.MouseEvent.BUTTON1: owner.leftDown = true; break;
			  case java.awt.event.MouseEvent.BUTTON3: owner.rightDown = true; break;
			  }
			  owner.myPointingDevice.notifyPointingDeviceEvent();
		  }
	  }
	  	
	  public void mouseReleased(MouseEvent e) { 
		  if (owner.myPointingDevice!=null) {
			  switch(e.getButton()) {
			  case java.awt.event.MouseEvent.BUTTON1: owner.leftDown = false; break;
			  case java.awt.event.MouseEvent.BUTTON3: owner.rightDown = false; break;
			  }
			  owner.myPointingDevice.notifyPointingDeviceEvent();
		  }
		}
	  
	  public void mouseDragged(MouseEvent e){
		  mouseMoved(e);
	  }
			
	  public void mouseMoved(MouseEvent e) {
		  if (owner.myPointingDevice!=null) {
			  // Focus is taken on mouse movement so that key events reach this panel's
			  // KeyListener.
			  requestFocusInWindow();
			  int x = e.getX() - owner.BORDER;
			  int y = e.getY() - owner.BORDER;
			  if (x > 0 && x < owner.myScale * owner.myWidth && y > 0
						&& y < owner.myScale * owner.myHeight) {
					// Converts panel position to LCD pixels. With BORDER 40 and scale 2, a mouse x
					// of 101 becomes (101-40)/2 = 30.
					owner.currentX = (e.getX() - owner.BORDER) / owner.myScale;
					owner.currentY = (e.getY() - owner.BORDER) / owner.myScale;;
					owner.myPointingDevice.notifyPointingDeviceEvent();
				}
		  }
		}
			
	  public void paint(Graphics g) {
		  // The pixel array and image are created lazily on the first paint. Drawing calls block
		  // in waitForLCD() until release() is called below.
		  if (owner.doubleBuffer==null) {
// black screen on init
				final int w = owner.myWidth;
				final int h = owner.myHeight;
				owner.myPixels = new int[w*h];
				final int[] pixels = owner.myPixels;
				int index = 0;
				for (int i = w*h;i>0;i--) {
					  pixels[index++]=0xff000000;
				}
				owner.myMemoryImage = new MemoryImageSource(owner.myWidth,owner.myHeight,owner.myPixels,0,owner.myWidth);
			  	owner.myMemoryImage.setAnimated(true); // allow newPixels() updates
				// doubleBuffer must be assigned before release(), because waiting threads loop
				// until it is non-null.
				owner.doubleBuffer = createImage(owner.myMemoryImage);
				owner.release();
			}
			g.setPaintMode();
			final int w = owner.myWidth * owner.myScale;
			final int h = owner.myHeight * owner.myScale;
			if (owner.myColors==2) {
				if (owner.myDrawBorder) {
					final int ww = w +  2*owner.BORDER;
					final int hh = h +  2*owner.BORDER;
					final int BORDER1 = owner.BORDER1;
					final int BORDER = owner.BORDER;
					g.setColor(new java.awt.Color(0,100,0));
					g.fillRect(0,0,ww,hh);
					g.setColor(java.awt.Color.BLACK);
					g.fillRect(BORDER1,BORDER1,w +  2*(BORDER-BORDER1),h +  2*(BORDER-BORDER1));
					g.setColor(java.awt.Color.WHITE);
					g.drawRect(BORDER1,BORDER1,w +  2*(BORDER-BORDER1),h +  2*(BORDER-BORDER1));
					g.drawRect(BORDER-2,BORDER-2,w +  4,h +  4);
					g.setColor(new java.awt.Color(192,192,0));
					g.fillOval(0,0,25,25);
					// Each corner is a filled disc with a smaller disc in the parent's background
					// color on top, which leaves a ring. This needs the panel to have a parent.
					g.setColor(getParent().getBackground());
					g.fillOval(5,5,15,15);
					g.setColor(new java.awt.Color(192,192,0));
					g.fillOval(ww-25,0,25,25);
					g.setColor(getParent().getBackground());
					g.fillOval(ww-25+5,5,15,15);
					g.setColor(new java.awt.Color(192,192,0));
					g.fillOval(ww-25,hh-25,25,25);
					g.setColor(getParent().getBackground());
					g.fillOval(ww-25+5,hh-25 +5,15,15);
					g.setColor(new java.awt.Color(192,192,0));
					g.fillOval(0,hh-25,25,25);
					g.setColor(getParent().getBackground());
					g.fillOval(5,hh-25 +5,15,15);

					g.setColor(new java.awt.Color(210,255,210));
					g.fillRect(BORDER,BORDER,w,h);
					// The display image is combined in XOR mode with the light background just
					// filled, so its look depends on that fill color.
					g.setXORMode(java.awt.Color.BLACK);
					g.drawImage(owner.doubleBuffer,BORDER,BORDER,w,h,this);
				} else {
					g.setColor(java.awt.Color.WHITE);
					g.fillRect(0,0,w,h);
					g.setXORMode(java.awt.Color.BLACK);
					g.drawImage(owner.doubleBuffer,0,0,w,h,this);
				}
			} else {
				g.drawImage(owner.doubleBuffer,0,0,w,h,this);
			}
	  }

  }

  /**
   * Return an LCD JComponent to draw in.
   *
   * @return The component to add to the GUI.
   */
  public JComponent getComponent() {
	  myLCD = new  LCDPanel(this);
    return myLCD;
  }

  /** Does nothing; the LCD has no pins.
   *
   * @param portInterface  The interface to the system (like a hardware port.)
   */
  public void wirePins(IopenVBBPortInterface portInterface,IopenVBBWiringErrors errors) {
  }

  /** Does nothing. We control drawing.
   *
   */
  public void draw() {
  }

  /**
   * Does nothing.
   */
  public void initSVGRenderer() {
  }

  /**
   * Does nothing; the LCD has no pins.
   */
  public void sweepPins() {
  }

  /** The LCD has no pins.
   *
   */
  public int getPinCount()  {
    return 0;
  }

  /**
   * Wakes up threads waiting for the LCD to become ready.
   */
  public synchronized void release() {
	  notifyAll();
  }

  /** ignored
   *
   * @param elapsedTime The time since the last call to step.
   */
  public double step(final double elapsedTime) {
    return STEP_NEVER_CHANGES;
  }

  ////////////////////////////////////////////////////////////////////////////////
  // The rest of the stuff is the GX interface.
  ////////////////////////////////////////////////////////////////////////////////

  public void setOrigin(int x, int y) {
    myOriginX = x; 
    myOriginY = y;
  }

  public void shiftOrigin(int x, int y) {
    myOriginX += x; 
    myOriginY += y;
  }

  public void clearScreen() {
	  waitForLCD();
	  final int w = myWidth;
	  final int h = myHeight;
	  final int[] pixels = myPixels;
	  int white = (int)Color.WHITE.getColor24Bit();
	  // whitePixel is set only here. createBitmap treats every pixel different from it as set, so
	  // before the first clearScreen it compares against 0.
	  whitePixel = 0xff000000 + white;
	  int index = 0;
	  for (int i = w*h;i>0;i--) {
		  pixels[index++]=0xff000000 + white;
	  }
	  myMemoryImage.newPixels();
  }
  
  public void clearRegion(int width,int height) {
	  System.out.println(
		  new StringBuffer("ClearRegion").append(String.valueOf(width))
		  .append(",").append(String.valueOf(height)).toString());
	  final int[] myPixels = (this.myPixels);
	  int white = (int)Color.WHITE.getColor24Bit();
	  int back = myDrawMode;
	  // Mode 2 (copy) is forced so the white overwrites the pixels whatever the caller's draw
	  // mode. The caller's mode is restored afterwards.
	  myDrawMode = 2; // source copy
	  for (int y=height-1;y>=0;y--)
		  for (int x=width-1;x>=0;x--) {
			  try {
			setPixel(x,y,white);
		  } catch(Exception e){
			// ignore pixels outside the canvas
		  }
		  }
	  myDrawMode = back;
	  myMemoryImage.newPixels();
  }


  /** prints a String at the current cursor position.
   */
  public void print(String printMe) {
	  print(printMe,false);
  }

  /** prints a char at the current cursor position.
   */
  public void print(char c) {
	  print(new String(new char[] {c}),true);
  }

  /** prints bytes at X,Y of the current cursor position.
   * If the text wraps then clip as characters are drawn (wordwrap).
   * ClipRegion is HONORED!
   * @param print The byte array to print.
   * @param startChar Where to start printing.
   * @param len       The number of bytes to print.
   */
  public void print(byte[]print,int startChar,int len) {
	  
	final Region clip = myClippingRegion;
    Font f = myCurrentFont;
    if (f==null) return;
    
	// len counts from startChar, so print must hold at least startChar+len bytes.
	final int cnt = startChar + len;
	int x = myCurrentX;
	int y = myCurrentY;
	int markX = 0;
	int markChar = 0;
	boolean printing = true;
	byte c = 0; 
// Word wrap works in two passes. After each separator (space, '-', '\r') the next word is only
// measured (printing false); at the following separator, startChar and x rewind to the mark and
// the same word is drawn. The scan runs to cnt inclusive so that a padding space ends the last
// word and it is drawn too.
Chars: for(;startChar <= cnt;) {
		if (startChar < cnt) // over run the ends and pad with extra space
			c = print[startChar++]; 
		else {
			startChar++;
			c = ' ';
		}
		int w = f.setASCII(c);
		int offset = f.getSpecialOffset(c);
		if (offset > 0)
			x -= offset; // fix as bitblting is in negative direction for initial offset
		if (x + w > clip.right || c == '\n') { 
			 // wrap
	     x = clip.left;
	     // A wrap found while measuring moves down one font height and sets the mark to the left
	     // edge, so the rewound word is drawn at the start of the new line.
	     if (!printing) {
	     	y += ((Bitmap)f).getHeight();
	        markX = clip.left;
	     }
	     // Printing stops before anything is drawn below the clip's bottom edge.
	     if (y > clip.bottom)
	        break Chars;
	   }
	   if (c!=' ') {
		   if (printing) 
			   render.printChar(this,x,y,(char)c );
		   x += w;
	   } else if (x==clip.left)
		// skip leading spaces
		 ;
	   else 
		   x += w;
	   if (c==' ' || c=='-' || c=='\r') {
		   if (printing) {
			   markX = x;
			   markChar = startChar;
		   } else {
			   startChar = markChar;
			   x = markX;
		   }
		   printing = !printing;
	   }
	   if (offset < 0)
		   x += offset; // fix as bitblting is in negative direction after final char bitBlt
   	}
	myCurrentY = y;
	myCurrentX = x;
	myMemoryImage.newPixels();
	waitRenderingTime(1); // simulate rendering time, else we can run too fast
  }

  private void print(String s,boolean shiftX) {
    waitForLCD();
    if (myCurrentFont!=null) {
		// printString's result becomes the new x for a single char and the new y for a whole
		// string.
		int dx = render.printString(s,this,myCurrentX,myCurrentY,shiftX);
		if (shiftX)
			myCurrentX = dx;
		else
			myCurrentY = dx;
		myMemoryImage.newPixels();
		waitRenderingTime(1);
    }
  }

  public int getCurrentX() {
    return myCurrentX; 
  }

  public void setCurrentX(int X) {
    myCurrentX = X;
  }

  public int getCurrentY() {
    return myCurrentY; 
  }
  public void setCurrentY(int Y) {
    myCurrentY = Y;
  }

  /** Set the font to use in this canvas.
   * NULL - set to system default font.
   * @param font The font to use.
   */
  public void setFont(Font font) {
	  // render is created only here, and only when the font resolves to non-null. print, textWidth
	  // and textHeight depend on it. The font must also be a Bitmap.
	  if (font == null)
    	  myCurrentFont = mySystemFont;
	  else
		myCurrentFont = font;
	  if (myCurrentFont!=null)
		  render = new FontRendererImpl(((Bitmap) myCurrentFont).getBitmap(),myScale);
  }
  
  public Font getFont() {
    return myCurrentFont; 
  }

  public int  height() {
    return myHeight;
  }

  public int  width() {
    return myWidth;
  }

  public void setDrawMode(int drawMode) {
    waitForLCD();
    myDrawMode = drawMode;
  }

  public int getDrawMode() {
    return myDrawMode;
  }

  public void setDrawColor(Color drawColor) {
    waitForLCD();
    myDrawColor = drawColor;
  }

  public Color getDrawColor() {
    return myDrawColor;
  }

  public void moveTo(int x, int y) {
    myCurrentX = x;
    myCurrentY = y;
  }

  public void drawPolygon(Polygon p) {
	  int[]x = p.xpoints;
	  int[]y = p.ypoints;
	  // Drawing starts from the last vertex so the outline closes. npoints must be at least 1.
	  final int l = p.npoints;
	  int x1 = x[l-1];
	  int y1 = y[l-1];
	  int x2=0,y2=0;
	  for (int i=0;i <l;i++) {
		  x2 = x1;
		  y2 = y1;
		  x1 = x[i];
		  y1 = y[i];
		  line(x1,y1,x2,y2);
	  }
  }

  public void fillPolygon(Polygon p) {
	  waitForLCD();
	  // Scan-line fill: a pixel is set when its centre lies inside the outline (even-odd rule), so
	  // the outline (0,0) (4,0) (4,4) (0,4) fills the same pixels as fillRect(0,0,4,4).
	  final int color = (int) myDrawColor.getColor24Bit();
	  final int l = p.npoints;
	  int top = Integer.MAX_VALUE, bottom = Integer.MIN_VALUE;
	  for (int i=0;i<l;i++) {
		  top = Math.min(top,p.ypoints[i]);
		  bottom = Math.max(bottom,p.ypoints[i]);
	  }
	  double[] crossings = new double[l];
	  for (int y=top;y<bottom;y++) {
		  double centre = y+0.5;
		  int n = 0;
		  for (int i=0,j=l-1;i<l;j=i++) {
			  int y1 = p.ypoints[j], y2 = p.ypoints[i];
			  if ((y1<centre) != (y2<centre))
				  crossings[n++] = p.xpoints[j] + (centre-y1)*(p.xpoints[i]-p.xpoints[j])/(y2-y1);
		  }
		  Arrays.sort(crossings,0,n);
		  for (int k=0;k+1<n;k+=2)
			  for (int x=(int)Math.ceil(crossings[k]-0.5);x<Math.ceil(crossings[k+1]-0.5);x++)
				  setPixel(x,y,color);
	  }
	  myMemoryImage.newPixels();
	  waitRenderingTime(1);
  }

  public void lineTo(int x, int y) {
    line( myCurrentX,myCurrentY,x,y);
    myCurrentX = x;
    myCurrentY = y;
  }

  /**
   * A simple blit with a temporary draw mode.
   * @param bitmap   The source bitmap.
   * @param xpos     x coord to draw the bitmap at.
   * @param ypos     y coord to draw the bitmap at.
   * @param drawMode The draw mode to use for this blit.
   */
  public void bitBlt(Bitmap bitmap,int xpos, int ypos,int drawMode) {
	  // setDrawMode waits for the LCD, and the previous mode is restored after the blit.
	  int old = myDrawMode;
	  setDrawMode(drawMode);
	  bitBlt(bitmap,xpos,ypos);
	  setDrawMode(old);
  }

  public void stretchBlt(Bitmap bitmap,int xpos, int ypos,int fixedWidth,int fixedHeight) {
	  waitForLCD();
	  BitBltImpl blter = new BitBltImpl(bitmap.getBitmap(),1);
	  try {blter.stretch(this,xpos,ypos,fixedWidth,fixedHeight);} catch(Exception e) {}
	  myMemoryImage.newPixels();
  }

  public void bitBlt(Bitmap bitmap,int xpos, int ypos) {

	  waitForLCD();
	  BitBltImpl blter = new BitBltImpl(bitmap.getBitmap(),myScale);
	  // A blit that throws is silently dropped. Any pixels already written are still published by
	  // newPixels().
	  try {blter.draw(this,xpos,ypos);} catch(Exception e) {}
	  myMemoryImage.newPixels();
  }

  private synchronized void waitForLCD() {
	  // The wait runs in a loop so that a wakeup before doubleBuffer exists just waits again.
	  while (doubleBuffer==null)
		  try {wait();} catch (Exception e) {}
  }

  private void waitRenderingTime(int timeMs) {
	  // myLCD exists only after getComponent() has been called.
	  myLCD.repaint();
	  try {
		  Thread.sleep(timeMs);
	  } catch (Exception e) {}
  }
  /**
   * Simple frame blk.
   *
   * @param x The x of the rectangle.
   * @param y the y of the rectangle.
   * @param width The width of the rectangle.
   * @param height The height of the rectangle.
   */
  public void drawRect(int x, int y, int width,int height) {
	  waitForLCD();
	  // Corners are clamped to the screen, not to the clipping region. Example: x=-5 with width 20
	  // gives x1=0 and x2=14.
	  final int x1 =clipX(x);
	  final int x2 =clipX(x+width-1);
	  final int y1 =clipY(y);
	  final int y2 =clipY(y+height-1);
		horizontalLine(x1,x2,y1);
		horizontalLine(x1,x2,y2);
		// The vertical sides skip the corner rows that the horizontal lines already drew.
		verticalLine(y1+1,y2-1,x1);
		verticalLine(y1+1,y2-1,x2);
	  myMemoryImage.newPixels();
	  waitRenderingTime(1);
  }
  
  /**
   * Simple fill blk.
   *
   * @param x The x of the rectangle.
   * @param y the y of the rectangle.
   * @param width The width of the rectangle.
   * @param height The height of the rectangle.
   */
  public void fillRect(int x, int y, int width,int height) {
	  waitForLCD();
	  final int x1 =clipX(x);
	  final int x2 =clipX(x+width-1);
	  final int y1 =clipY(y);
	  final int y2 =clipY(y+height-1);
	  for (int dy = y1;dy <= y2;dy++)
	  	horizontalLine(x1,x2,dy);
	  myMemoryImage.newPixels();
	  waitRenderingTime(1);
  }

	private int clipX(int x) {
		if (x<0)
			return 0;
		if (x>=myWidth)
			return myWidth-1;
		return x;
	}
	
	private int clipY(int y) {
		if (y<0)
			return 0;
		if (y>=myHeight)
			return myHeight-1;
		return y;
	}

  public void screenBlt(InputStream bitmap) {
	  System.out.println("screenBlt - unimplemented");
  }

  public Bitmap createBitmap(byte[]buffer,int x,int y,int width, int height) {
	  x+= myOriginX;
	  y+= myOriginY;
	  // cols is the width in bytes, rounded up: a width of 10 needs 2.
	  final int cols = (width >> 3) + ((width & 0x7)!=0?1:0);
	  final int pixels[] = myPixels;
	  int pixel = 0;
	  // Needs a 4-byte header plus cols*height bytes. Bits are filled MSB first, and padding bits
	  // past width stay 0.
	  if (buffer.length<cols*height+4)
		  return null;
	  for (int h=0;h<height;h++) {
		  int dx = 0;
		  for (int col=0;col<cols;col++) {
			  int pixelByte = 0;
			  int index=0;
			  for (int pix=0;pix<8;pix++) {
				  index =  x+8*col+pix + ( (y+h)*myWidth) ;
				  if (dx<width) pixel=pixels[index];
				  pixelByte <<= 1;
				  if (dx<width&&pixel!=whitePixel)
					  pixelByte++;
				  dx++;
			  }
			  buffer[h*cols + col + 4 ] = (byte)pixelByte;
		  }
	  }
	  // Width and height are stored in one byte each, so they must stay within 0..255. buffer[0]
	  // is left as supplied.
	  buffer[1] = (byte)width; buffer[2] = (byte)height;
	  buffer[3] = BitBltImpl.BITMAP_ENCODE_RAW;
	  return new Bitmap(buffer);
  }
  
  public Bitmap createBitmap(int x,int y,int width, int height) {
	  x+= myOriginX;
	  y+= myOriginY;
	  final int cols = (width >> 3) + ((width & 0x7)!=0?1:0);
	  final int pixels[] = myPixels;
	  int pixel = 0;
	  int[]bitmap = new int[cols*height];
	  for (int h=0;h<height;h++) {
		  int dx = 0;
		  for (int col=0;col<cols;col++) {
			  int pixelByte = 0;
			  int index=0;
			  for (int pix=0;pix<8;pix++) {
				  index =  x+8*col+pix + ( (y+h)*myWidth) ;
				  try{pixel=pixels[index];}catch (Exception e) {}
				  pixelByte <<= 1;
				  if (dx<width&&pixel!=whitePixel)
					  pixelByte++;
				  dx++;
			  }
			  try {bitmap[h*cols + col ] = pixelByte;} 
			  catch (Exception e) {}
		  }
	  }
	    char[] encode = new char[(bitmap.length+1)/2+4]; 
	    encode[0] = (char)bitmap.length;
	    encode[1] = (char)width;
	    encode[2] = (char)height;
	    encode[3] = BitBltImpl.BITMAP_ENCODE_RAW16H;
	    // an odd last byte is paired with 0
	    for(int i=0;i<encode.length-4;i++)
		  encode[i+4] = (char) ((2*i+1<bitmap.length?bitmap[2*i+1]<<8:0)+bitmap[2*i]);
	    return new Bitmap(new String(encode));
  }

  public void setPixel(int x, int y) {
	  setPixel(x,y,myDrawColor);
  }
  
  public void setPixel(int x, int y,Color color) {
    setPixel(x,y, (int) color.getColor24Bit());
    myMemoryImage.newPixels();
  }

  public void setPixel(int x, int y,int src) {
	    
	// The origin is added before clipping. setClippingRegion gave the clip the origin that was
	// current at that time.
	x += myOriginX;
	y += myOriginY;
	
	if (myClippingRegion.isInRegion(x,y)) {
		int dest = myPixels[y*myWidth+x];
	    // 16 ORs, 8 XORs, 1 ANDs, 4 writes src AND NOT dest, and 2 copies. Any other mode leaves
	    // the pixel as it was. This method does not call newPixels(), so callers must.
	    switch (myDrawMode) {
	    case 16: dest = src | dest;break;                     
	    case 8 : dest = src ^  dest;break;                 
	    case 1 : dest = src & dest;break;                 
	    case 4 : dest = src & ~(dest);break;                  
	    case 2 : dest = src;break;                 
	    } 
	    // Alpha is forced to opaque so that MemoryImageSource does not treat the pixel as
	    // transparent.
	    dest |= 0xff000000; // alpha
	    myPixels[y*myWidth+x] = dest;
	}

  }

  public Color getPixel(int	x, int y) {
    waitForLCD();
    // The origin is added as setPixel adds it; a mono LCD gives back BLACK or WHITE itself.
    int pixel = myPixels[(y+myOriginY)*myWidth+x+myOriginX] & 0xffffff;
    if (pixel==Color.WHITE.getColor24Bit())
      return Color.WHITE;
    if (pixel==Color.BLACK.getColor24Bit())
      return Color.BLACK;
    return Color.createColorFrom24Bit(pixel);
  }

  public int  textWidth(String lengthOfMe) {
    return render.textWidth(lengthOfMe); 
  }

  public int  textHeight() {
    return render.textHeight();
  }
  
  private Region myClippingRegion;
  
  private Region myScreenRegion;

  public Region setClippingRegion(Region newClip) {
	  // A null clip restores the full screen. setOrigin changes the Region object that was passed
	  // in, and later origin changes do not reach it.
	  if (newClip==null)
		  newClip = myScreenRegion;
	  Region old = myClippingRegion;
	  myClippingRegion = newClip;
	  newClip.setOrigin(myOriginX,myOriginY);
	  return old;
  }

  public void print(String printMe, int firstCharacter, int cursorCharacter, boolean wrap, boolean write) {
	  // TODO: not supported by this LCD.
  }

  public int pickCursor(String printMe, int firstCharacter, int cursorX, int cursorY, boolean wrap) {
	  // TODO: not supported by this LCD.
	  return -1;
  }

  public int getCursorX() {
	  // TODO: not supported by this LCD.
	  return -1;
  }

  public int getCursorY() {
	  // TODO: not supported by this LCD.
	  return -1;
  }

	public void line(int Axv,int Ayv,int Bxv,int Byv) {
		int Ax = Axv, AY= Ayv;
		int Bx = Bxv, By= Byv;
 		// myDrawColor must be set before any line or rectangle is drawn.
 		final int color = (int) myDrawColor.getColor24Bit();
    	// The current position moves to B before drawing, whichever branch runs.
    	myCurrentX = Bxv;
    	myCurrentY = Byv;
    	int dx = Math.abs(Ax-Bx);
    	int dY = Math.abs(AY-By);
	    if (dY == 0) { 
	      //horizontal line
	      horizontalLine(Ax,Bx,AY);
	    } else
	      if (dx == 0) {
	        //vertical line
	        verticalLine(AY,By,Ax);
	      } else {
	        //sloping line
	        int Xincr, Yincr;
	        if ( Ax > Bx) {
	          Xincr = -1;
	        } else {
	          Xincr = 1;
	        }
	        if ( AY > By) {
	          Yincr = -1;
	        } else {
	          Yincr = 1;
	        }
	        // This is a Bresenham line stepped along the longer axis, inclusive of both ends.
	        // Example: (0,0) to (4,2) sets (0,0), (1,0), (2,1), (3,1), (4,2).
	        if (dx >= dY) {
	          int dPr 	= dY * 2;
	          int dPru 	= dPr - (dx * 2);
	          int p 	= dPr - dx;
	          for (; dx >= 0; dx--) {
				setPixel(Ax,AY,color);
	            Ax = Ax + Xincr;
	            if (p > 0) {
	              AY += Yincr;
	            }
	            if (p > 0) {
	              p  += dPru;
	            } else {
	              p  += dPr;
	            }
	          }
	        } else { 
	          int dPr = dx * 2;
	          int dPru  = dPr - (dY * 2);
	          int p   = dPr - dY;
	          for (; dY >= 0; dY--) {
			    setPixel(Ax,AY,color);
	            AY += Yincr;
	            if (p > 0) {
	              Ax = Ax + Xincr;
	            }
	            if (p > 0) {
	              p  += dPru;
	            } else {
	              p  += dPr;
	            }
	          }
	        }
	      }

		myMemoryImage.newPixels();
  	}

	private void horizontalLine(int x1,int x2, int Y) {
 		final int color = (int) myDrawColor.getColor24Bit();
        if ( x1 < x2) {
		  for (int X = x1;X<=x2;X++)
         		setPixel(X,Y,color);
        } else {
        	for (int X=x2;X<=x1;X++)
            	setPixel(X,Y,color);
        }
		
	}
 
	private void verticalLine(int y1,int y2,int X) {
 		final int color = (int) myDrawColor.getColor24Bit();
        if ( y1 < y2) {
		  for (int Y = y1;Y<=y2;Y++)
         		setPixel(X,Y,color);
        } else {
        	for (int Y=y2;Y<=y1;Y++)
            	setPixel(X,Y,color);
        }
	}

}
