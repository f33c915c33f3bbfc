package com.eltavan.jit;

/**
 * All flags are compile-time constants, so readers inline their values; changing one means
 * rebuilding every class that uses it.
 */
public class Flags {

	// //////////////////////////////////////////////////////////////////
    //
	// Warnings
	// These should be changed with care
	//
	// //////////////////////////////////////////////////////////////////
    //
	// Build the full local compiler, including optimizers, and all
	// components that are not currently to be included in the
	// build.
	//
	public static final boolean LOCAL_COMPILER = false;
	//
	// Set this to "true" to include experimental changes
	// in the build.
	//
	public static final boolean BORG_SECRET = false;

	// //////////////////////////////////////////////////////////////////
    //
	// production flags - these flags control how the IDE will
	// run or may appear
	//
	// //////////////////////////////////////////////////////////////////

	public static final boolean DEBUG = true;

	//
	// Contract() settings
	//
	// These control which type of contract will be generated
	//false - full development
	//true - pre/post conditions only
	//
	public static final boolean CONTRACTED = true;

	//
	// This is only used for generating special boot loader builds of the IDE
	//
	public static final boolean BOOTLOADER = true;

	//
	// This is reserved for development use. It is used to maintain 
	// some development state on the IDE between sessions.
	// Normal users should not have this flag set
	//
	public static final boolean RESERVED = false;

	//
	// Other constants
	//
	public static final String debugDir = "c:/ssafeworking/source/uvmJIT/debug/";
	/**
	 * Both paths are absolute. debugDir ends in a slash so file names can be appended; defaultXML
	 * names one file.
	 */
	public static final String defaultXML = "C:/ssafeWorking/source/uvmJIT/default.xml";

}
