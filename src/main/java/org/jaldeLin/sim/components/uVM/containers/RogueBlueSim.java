/*
 * Reuses JobotJnrSimOld, changing only its device, SVG file and robot base names, and adds a
 * helper that shifts a robot frame.
 */
package org.jaldeLin.sim.components.uVM.containers;

import org.jaldeLin.interfaces.IJaldeLinCollection;
import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;

public class RogueBlueSim extends JobotJnrSimOld
{
    public RogueBlueSim(IopenVBBExec listener, String configFilename, IJaldeLinCollection devices)
    {
	super(listener, configFilename, devices);
    }

    public String getSVGFile()
    {
	return "RogueBlueSim.svg";
    }

    public String getRobotBaseName()
    {
        return "RogueBlue";

    }
    public String getDeviceName()
    {
	return "RogueBlueSim";

    }

    private void zeroRobot(IopenVBBSVGFrame robot)
    {
	// Shifts the frame by -56 on both axes.
	robot.translate(-56.0F, -56.0F);
    }
}
