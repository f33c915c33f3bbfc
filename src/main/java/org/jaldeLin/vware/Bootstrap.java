package org.jaldeLin.vware;

import com.eltavan.Eltavan;

/**
 * Bootstrap class that hands the joBot.xml config to Eltavan to launch.
 */
public class Bootstrap {
  
  /** main bootstrap method */
  public static void main( String[] _args )
  {
    // work out the full path to the config file based on user.dir
    String configXML = System.getProperty("user.dir")+"/joBot.xml";
    // ask eltavan to launch with this config
    Eltavan.launch(configXML);
  }
}
