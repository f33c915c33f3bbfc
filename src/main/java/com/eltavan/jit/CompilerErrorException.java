/*
 * Defines the unchecked exception the JIT uses for compiler failures, pairing a message with one
 * of the numbered error ids below and turning both into text only in toString. The static
 * currentClass and currentMethod fields are shared by every instance and are what the
 * too-many-variables case prints, so they must be set before that error is shown.
 */
package com.eltavan.jit;

/**
 * Title:        uVM JIT project
 */
public class CompilerErrorException extends RuntimeException {

	String myError;

	int myErrorId;

	public static String currentMethod;

	public static String currentClass;

	public static final int ERROR_SCANNING_CLASS = 1;

	public static final int ERROR_CLASS_FORMAT = 2;
	public static final int ERROR_CLASS_MISSING = 3;
	public static final int ERROR_METHOD_MISSING = 4;
	public static final int ERROR_TOO_MANY_VARIABLES = 5;
	public static final int ERROR_MISSING_IMPLEMENTATION = 6;
	public static final int ERROR_DEBUG_INFORMATION_MISSING = 7;	

	/**
	 * super() gets no message, so getMessage returns null and the readable text exists only
	 * through toString.
	 */
	public CompilerErrorException(String errorMessage, int errorId){
		super();
		this.myError = errorMessage;
		this.myErrorId = errorId;
	}

	public String toString(){
		StringBuffer dump = null;
		// Ids 2, 3 and 4 share one "Error Class Format" text, and an id outside 1 to 7 yields "-1
		// UNKNOWN ERROR". For example, id 3 with message Foo gives "ERROR #3 : Error Class Format.
		// [ Foo] " followed by two advice lines.
		switch (myErrorId){
			case ERROR_SCANNING_CLASS:
				dump = new StringBuffer("ERROR #").append(String.valueOf(myErrorId)).append(" : Error Scanning Class " + " [ ").append(myError).append(
						"] " + "\r\n--This error is commonly associated with incompatible class filed. "
								+ "\r\n--Class files should be compiled to target the 1.3 or earlier JVM and should have debugging information available by using the -g compiler setting");
				return dump.toString();
			case ERROR_CLASS_FORMAT:
			case ERROR_CLASS_MISSING:
			case ERROR_METHOD_MISSING:
				dump = new StringBuffer("ERROR #").append(String.valueOf(myErrorId)).append(" : Error Class Format. [ ").append(myError).append(
						"] " + "\r\n--This error is commonly associated with incompatible class files. "
								+ "\r\n--Class files should be compiled to target the 1.3 or earlier JVM and should have debugging information available by using the -g compiler setting");
				return dump.toString();
			case ERROR_TOO_MANY_VARIABLES:
				dump = new StringBuffer("ERROR #").append(String.valueOf(myErrorId)).append(" : Error Too many variables. [ ").append(currentClass).append(".").append(currentMethod).append(
				
						"] " + "\r\n--This error occurs when too many local variables are used in a method.");
				return dump.toString();
			case ERROR_MISSING_IMPLEMENTATION:
				dump = new StringBuffer("ERROR #").append(String.valueOf(myErrorId)).append(" : Missing implementation . [ ").append(myError).append(" ]");
				return dump.toString();
			case ERROR_DEBUG_INFORMATION_MISSING :
				dump = new StringBuffer("ERROR #").append(String.valueOf(myErrorId)).append(" : Missing implementation . [ ").append(myError).append(" ]");
				return dump.toString();		
			default:
				return "-1 UNKNOWN ERROR";

		}
	}
}
