/*
 * Tree node labelled Other, holding a child vector given by its caller, with no date and node ID
 * 0.
 */
package teldeZa;

import java.util.Vector;

public class teldeZaMisc extends teldeZaNode
{
	private Vector children;
	
	public teldeZaMisc(Vector children)
	{
		this.children = children;
	}
	
	public Vector getChildren()
	{
		return children;
	}
	
	public String toString()
	{
		return "Other";
	}
	
	public String getDate()
	{
		return null;
	}
	
	public int nodeID()
	{
		return 0;
	}
}
