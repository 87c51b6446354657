/*
 * Base for list tree nodes: shared database and list ID, plus the accessors each subclass
 * supplies.
 */
package teldeZa;

import java.util.Vector;

public abstract class teldeZaNode
{
	int nodeID;
	teldeZaDB db;
	int listID;
	
	public abstract Vector getChildren();
	public abstract String toString();
	public abstract String getDate();
	public abstract int nodeID();
	
}
