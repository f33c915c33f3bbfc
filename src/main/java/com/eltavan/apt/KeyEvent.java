package com.eltavan.apt;

/**
 * A key pressed or released: its character, key code and modifier flags.
 */
public class KeyEvent {
	private char myKeyChar;
	private int myKeyCode;
	private int myModifiers;

	public KeyEvent(char keyChar, int keyCode, int modifiers) {
		myKeyChar = keyChar;
		myKeyCode = keyCode;
		myModifiers = modifiers;
	}

	public char getKeyChar() {
		return myKeyChar;
	}

	public int getKeyCode() {
		return myKeyCode;
	}

	public int getModifiers() {
		return myModifiers;
	}

	/**
	 * True when both events are for the same key with the same modifiers.
	 */
	public boolean isEqual(KeyEvent e) {
		return e.myKeyChar == myKeyChar && e.myKeyCode == myKeyCode && e.myModifiers == myModifiers;
	}
}
