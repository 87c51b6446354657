/*
 * Tree node for one recipe entry in RECIPELIST, with recipeID pointing at RECIPE. Its children are
 * the recipe's ingredients, built once in the constructor with node ID 0, so they map to no
 * INGREDIENTLIST row. The name and date are queried from the database on every call.
 */
package teldeZa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class teldeZaRecipe extends teldeZaNode
{
	int recipeID;
	/**
	 * Declared again here, so this field, not the one in teldeZaNode, is the one set and read.
	 */
	int nodeID;
	
	private Vector children;
	
	public teldeZaRecipe(int nodeID, int recipeID, int listID, teldeZaDB db)
	{
		this.nodeID = nodeID;
		this.recipeID = recipeID;
		this.listID = listID;
		this.db = db;
		children = getIngredientVector();
	}
	
	public Vector getChildren()
	{
		return children;
	}
	
	public String toString()
	{
		try
		{
			ResultSet rs = db.query(new StringBuffer("SELECT NAME FROM RECIPE WHERE ID = ").append(this.recipeID).toString());
			rs.next();
			return rs.getString("NAME");
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaRecipe::toString");
			e.printStackTrace();
		}
		
		return null;
	}
	
	public int nodeID()
	{
		return nodeID;
	}
	
	public int recipeID()
	{
		return recipeID;
	}
	
	public String getDate()
	{
		// Starts as the empty string and stays so if the query fails.
		String myDate = "";
		
		try
		{
			ResultSet rs = db.query(new StringBuffer("SELECT DATE FROM RECIPELIST WHERE ID = ").append(nodeID).toString());
			rs.next();
			myDate = rs.getString("DATE");
			
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaRecipe::date");
			e.printStackTrace();
		}
		
		return myDate;
	}
	
	private Vector getIngredientVector()
	{
		Vector v = new Vector();
		String q;
		
		try
		{
			q = new StringBuffer(
						"SELECT INGREDIENTID, AMOUNT, UNITID FROM ")
						.append(		//ingredient in recipe
						"RECIPE, HAS, INGREDIENT WHERE INGREDIENT.ID = ")
						.append(			//associate ingredient w/ recipe
						"HAS.INGREDIENTID AND HAS.RECIPEID = RECIPE.ID AND RECIPE.ID = ")
						.append(this.recipeID)
						.toString();
			ResultSet rs = db.query(q);
			while (rs.next())
				v.add(new teldeZaIngredient(0, rs.getInt("INGREDIENTID"), listID, db, rs.getFloat("AMOUNT"),  rs.getInt("UNITID")));
	
			return v;
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaRecipe::getIngredients");
			e.printStackTrace();
		}
		
		return null;
	}
}
