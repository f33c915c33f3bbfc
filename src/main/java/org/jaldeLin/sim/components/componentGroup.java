/*
 * Hands out sequential ids for one group and holds a last value that starts as the given default.
 */
package org.jaldeLin.sim.components;

public class componentGroup
{
	private String myGroup;
	private int myCounter;
	private String myLastValue;
	
	public componentGroup(String Group, String DefaultValue)
	{
		myCounter = 1;
		myLastValue = DefaultValue;
		myGroup = Group;
	}
	public String getLastValue() {	return myLastValue;	}
	public void setLastValue(String value) { myLastValue = value; }
	public String getNextComponentId()
	{
		// The post-increment starts numbering at 1: group R yields R1, then R2.
		return myGroup + myCounter++;
	}
}
