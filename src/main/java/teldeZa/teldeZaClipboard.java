package teldeZa;

import java.sql.SQLException;

/**
 * Clipboard object implements the clipboard used by the teldeZaList to
 * get cut, copy and paste items between different teldeZaLists.
 */
public class teldeZaClipboard
{
	teldeZaNode currentItem;
	String currentDate;
	teldeZaDB database;

	/**
	 * Creates a new, empty teldeZaClipboard that pastes into the given
	 * database.
	 * @param db The database that pasted items are written to
	 */
	public teldeZaClipboard(teldeZaDB db)
	{
		database = db;
		currentDate = new String();
	}

	// doubles single quotes so text can sit inside an SQL string literal
	private static String escapeQuotes(String text)
	{
		if (text == null)
			return null;
		return text.replace("'", "''");
	}

	/**
	 * Add places user selected teldeZaNode into scrapbook
	 * @param newNode The node to add to the scrapbook
	 */
	public void add(teldeZaNode newNode)
	{
            // Only nodes with a positive ID are kept. Otherwise the previous item and date stay on
            // the clipboard.
            if (newNode.nodeID() > 0)
            {
                currentItem = newNode;
                currentDate = currentItem.getDate();
            }
	}

	/**
	 * Removes selected teldeZaNode from teldeZaList
	 * places the removed teldeZaNode into scrapbook
	 * @param list The teldeZaList that the user selected an item in
	 */
	public void cut(teldeZaList list)
	{
            if (list.getSelectionCount() > 0)
            {
                    teldeZaNode selectedNode = (teldeZaNode)list.getSelectionPath().getLastPathComponent();
                    if (selectedNode.nodeID() > 0)	   // Do the cut
                    {
                        add(selectedNode);
                        // The node is stored on the clipboard before it is removed from the list.
                        list.remove();
                    }
           }
	}

	// paste item onto new teldeZaList
	public void paste(teldeZaList list)
	{
            // This is the SQL literal null, used when no dated node is selected. It goes unquoted
            // into the statement.
            String newDate = "null";

            if (list.getSelectionCount() > 0)
                {
                    teldeZaNode selectedNode = (teldeZaNode)list.getSelectionPath().getLastPathComponent();
				
                    // A selected node with a non-empty date gives the pasted row that date, quoted
                    // with its quotes escaped.
                    if (selectedNode.getDate() != null &&
                        !selectedNode.getDate().equals(""))
                        newDate = new StringBuffer("'").append(escapeQuotes(selectedNode.getDate())).append("'").toString();
                }

            if (currentItem instanceof teldeZaRecipe)
                {
                    teldeZaRecipe currentRecipe = (teldeZaRecipe)currentItem;
                    String q;

                    try
                        {
                            int recipeid = currentRecipe.recipeID();
                            // The key column and the meal column are null, the list is the target
                            // list, and the date comes from the selection.
                            q = new StringBuffer("INSERT INTO RECIPELIST VALUES(").append("null").append(", ").append(recipeid).append(", ").append(list.getListID()).append(", ").append("null").append(", ").append(newDate).append(")").toString();

                            database.update( q );
                            list.update();
                        }
                    catch( SQLException e )
                        {
                            System.out.println("Error: teldeZaClipboard::paste (Recipe)");
                            e.printStackTrace();
                        }
                }//end if

            // With no item on the clipboard, neither branch runs and paste does nothing.
            if (currentItem instanceof teldeZaIngredient)
                {
                    teldeZaIngredient currentIngredient = (teldeZaIngredient)currentItem;
                    String q;

                    try
                        {
                            int ingredientid = currentIngredient.ingredientID();
                            q = new StringBuffer("INSERT INTO INGREDIENTLIST VALUES(").append("null").append(", ").append(ingredientid).append(", ").append(list.getListID()).append(", ").append("null").append(", ").append(newDate).append(", ").append(currentIngredient.getQuantity()).append(", ").append(currentIngredient.getUnitID()).append(")").toString();

                            database.update( q );
                            list.update();
                        }
                    catch( SQLException e )
                        {
                            System.out.println("Error: teldeZaClipboard::paste (Ingredient)");
                            e.printStackTrace();
                        }
                }//end if
        }
}
