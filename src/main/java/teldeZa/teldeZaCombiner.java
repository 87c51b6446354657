/*
 * Builds the merged ingredient list for one list ID. One query unions the list's own
 * INGREDIENTLIST rows with the ingredients of every recipe placed on the list through RECIPELIST,
 * ordered by INGREDIENTID so that equal IDs arrive together. Each run of equal IDs is then merged
 * by combine, using teldeZaIngredient.canCombineWith and combineWith, with the largest flag
 * choosing the unit.
 */
package teldeZa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** Merges the ingredients of a list and of its recipes into one vector, combining entries of the same ingredient */
public class teldeZaCombiner
{
	private Vector ingredientVector;
	private teldeZaDB db;
	private int listID;
	private boolean largest;
	
	public teldeZaCombiner(int listID, teldeZaDB db, boolean largestUnit)
	{
		this.db = db;
		this.listID = listID;
		this.largest = largestUnit;
		ingredientVector = new Vector();
	}
	
	public Vector getIngredientList()
	{
		return ingredientVector;
	}
	
	public void setLargestUnit(boolean largest)
	{
		this.largest = largest;
	}
	
	/**
	 * Returns null, after printing the stack trace, if the query fails; an empty result yields an
	 * empty vector.
	 */
	public Vector getCombinedIngredients()
	{
		Vector v = new Vector();
		String q;
		
		Vector aIngrd = new Vector();	//ingredients sharing the current ingredientID
		try
		{
			q = new StringBuffer(
						"SELECT * FROM ( " +
						"SELECT INGREDIENTID, AMOUNT, UNITID FROM INGREDIENTLIST WHERE LISTID = ")
						.append(listID)
						.append(" UNION ALL ")
						.append(
						"SELECT INGREDIENTID, AMOUNT, UNITID FROM ")
						.append(
						"RECIPE, HAS, INGREDIENT, RECIPELIST WHERE INGREDIENT.ID = "	)
						.append(			//associate ingredient w/ recipe
						"HAS.INGREDIENTID AND HAS.RECIPEID = RECIPE.ID AND RECIPE.ID = ")
						.append(
						"RECIPELIST.RECIPEID AND RECIPELIST.LISTID = ")
						.append(listID)
						.append(
						 ") ORDER BY INGREDIENTID "
						)
						.toString();
			ResultSet rs = db.query(q);
			
			if (rs.next())
			{
				rows:
				while (true)
				{
					int curID = rs.getInt("INGREDIENTID");
					// Gathers one run of rows sharing curID; if the result set ends mid-run, the
					// labelled break leaves both loops with that run still in aIngrd for the final
					// combine.
					while (rs.getInt("INGREDIENTID") == curID)
					{
						aIngrd.add(new teldeZaIngredient(0, curID, listID, db, rs.getFloat("AMOUNT"), rs.getInt("UNITID")));
						if (!rs.next())
							break rows;	//last group is combined below
					}
					
					v.addAll(combine(aIngrd));
					// The clear must come after addAll because combine returns aIngrd itself, and
					// addAll has already copied its references into v.
					aIngrd.clear();
				}
			}
			
			v.addAll(combine(aIngrd));
			return v;
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaCombiner::getCombinedIngredients");
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Merges in place: when a later entry's unit is of the same type as entry i's, entry i is
	 * folded into it and removed, and i-- rechecks the slot it left. For [a, b, c] where only a
	 * and c share a unit type, a folds into c, leaving [b, c].
	 */
	private Vector combine(Vector aIngrd)
	{
		for(int i = 0; i < aIngrd.size(); i++)
		{
			for (int j = i+1; j < aIngrd.size(); j++)
			{
				teldeZaIngredient top = (teldeZaIngredient)aIngrd.elementAt(i);
				teldeZaIngredient bottom = (teldeZaIngredient)aIngrd.elementAt(j);
				if (bottom.canCombineWith(top))
				{
					bottom.combineWith(top, largest);
					aIngrd.remove(top);
					i--;	//recheck index
					break;
				}
				
			}
				
		}
		
		return aIngrd;
	}
	
	
}
