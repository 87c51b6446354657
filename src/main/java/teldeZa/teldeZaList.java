/*
 * Swing tree that shows one shopping list, with a teldeZaTree model built from a view, the list ID
 * and the database. Every change, whether adding recipes or ingredients, clearing the list,
 * removing a selected node or switching lists, runs SQL directly and then calls update, which
 * builds a fresh model from the database. The current view is read back from the model's root.
 */
package teldeZa;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JTree;

public class teldeZaList extends JTree
{
	private teldeZaTree tree;
	private teldeZaDB db;
	private int listID;
	
	public teldeZaList(int listID, int view, teldeZaDB db)
	{
		super(new teldeZaTree(view, listID, db));
		// Keeps a typed reference to the model so setView can reach it; update must replace both
		// this field and the model together.
		tree = (teldeZaTree)this.getModel();
		this.db = db;
		this.listID = listID;
	}
	
	public teldeZaDB getDB()
	{
		return db;
	}
	
	public void setView(int view)
	{
		tree.setView(view);
	}
	
	public int getView()
	{
		return ((teldeZaRoot)tree.getRoot()).getView();
	}
	
	public void update()
	{
		// Rebuilds from the database instead of editing the old model, so every write is followed
		// by a full reload.
		tree = new teldeZaTree(getView(), listID, db);
		this.setModel(tree);
	}
	
	public void setListID(int newListID)
	{
		listID = newListID;
		update();
	}
	
	public int getListID()
	{
		return listID;
	}
	
	public String getListName()
	{
		return tree.getRoot().toString();
	}
	
	public String getListOwner()
	{
		try
		{
			String q = new StringBuffer("SELECT Owner FROM List WHERE ID = ").append(listID).toString();
			ResultSet rs = db.query(q);
			// Returns null when no List row has this ID.
			if (rs.next())
				return rs.getString("OWNER");
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaList::getListOwner");
			e.printStackTrace();
		}
		
		return null;
	}
	
	public void clear()
	{
		String q;
		try
		{
			q = new StringBuffer("DELETE FROM INGREDIENTLIST WHERE LISTID = ").append(listID).toString();
			db.update(q);
			
			q = new StringBuffer("DELETE FROM RECIPELIST WHERE LISTID = ").append(listID).toString();
			db.update(q);
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaList::clear");
			e.printStackTrace();
		}

		// Runs even when a delete failed, so the tree shows whatever the database now holds.
		this.update();
	}
	
	public void add(Recipe r, String mealString, java.sql.Date date)
	{
		String q;
		String dateString;
		
		if(date != null)
		{
			// The node is built only for getDBString, but its constructor also runs its child
			// queries.
			teldeZaDate aDate = new teldeZaDate(date, listID, db);
			dateString = aDate.getDBString();
		}
		else
			dateString = null;

		try
		{
			q = new StringBuffer(
						"INSERT INTO RECIPELIST VALUES(")
						
						.append("null")	//ID
						.append(", ")
						.append(r.getID())		//RECIPEID
						.append(", ")
						.append(listID)		//LISTID
						.append(", '")
						.append(mealString == null ? null : mealString.replace("'", "''"))	//MEAL
						.append("', ")
						.append(dateString)	//DATE
						.append(");")
						.toString();
						
			db.update(q);
			
			update();
		}
		catch (SQLException e)
		{
			System.out.println("Error: AddItemWindow::addRecipeToList");
			e.printStackTrace();
		}
	}
	
	public void add(Ingredient i, String mealString, java.sql.Date date, double qty, int unitID)
	{
		String q;
		String dateString;
		
		if(date != null)
		{
			teldeZaDate aDate = new teldeZaDate(date, listID, db);
			dateString = aDate.getDBString();
		}
		else
			dateString = null;

		try
		{
			q = new StringBuffer(
						"INSERT INTO INGREDIENTLIST VALUES(")
						
						.append("null")	//ID
						.append(", ")
						.append(i.getID())		//INGREDIENTID
						.append(", ")
						.append(listID)		//LISTID
						.append(", '")
						.append(mealString == null ? null : mealString.replace("'", "''"))	//MEAL
						.append("', ")
						.append(dateString)	//DATE
						.append(", ")
						.append(qty)		//AMOUNT
						.append(", ")
						.append(unitID)		//UNITID
						.append(");")
						.toString();
						
			db.update(q);
			
			update();
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZaList::addIngredient");
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes the database rows behind the selected node; at most one branch matches, since the
	 * four node classes are separate subclasses of teldeZaNode.
	 */
	public void remove()
	{
		String q;
		
		//only execute if item is selected
		if (this.getSelectionCount() == 0)
			return;
		
		// Only the last component of the selection path is removed, even if several nodes are
		// selected.
		teldeZaNode n = (teldeZaNode)this.getSelectionPath().getLastPathComponent();
		
		if(n instanceof teldeZaDate)
		{
			// getDBString already carries its quotes, so the date is appended as a literal.
			String theDate = ((teldeZaDate)n).getDBString();
			
			try
			{
				q = new StringBuffer("DELETE FROM INGREDIENTLIST WHERE DATE = ")
						.append(theDate)
						.append("AND LISTID = ")
						.append(listID)
						.toString();
				db.update(q);
				
				q = new StringBuffer("DELETE FROM RECIPELIST WHERE DATE = ")
						.append(theDate)
						.append("AND LISTID = ")
						.append(listID)
						.toString();
				db.update(q);
			}
			catch (SQLException e)
			{
				System.out.println("Error: teldeZaList::remove");
				e.printStackTrace();
			}
		}
		
		if (n instanceof teldeZaRecipe)
		{
			try
			{
				q = new StringBuffer("DELETE FROM RECIPELIST WHERE ID = ")
						.append(((teldeZaRecipe)n).nodeID())
						.toString();
				db.update(q);
			}
			catch (SQLException e)
			{
				System.out.println("Error: teldeZaList::remove");
				e.printStackTrace();
			}
		}
		
		if (n instanceof teldeZaIngredient)
		{
			try
			{
				q = new StringBuffer("DELETE FROM INGREDIENTLIST WHERE ID = ")
						.append(((teldeZaIngredient)n).nodeID())
						.toString();
				db.update(q);
			}
			catch (SQLException e)
			{
				System.out.println("Error: teldeZaList::remove");
				e.printStackTrace();
			}
		}
		
		// Misc nodes have no own row, so the rows removed depend on the current view.
		if (n instanceof teldeZaMisc)
		{
			//other elements that already have null date
			if (getView() == teldeZaRoot.DATE)
			{
				try
				{
					q = new StringBuffer("DELETE FROM RECIPELIST WHERE DATE IS NULL AND LISTID = ")
							.append(getListID())
							.toString();
					db.update(q);
					
					q = new StringBuffer("DELETE FROM INGREDIENTLIST WHERE DATE IS NULL AND LISTID = ")
							.append(getListID())
							.toString();
					db.update(q);
				}
				catch (SQLException e)
				{
					System.out.println("Error: teldeZaList::remove");
					e.printStackTrace();
				}
			}
			
			//other elements not associated with recipe
			if (getView() == teldeZaRoot.RECIPE)
			{
				try
				{	
					// In the recipe view every ingredient row on the list is deleted, dated or
					// not.
					q = new StringBuffer("DELETE FROM INGREDIENTLIST WHERE LISTID = ")
							.append(getListID())
							.toString();
					db.update(q);
				}
				catch (SQLException e)
				{
					System.out.println("Error: teldeZaList::remove");
					e.printStackTrace();
				}					
			}
		}
		
		update();
	}

}
