/*
 * Entry point; launches the framework with HelloWorld.xml resolved against the current working
 * directory.
 */
package com.eltavan.eclipse.HelloWorld;

import com.eltavan.Eltavan;

public class HelloWorldBootloader {

	public HelloWorldBootloader() {
		super();
	}

	public static void main(String[] args) {
		Eltavan.launch(
				 System.getProperty("user.dir")+
				 "/HelloWorld.xml"
				 );
	}

}
