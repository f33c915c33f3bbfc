/*
 * Prints a fixed greeting line to standard output.
 */
package org.jaldeLin.apps.joBot;

public class HelloThere
{

	public static void main(String[] args)
	{
		System.out.println("Hello There");
	}

}
