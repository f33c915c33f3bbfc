/*
 * Runs single parts through HostRun and checks the SVG they emit by counting substrings in the
 * host's output, or in a part's own SVG after its properties change. Two checks cut the output at
 * the last "dip" group, so earlier drawings of that group are not counted.
 */
package org.jaldeLin.sim.components;

import junit.framework.TestCase;

import org.jaldeLin.host.HostRun;

/**
 * Graphic-only parts drawn in code give their SVG to the host.
 */
public class GraphicComponentsTest extends TestCase {

	/**
	 * Counts occurrences of part in text, restarting each search one character past the last hit,
	 * so overlapping matches count: "aaa" holds "aa" twice.
	 */
	private static int count(String text, String part) {
		int n = 0;
		for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1))
			n++;
		return n;
	}

	public void testDipFootprintFollowsItsPinCount() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.pcb.generic.dip", "footprint=DIP14" });
		String svg = run.out.substring(run.out.lastIndexOf("<g id=\"dip\""));
		assertEquals(14, count(svg, "<use "));
		assertEquals(1, count(svg, "#pad_56_35_SQ"));
	}

	public void testRescueRobotDrawsItselfNotTheField() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.robotKit.roboCupJnr.robots.JobotJnr" });
		assertEquals(1, count(run.out, "<g id=\"JobotJnrRescue\"/>"));
		assertEquals(0, count(run.out, "Field"));
	}

	/**
	 * Square pads make every pad square; footprint and width changed together both take effect.
	 */
	public void testDipPadsFollowShapeAndWidth() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.pcb.generic.dip", "Shape=square" });
		assertEquals(8, count(run.out.substring(run.out.lastIndexOf("<g id=\"dip\"")), "#pad_56_35_SQ"));
		run.component.getProperties().getNamedProperty("footprint").setValue("DIP14");
		run.component.getProperties().getNamedProperty("package width").setValue("600");
		// Both properties are set before one propertyChanged call, so the redraw sees the new
		// footprint and width together; getSVG then reads that redrawn drawing rather than
		// run.out.
		run.component.propertyChanged();
		assertEquals(7, count(run.component.getSVG().toString(), "x=\"600\""));
	}

	public void testSchematicSymbolNamesItsPins() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.ethernet.ISABus" });
		assertEquals(1, count(run.out, "<rect fill=\"palegreen\""));
		assertTrue(run.out.indexOf("<g id=\"Pin-2\">") > 0);
		assertTrue(run.out.indexOf(">D3</text>") > run.out.indexOf("<g id=\"Pin-2\">"));
	}
}
