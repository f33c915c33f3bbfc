/*
 * Fills list properties for sensors, variables and buttons with a refresh entry plus any supplied
 * options, and replaces a null or refresh value with a select placeholder. The instance methods,
 * which serve as the IOProvider, pass no options, so their lists hold only the refresh entry. The
 * static doPopulate methods let a caller supply the names. All paths end in populateList.
 */
package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.interfaces.IopenVBBList;
import org.jaldeLin.interfaces.IopenVBBProperty;

public class DefaultIOProvider implements IOProvider {
	public static final String REFRESH_SENSORS_TAG = "<refresh sensor list>"; //$NON-NLS-1$
	public static final String REFRESH_VARIABLES_TAG = "<refresh variable list>"; //$NON-NLS-1$
	public static final String REFRESH_BUTTONS_TAG = "<refresh buttons list>"; //$NON-NLS-1$
	
	public static final String SELECT_SENSORS_TAG = "<select sensor>"; //$NON-NLS-1$
	public static final String SELECT_VARIABLES_TAG = "<select variable>"; //$NON-NLS-1$
	public static final String SELECT_BUTTONS_TAG = "<select button>"; //$NON-NLS-1$
	
	public static final String SENSORS_TYPE = "Sensor (use analog sensor)"; //$NON-NLS-1$
	public static final String BUTTONS_TYPE = "Button (use button)"; //$NON-NLS-1$
	
	public void populateVariablesList(String variableType, IopenVBBProperty variables)
	{
		doPopulateVariablesList(variableType, variables, null);
	}
	
	public void populateSensorList(IopenVBBProperty sensors)
	{
		doPopulateSensorList(sensors, null);
	}
	
	public void populateButtonsList(IopenVBBProperty buttons)
	{
		doPopulateButtonsList(buttons, null);
	}
	
	public static void doPopulateVariablesList(String variableType, IopenVBBProperty variables, String[] options)
	{
		populateList(variables, SELECT_VARIABLES_TAG, REFRESH_VARIABLES_TAG, variableType, options);
	}
	
	public static void doPopulateSensorList(IopenVBBProperty sensors, String[] options)
	{
		populateList(sensors, SELECT_SENSORS_TAG, REFRESH_SENSORS_TAG, SENSORS_TYPE, options);
	}
	
	public static void doPopulateButtonsList(IopenVBBProperty buttons, String[] options)
	{
		populateList(buttons, SELECT_BUTTONS_TAG, REFRESH_BUTTONS_TAG, BUTTONS_TYPE, options);
	}
	
	private static void populateList(IopenVBBProperty list, String select, String refresh, String typeDescription, String[] options)
	{
		if( list == null )
			return;
		
		// Picking the refresh entry resets the value to the select placeholder; any other value,
		// even one no longer offered, is kept.
		if( list.getValue() == null || refresh.equals(list.getValue()) )
			list.setValue(select);
		list.setDescription(typeDescription);
		IopenVBBList opts = list.getOptions();
		// Clearing first stops repeated calls from piling up duplicates; the refresh entry always
		// comes first, and the select placeholder is never added as an option.
		opts.clear();
		opts.AddItem(refresh);
		if( options != null )
		{
			for( int i=0; i < options.length; i++ )
			{
				opts.AddItem(options[i]);
			}
		}
	}
}
