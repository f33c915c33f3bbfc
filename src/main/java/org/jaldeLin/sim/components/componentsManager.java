/*
 * Keeps a static, process-wide table of componentGroup objects keyed by group name and forwards id
 * and last-value requests to them; the font name and size are fixed literals.
 */
package org.jaldeLin.sim.components;

import java.util.Hashtable;

public class componentsManager {
   static Hashtable myGroups = new Hashtable();

   private static boolean groupExists(String group)
   {
     if (myGroups.get(group) != null) return true;
     return false;
   }
   public static void createGroup(String group, String DefaultValue)
   {
     // A repeated createGroup call leaves the existing group, its counter and its last value
     // untouched.
     if (!groupExists(group))  myGroups.put(group, new componentGroup(group, DefaultValue));
   }
   public static String getNextComponentID(String group)
   {
     // The group must already exist: an unknown name makes get return null, and the method call on
     // that null throws NullPointerException.
     return ((componentGroup)myGroups.get(group)).getNextComponentId();
   }
   public static String getLastValue(String group)
   {
     return ((componentGroup)myGroups.get(group)).getLastValue();
   }
   public static void setLastValue(String group, String value)
   {
     ((componentGroup)myGroups.get(group)).setLastValue(value);
   }
   public static String getDefaultFontName(){ return "courier new";}

   public static int getDefaultFontSize(){ return 10; }
}
