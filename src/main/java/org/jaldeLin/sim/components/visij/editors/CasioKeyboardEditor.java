/*
 * Shows a one-octave keyboard icon whose highlighted key follows a musical-note property, and
 * briefly plays that note's tone whenever it changes. The constructor maps each note label to the
 * integer passed to the player, and initialise offers the same labels as choices. createGraphics
 * draws seven white keys, five black keys and two hidden lime highlight frames, and setNote moves
 * and shows one of the highlights. Clicks (mousePressed) and property edits (propertyChanged) both
 * update the highlight and the text tag, and both start a PlayNoteThread.
 */
package org.jaldeLin.sim.components.visij.editors;

import java.util.Hashtable;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBList;
import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

/**
 * Visij editor for a Casio keyboard.
 */
public class CasioKeyboardEditor extends CustomEditor {

	IopenVBBProperty ptyNote;
	IopenVBBXMLDOMNode myNoteTag;
	IopenVBBExec myPlayer;
	IopenVBBSVGFrame myWhiteNotes;
	IopenVBBSVGFrame myBlackNotes;	
	IopenVBBSVGFrame myWhiteNote;	
	IopenVBBSVGFrame myBlackNote;	
	/**
	 * Keys are the exact option strings, padding spaces included, so a label that differs by one
	 * space finds no entry and plays nothing.
	 */
	Hashtable notes;
	
	/**
	 * Static, so it is shared by every keyboard: while one tone sounds, requests from any instance
	 * are dropped, not queued.
	 */
	private static boolean playing;
	private boolean isFirst = true;

	public CasioKeyboardEditor(IopenVBBExec exec)
	{
		myPlayer = exec;
		notes = new Hashtable();
		notes.put("C  (6)", new Integer(1047));
		notes.put("C# (6)", new Integer(1109));
		notes.put("D  (6)", new Integer(1175));
		notes.put("D# (6)", new Integer(1245));
		notes.put("E  (6)", new Integer(1319));
		notes.put("F  (6)", new Integer(1397));
		notes.put("F# (6)", new Integer(1480));
		notes.put("G  (6)", new Integer(1568));
		notes.put("G# (6)", new Integer(1661));
		notes.put("A  (6)", new Integer(1760));
		notes.put("A# (6)", new Integer(1865));
		notes.put("B  (6)", new Integer(1976));
		notes.put("C  (7)", new Integer(2093));
		notes.put("C# (7)", new Integer(2217));
		notes.put("D  (7)", new Integer(2349));
		notes.put("D# (7)", new Integer(2489));
		notes.put("E  (7)", new Integer(2637));
		notes.put("F  (7)", new Integer(2794));
		notes.put("F# (7)", new Integer(2960));
		notes.put("G  (7)", new Integer(3136));
		notes.put("G# (7)", new Integer(3322));
		notes.put("A  (7)", new Integer(3520));
		notes.put("A# (7)", new Integer(3729));
		notes.put("B  (7)", new Integer(3951));
		notes.put("C  (8)", new Integer(4186));
		notes.put("C# (8)", new Integer(4435));
		notes.put("D  (8)", new Integer(4699));
		notes.put("D# (8)", new Integer(4978));
	}

	public void initialise(IopenVBBProperties properties)
	{
		ptyNote = properties.createProperty("Musical Note");
		ptyNote.setDescription("Musical Note (note) ");
		ptyNote.setValue("C  (7)");
		IopenVBBList opt=ptyNote.getOptions();
		opt.AddItem("C  (6)");
		opt.AddItem("C# (6)");
		opt.AddItem("D  (6)");
		opt.AddItem("D# (6)");
		opt.AddItem("E  (6)");
		opt.AddItem("F  (6)");
		opt.AddItem("F# (6)");
		opt.AddItem("G  (6)");
		opt.AddItem("G# (6)");
		opt.AddItem("A  (6)");
		opt.AddItem("A# (6)");
		opt.AddItem("B  (6)");
		opt.AddItem("C  (7)");
		opt.AddItem("C# (7)");
		opt.AddItem("D  (7)");
		opt.AddItem("D# (7)");
		opt.AddItem("E  (7)");
		opt.AddItem("F  (7)");
		opt.AddItem("F# (7)");
		opt.AddItem("G  (7)");
		opt.AddItem("G# (7)");
		opt.AddItem("A  (7)");
		opt.AddItem("A# (7)");
		opt.AddItem("B  (7)");
		opt.AddItem("C  (8)");
		opt.AddItem("C# (8)");
		opt.AddItem("D  (8)");
		opt.AddItem("D# (8)");
		properties.add(ptyNote);
	}
	
