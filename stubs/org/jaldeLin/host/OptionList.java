package org.jaldeLin.host;

import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBList;

/**
 * Stands in for a list of the breadboard host's property sheet (a stand-in, not this project's
 * own): items by index, each with a data string beside it.
 */
public class OptionList implements IopenVBBList {

	private Vector myItems = new Vector();
	private Vector myData = new Vector();
	private int myNewIndex = -1;

	public String getList(int searchid) {
		return (String) myItems.elementAt(searchid);
	}

	public void setList(int searchid, String datacontent) {
		myItems.setElementAt(datacontent, searchid);
	}

	public int getListCount() {
		return myItems.size();
	}

	public void AddItem(String datacontent) {
		AddItemIndex(datacontent, myItems.size());
	}

	public void AddItemIndex(String datacontent, int Index) {
		myItems.insertElementAt(datacontent, Index);
		myData.insertElementAt("", Index);
		myNewIndex = Index;
	}

	/**
	 * The index of the item added last.
	 */
	public int getNewIndex() {
		return myNewIndex;
	}

	public String getItemData(int searchid) {
		return (String) myData.elementAt(searchid);
	}

	public void setItemData(int searchid, String datacontent) {
		myData.setElementAt(datacontent, searchid);
	}

	public void RemoveItem(int searchid) {
		myItems.removeElementAt(searchid);
		myData.removeElementAt(searchid);
	}

	public void clear() {
		myItems.removeAllElements();
		myData.removeAllElements();
	}
}
