/*
 * Declares a list of string entries addressed by integer id, with add, insert at an index, read,
 * write, remove, count and clear operations.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBList {
 
        public abstract String getList(int searchid);
        public abstract void setList(int searchid, String datacontent);

	int getListCount();
	public abstract void  AddItem(String datacontent);
	public abstract void  AddItemIndex(String datacontent,int Index);
	int getNewIndex();
	String getItemData(int searchid);
	void setItemData(int searchid, String datacontent);
	void RemoveItem(int searchid);
	void clear();
	
	
}
