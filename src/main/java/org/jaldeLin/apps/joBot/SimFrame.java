/*
 * Builds an 800x800 AWT window with a Start, Stop, Zoom In and Zoom Out toolbar above a canvas,
 * and sends all four buttons to one actionPerformed. Start creates a JoBotSimulation that draws on
 * the canvas using joBot.xml from the working directory; the zoom buttons double or halve the zoom
 * field and pass it to a running simulation.
 */
package org.jaldeLin.apps.joBot;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jaldeLin.robotKit.example.joBot.JoBotSimulation;

public class SimFrame extends Frame implements ActionListener {
	
	Button btnSimStart;
	Button btnSimStop; 
	Button btnZoomOut; 
	Button btnZoomIn;
	/**
	 * Scale handed to the simulation: 200 becomes 400 after one Zoom In, or 100 after one Zoom
	 * Out. Nothing in this class changes xOff or yOff.
	 */
	double zoom = 200;
	double xOff=.1, yOff=.1;
	Canvas canvas;
	JoBotSimulation sim;
	Panel toolbar;
	
	public SimFrame ()
	{
		setSize (800,800);
		toolbar = new Panel();
		toolbar.setLayout(new FlowLayout() );
		btnSimStart = new Button("Start");
		btnSimStart.addActionListener(this);
		toolbar.add(btnSimStart);
		btnSimStop = new Button("Stop"); 
		btnSimStop.addActionListener(this);
		toolbar.add(btnSimStop);
		btnZoomIn = new Button("Zoom In");
		btnZoomIn.addActionListener(this);
		toolbar.add(btnZoomIn);
		btnZoomOut= new Button("Zoom Out"); 
		btnZoomOut.addActionListener(this);
		toolbar.add(btnZoomOut);
		this.setLayout(new BorderLayout() );
		canvas = new Canvas ();
		canvas.setBounds(0,50,getWidth(),getHeight());
		this.add(toolbar,BorderLayout.NORTH);
		this.add(canvas,BorderLayout.CENTER);
	}
	
        public void actionPerformed (ActionEvent action)
        {
		if (action.getSource().equals(btnSimStart) )
		{
                String cwd=System.getProperty("user.dir");
                String fName = cwd+"/joBot.xml";
                
			// Each Start press builds a new simulation with the current zoom, so zooming before
			// Start still takes effect.
			sim = new JoBotSimulation(canvas, xOff, yOff, zoom, fName); 
			sim.start (); 
			System.out.println( "Started" );
		}

		// the other buttons only act on a simulation that has been started
		if (action.getSource().equals(btnSimStop) && sim != null)
			sim.stop (); 

		if (action.getSource().equals(btnZoomIn) )
		{
			zoom*=2;
			if (sim != null)
				sim.setViewWindow (xOff, yOff ,zoom); 
		}

		if (action.getSource().equals(btnZoomOut) )
		{
			zoom/=2;
			if (sim != null)
				sim.setViewWindow (xOff, yOff ,zoom); 
		}
	}
}
