/*
 * Adapts a teldeZaRoot and its nodes to Swing's TreeModel. Each node's getChildren vector supplies
 * its children in order, and a null vector marks a leaf. Registered listeners are kept in a vector
 * and told when the view changes.
 */
package teldeZa;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The TreeModel behind a teldeZaList: a teldeZaRoot and the children each teldeZaNode gives.
 */
public class teldeZaTree implements TreeModel
{
	private teldeZaRoot root;
	private Vector listeners = new Vector();
	
	public teldeZaTree(int view, int listID, teldeZaDB db)
	{
		root = new teldeZaRoot(view, listID, db);
	}
	
	/**
	 * Switches the root's view and tells the listeners, so the shown tree regroups at once.
	 */
	public void setView(int view)
	{
		root.setView(view);
		// An event rooted at the root tells listeners that the whole tree below it may have
		// changed.
		TreeModelEvent e = new TreeModelEvent(this, new TreePath(root));
		for (int i = 0; i < listeners.size(); i++)
			((TreeModelListener)listeners.elementAt(i)).treeStructureChanged(e);
	}
	
	public Object getRoot()
	{
		return root;
	}
	
	public Object getChild(Object parent, int index)
	{
		return ((teldeZaNode)parent).getChildren().elementAt(index);
	}
	
	public int getChildCount(Object parent)
	{
		Vector children = ((teldeZaNode)parent).getChildren();
		// A null children vector marks a leaf, which has zero children.
		return children == null ? 0 : children.size();
	}
	
	public boolean isLeaf(Object node)
	{
		return ((teldeZaNode)node).getChildren() == null;
	}
	
	public int getIndexOfChild(Object parent, Object child)
	{
		Vector children = ((teldeZaNode)parent).getChildren();
		return children == null ? -1 : children.indexOf(child);
	}
	
	/**
	 * Edits made through the tree view are ignored.
	 */
	public void valueForPathChanged(TreePath path, Object newValue)
	{
	}
	
	public void addTreeModelListener(TreeModelListener l)
	{
		listeners.add(l);
	}
	
	public void removeTreeModelListener(TreeModelListener l)
	{
		listeners.remove(l);
	}
}