	private void setNote(String note)
	{
		// Before createGraphics has run there are no highlight frames, so only the property value
		// changes.
		if( myWhiteNote != null )
		{
			// Sharp notes move the black highlight, which is offset 5 into each 8-unit white-key
			// slot; F# gives index 3 and an offset of 5 + 3*8 = 29.
			if(note.indexOf('#') != -1)
			{
				myBlackNote.translate(5 + (getIndex(ptyNote.getValue()) * 8), 0);
				myWhiteNote.setVisible(false);
				myBlackNote.setVisible(true);
			}
			else
			{
				myWhiteNote.translate((getIndex(ptyNote.getValue()) * 8), 0);
				myWhiteNote.setVisible(true);
				myBlackNote.setVisible(false);
			}
		}
	}
	

	public void propertyChanged() 
	{
		if( ptyNote != null )
		{
			String note = ptyNote.getValue();
			setNote(note);
		
			// myNoteTag is set only by createGraphics, so tones play only after the icon is drawn.
			if( myNoteTag != null )
			{
				new PlayNoteThread(this, note).start();
				myNoteTag.setNodeValue( note );
			}
		}
	}

	public void createGraphics(IopenVBBSVG svg)
	{
		IopenVBBSVGFrame myWhiteNotes = svg.createFrame();
		for( int i=0; i<7; i++ )	
			myWhiteNotes.append(svg.createRectangle( (i*8), 16f, 8, 40, "black", "none") );

		myNoteTag = svg.createText( 5f, 12f, "arial", 8, "black", ptyNote.getValue());
		myWhiteNotes.append( myNoteTag );

		myWhiteNote = svg.createFrame();
		myWhiteNote.append(svg.createRectangle( 0, 16, 8, 40, "black", "lime"));
		myWhiteNote.setVisible(false);
		
		myBlackNotes = svg.createFrame();
		for( int i=0; i<6; i++ )	
		{
			// Skipping slot 2 leaves no black key between E and F, which puts the five black keys
			// at x = 5.5, 13.5, 29.5, 37.5 and 45.5.
			if( i != 2 )
				myBlackNotes.append(svg.createRectangle( (i*8) + 5.5f, 16f, 5, 25, "black", "black") );
		}

		myBlackNote = svg.createFrame();
		myBlackNote.append(svg.createRectangle( 0, 16, 5, 25, "black", "lime"));
		myBlackNote.setVisible(false);

		setNote(ptyNote.getValue());
	}
	
	/**
	 * Matches only the first letter, so "C#" and "C" share index 0, and any other letter also
	 * falls back to 0.
	 */
	private int getIndex(String note)
	{
		for( int i=0; i<7; i++ )
			if( getNote(i).charAt(0) == note.charAt(0) )
				return i;	

		return 0;
	}

	private String getNote(int index)
	{
		switch(index)
		{
			case 0: return "C";
			case 1: return "D";	
			case 2: return "E";	
			case 3: return "F";	
			case 4: return "G";	
			case 5: return "A";	
			case 6: return "B";	
		}
		return "C";
	}
	
	private static class PlayNoteThread extends Thread
	{
		int freq;
		final CasioKeyboardEditor parent;

		PlayNoteThread(CasioKeyboardEditor parent, String note)
		{
			this.parent = parent;

			if( parent.notes.containsKey(note) )
				freq = ((Integer)parent.notes.get(note)).intValue();
		}

		public void run()
		{
			if( freq == 0 || playing )
				return;

			playing = true;
			parent.myPlayer.playTone(freq);
			// The tone lasts about half a second and is then stopped with playTone(0).
			try { Thread.sleep(500); }catch(Exception e){}
			parent.myPlayer.playTone(0);
			playing = false;
		}
	}

	public void mouseDragged(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}

	public void mouseExited(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseMoved(MouseEvent e){}
	public void mouseClicked(MouseEvent e){}
	public void mousePressed(MouseEvent e)
	{
		// Only presses with x between 16 and 70 (exclusive) and y above 35 choose a note.
		if( (e.getX() > 16 && e.getX() < 70) && e.getY() > 35 )
		{
			// Black keys start 5 units later than white keys; integer division truncates toward
			// zero, so x from 17 to 28 gives indexBlack 0.
			int indexBlack = (e.getX() - 21) / 8;	
			int indexWhite = (e.getX() - 16) / 8;	
			String note;

			// Below y 60 only white keys exist, and slots 2 and 6 have no black key. Example: x =
			// 30, y = 50 gives indexBlack 1 and "D# (7)"; with y = 65 it gives indexWhite 1 and "D
			// (7)".
			if( e.getY() > 60 || indexBlack == 2 || indexBlack == 6 )
			{
				// A click always picks an octave 7 label.
				note = getNote(indexWhite) + "  (7)";
				myWhiteNote.translate((indexWhite * 8), 0);
				myBlackNote.setVisible(false);
				myWhiteNote.setVisible(true);
			}
			else
			{
				note = getNote(indexBlack) + "# (7)";
				myBlackNote.translate(5 + (indexBlack * 8), 0);
				myBlackNote.setVisible(true);
				myWhiteNote.setVisible(false);
			}

			myNoteTag.setNodeValue( note );
			ptyNote.setValue( note );
			new PlayNoteThread(this, note).start();
		}
	}
}
