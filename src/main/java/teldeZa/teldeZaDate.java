/*
 * Tree node for one date on a list; its children are the list's recipes and ingredients with that
 * DATE, loaded once by queries in the constructor. It gives the date a long display form and a
 * quoted SQL literal form, and it always reports node ID 0.
 */
package teldeZa;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class teldeZaDate extends teldeZaNode
{
	Date date;
	private Vector children;
	
	public teldeZaDate(Date date, int listID, teldeZaDB db)
	{
		this.date = date;
		this.listID = listID;
		this.db = db;
		// Loaded eagerly, so each construction runs two queries, even when the node is made only
		// for formatting; null if loading failed.
		children = getItemVector();
	}
	
	public Vector getChildren()
	{
		return children;
	}
	
	public String toString()
	{
		SimpleDateFormat textDate = new SimpleDateFormat("EEEE, MMMM d yyyy");
		return textDate.format(date);
	}
	
	public String getDate()
	{
		return date.toString();
	}
	
	public int nodeID()
	{
		return 0;
	}
	
	public String getDBString()
	{
		// The doubled single quotes are literal quotes in SimpleDateFormat, so the result is a
		// quoted yyyy-MM-dd value ready to append as an SQL literal.
		SimpleDateFormat yyyymmdd = new SimpleDateFormat("''yyyy-MM-dd''");
		return yyyymmdd.format(date);
	}
	
	private Vector getItemVector()
	{
		Vector v = new Vector();
		String q;
		
		try
		{
			q = new StringBuffer("SELECT ID, RECIPEID FROM RECIPELIST WHERE DATE = '")
							.append(date)
							.append("' ")
							.append("AND LISTID = ")
							.append(listID)
							.toString();
			ResultSet rs = db.query(q);
			
			while (rs.next())
			{
				// Recipes are added first, then the ingredients that were added directly, so that
				// is the child order.
				v.add(new teldeZaRecipe(rs.getInt("ID"), rs.getInt("RECIPEID"), listID, db));
			}
			
			q = new StringBuffer(
						"SELECT ID, INGREDIENTID, AMOUNT, UNITID FROM INGREDIENTLIST WHERE DATE = '")
						.append(date)
						.append("' AND LISTID = ")
						.append(listID)
						.toString();
			rs = db.query(q);
			
			while (rs.next())
				v.add(new teldeZaIngredient(rs.getInt("ID"), rs.getInt("INGREDIENTID"), listID, db, rs.getFloat("AMOUNT"), rs.getInt("UNITID")));
	
			return v;
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaDate::getIngredients");
			e.printStackTrace();
		}
		
		return null;
	}
	
}
