/*
 * Tree leaf for one ingredient entry, holding its ingredient ID, quantity and unit. Name and
 * description are read from INGREDIENT on every call, not cached. canCombineWith and combineWith
 * let the combiner fold one entry into another through teldeZaUnit conversions, and a node ID of 0
 * marks an entry with no INGREDIENTLIST row, such as a recipe's ingredients.
 */
package teldeZa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.zip.DataFormatException;

public class teldeZaIngredient extends teldeZaNode
{
	private int nodeID;
	private int ingredientID;
	private float quantity;
	private int unitID;
	
	public teldeZaIngredient(int nodeID, int ingredientID, int listID, teldeZaDB db, float qty, int unitid)
	{
		this.nodeID = nodeID;
		this.ingredientID = ingredientID;
		this.listID = listID;
		this.db = db;
		// A zero quantity or unit becomes quantity 1 with unit 0, which toString treats as having
		// no amount; so an input of 0 grams is stored as 1 with no unit.
		if (qty == 0 || unitid == 0)
		{
			this.quantity = 1;
			this.unitID = 0;
		}
		else
		{
			this.quantity = qty;
			this.unitID = unitid;
		}
	}
	
	public Vector getChildren()
	{
		return null;
	}
	
	public String toString()
	{
		String qtyStr;
		if (quantity == 0 || unitID == 0)
			qtyStr = "";
		else
			qtyStr = new StringBuffer(" -- ").append(quantity).append(" ").append(new teldeZaUnit(unitID, db)).toString();
		try
		{
			ResultSet rs = db.query(new StringBuffer("SELECT NAME FROM INGREDIENT WHERE ID = ").append(this.ingredientID).toString());
			// The result of next is not checked; when no row matches, getString fails and the
			// method returns null.
			rs.next();
			return new StringBuffer(String.valueOf(rs.getString("NAME"))).append(qtyStr).toString();
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaIngredient::toString");
			e.printStackTrace();
		}
		
		return null;
	}
	
	public String getName()
	{
		try
		{
			ResultSet rs = db.query(new StringBuffer("SELECT NAME FROM INGREDIENT WHERE ID = ").append(this.ingredientID).toString());
			rs.next();
			return rs.getString("NAME");
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaIngredient::toString");
			e.printStackTrace();
		}
		
		return null;
	}
	
	public int nodeID()
	{
		return nodeID;
	}
	
	public int ingredientID()
	{
		return ingredientID;
	}
	
	public String getDescription()
	{
		try
		{
			ResultSet rs = db.query(new StringBuffer("SELECT DESCRIPTION FROM INGREDIENT WHERE ID = ").append(this.ingredientID).toString());
			rs.next();
			return rs.getString("DESCRIPTION");
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaIngredient::getDescription");
			e.printStackTrace();
		}
		
		return null;
	}
	
	public float getQuantity()
	{
		return quantity;
	}
	
	public int getUnitID()
	{
		return unitID;
	}
	
	public String getDate()
	{
		String myDate = null;
		// Entries with node ID 0 have no INGREDIENTLIST row, so null is returned without a query.
		if (nodeID == 0)
			return myDate;
		
		try
		{
			ResultSet rs = db.query(new StringBuffer("SELECT DATE FROM INGREDIENTLIST WHERE ID = ").append(nodeID).toString());
			if (rs.next())
				myDate = rs.getString("DATE");
			else
				myDate = null;
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaIngredient::date");
			e.printStackTrace();
		}
		
		return myDate;
	}
	
	/**
	 * Combinable only when both units are of the same type, as reported by teldeZaUnit.
	 */
	public boolean canCombineWith(teldeZaIngredient i)
	{
		teldeZaUnit aUnit = new teldeZaUnit(i.getUnitID(), db);
		return (aUnit.isSameType(new teldeZaUnit(this.getUnitID(), db)));
		
	}
	
	/**
	 * Changes only this entry; i is left as it is, and the caller removes it.
	 */
	public void combineWith(teldeZaIngredient i, boolean largest)
	{
		teldeZaUnit myUnit = new teldeZaUnit(unitID, db);
		teldeZaUnit iUnit = new teldeZaUnit(i.getUnitID(), db);

		try
		{
			
			// switch to i's unit when it is larger (and largest is wanted)
			// or authoritative: convert my quantity to that unit, then add i's
			if ((largest && (iUnit.isLargerThan(myUnit))) || (iUnit.isAuth()))
			{
				this.quantity = iUnit.express(this.quantity, myUnit);
				this.unitID = iUnit.getID();
				this.quantity += i.getQuantity();
			}
			
			else	// else, convert i's quantity to my unit and add
				this.quantity += myUnit.express(i.getQuantity(), iUnit);
			
			// Rounds to two decimals, e.g. 1.2345 becomes 123.45, rounds to 123 and becomes 1.23.
			this.quantity = (float)round(this.quantity, 2);
			
		}
		catch (DataFormatException e)
		{
			// express is evaluated before either assignment, so a thrown conversion leaves
			// quantity and unit as they were.
			System.out.println("Error: teldeZaIngredient::combineWith");
			e.printStackTrace();
		}
			
			
	}
	
	private double round(double val, int places)
	{
	    // With places 2 the factor is 100.
	    long factor = (long)Math.pow(10,places);
	
	    // Shift the decimal the correct number of places
	    // to the right.
	    val = val * factor;
	
	    // Round to the nearest integer.
	    long tmp = Math.round(val);
	
	    // Shift the decimal the correct number of places
	    // back to the left.
	    return (double)tmp / factor;
	}
	
	
}
