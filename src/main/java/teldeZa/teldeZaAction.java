package teldeZa;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Records the last action on a list so it can be undone. Action 1 is a clear; values above 2 are
 * cut actions, which keep a node and its date.
 */
public class teldeZaAction
{
    // Declare the variables
    int actionPerformed = 0;
    /**
     * A clearedID of 0 means no clear has been recorded, and undoAction then does nothing.
     */
    int clearedID;
    int newID;
    String clearedListName;
    String clearedListOwner;
    /**
     * The default date stays in place until setDate is called during a cut action.
     */
    String itemDate = "0000-00-00";
    teldeZaNode myNode;

    /**
     * Initializes an teldeZaAction, which stores information about
     * cleared lists for reinstating
     */
    public teldeZaAction()
    {
	clearedID = 0;
    }

    // doubles single quotes so text can sit inside an SQL string literal
    private static String escapeQuotes(String text)
    {
	// Null passes through unchanged, and callers then append the text "null" to the statement.
	if (text == null)
	    return null;
	return text.replace("'", "''");
    }
    
    // set's the action that has just been performed
    // and stores what is required to undo it
    public void setAction(int action, teldeZaList list)
    {
	actionPerformed = action;
	    
	switch (actionPerformed)
	    {
	    case 1://clear
		clearedID = list.getListID();
		clearedListName = list.getListName();
		clearedListOwner = list.getListOwner();
		// have to create a new cleared list.  Since we don't know 
		// how many there are created it by finding the ID of the first
		// item and subtracting one from it.  But just in case there are
		// no other lists, set the first list ID to -1
		newID = -1;
		try
		    {
			String q = "SELECT TOP 1 ID FROM List ORDER BY ID ASC";
			ResultSet rs = list.getDB().query( q );
			if( rs.next() )
			    {
				newID = rs.getInt(1) - 1;
			    }
			if ( newID == 0 )
			    {
				newID = -1;
			    }
			// The list ID is inserted as a quoted value. The owner comes from a subquery on the
			// cleared list, and the name has its quotes escaped.
			q = new StringBuffer("INSERT INTO List VALUES('")
			    .append(newID).append("', SELECT Owner FROM List where ID = '")
			    .append(clearedID).append("', '").append(escapeQuotes(list.getListName())).append("')").toString();
			System.out.println(q);
			list.getDB().update( q );
			
			// copy all the values from the old list into the new list
			// start with the recipes
			q = new StringBuffer("SELECT * FROM RecipeList WHERE ListID = '").append(clearedID).append("'").toString();
			System.out.println(q);
			rs = list.getDB().query( q );
			// Each recipe row is copied to the backup list. Date and Meal are quoted only when
			// present, so SQL NULL stays unquoted.
			while( rs.next() ){
			    String myDate = rs.getString("Date");
			    if( myDate != null ){
				myDate = new StringBuffer("'").append(escapeQuotes(myDate)).append("'").toString();
			    }

			    String myMeal = rs.getString("Meal");
			    if( myMeal != null ){
				myMeal = new StringBuffer("'").append(escapeQuotes(myMeal)).append("'").toString();
			    }

			    // The first column is null so the database assigns the row key.
			    q = new StringBuffer("INSERT INTO RecipeList VALUES(null,").append(rs.getString("RecipeID")).append(",").append(newID).append(",").append(myMeal).append(",").append(myDate).append(")").toString();
			    System.out.println(q);
			    list.getDB().update(q);
			}
			
			// then do the ingredients
			q = new StringBuffer("SELECT * FROM IngredientList WHERE ListID = '").append(clearedID).append("'").toString();
			System.out.println(q);
			rs = list.getDB().query( q );
			// The order of values here must match the IngredientList columns: key, ingredient,
			// list, meal, date, amount, unit.
			while( rs.next() ){
			    String myMeal = rs.getString("Meal");
			    if( myMeal != null ){
				myMeal = new StringBuffer("'").append(escapeQuotes(myMeal)).append("'").toString();
			    }

			    String myDate = rs.getString("Date");
			    if( myDate != null ){
				myDate = new StringBuffer("'").append(escapeQuotes(myDate)).append("'").toString();
			    }

			    String myAmount = rs.getString("Amount");
			    if( myAmount != null ){
				myAmount = new StringBuffer("'").append(escapeQuotes(myAmount)).append("'").toString();
			    }

			    q = new StringBuffer("INSERT INTO IngredientList VALUES(null,").append(rs.getString("IngredientID")).append(",").append(newID).append(", ").append(myMeal).append(",").append(myDate).append(",").append(myAmount).append(",").append(rs.getString("UnitID")).append(")").toString();
			    System.out.println(q);
			    list.getDB().update(q);
			}
			
		    }
		catch( SQLException se )
		    {
			System.out.println("Error: teldeZaAction::setAction(1)");
			se.printStackTrace();
		    }
		break;
	    default://null action
		break;
	    }
    }

    public int getAction()
    {
	return actionPerformed;
    }

    // reverses the set action
    public void undoAction(teldeZaList list)
    {
	// Without a recorded clear there is no backup list to restore from.
	if (clearedID == 0)
	    {
		return;
	    }
	
	switch (actionPerformed)
	    {
	    case 1://clear
		try
		    {
			// re-create the old list
			String q = new StringBuffer("SELECT ID FROM List WHERE ID = ").append(clearedID).toString();
			ResultSet rs = list.getDB().query( q );
			// The original list row is re-created only if it no longer exists, so an existing row
			// is never duplicated.
			if( !rs.next() )
			    {
				q = new StringBuffer("INSERT INTO List VALUES('").append(clearedID).append("', '").append(escapeQuotes(clearedListOwner)).append("', '").append(escapeQuotes(clearedListName)).append("')").toString();
			System.out.println(q);
				list.getDB().update( q );
			    }
			
			// copy all the values from the auxList into the proper list
			// start with the recipes
			q = new StringBuffer("SELECT * FROM RecipeList WHERE ListID = '").append(newID).append("'").toString();
			System.out.println(q);
			rs = list.getDB().query( q );
			while( rs.next() ){
			    String myDate = rs.getString("Date");
			    if( myDate != null ){
				myDate = new StringBuffer("'").append(escapeQuotes(myDate)).append("'").toString();
			    }

			    String myMeal = rs.getString("Meal");
			    if( myMeal != null ){
				myMeal = new StringBuffer("'").append(escapeQuotes(myMeal)).append("'").toString();
			    }

			    q = new StringBuffer("INSERT INTO RecipeList VALUES(null,").append(rs.getString("RecipeID")).append(",").append(clearedID).append(",").append(myMeal).append(",").append(myDate).append(")").toString();
			    System.out.println(q);
			    list.getDB().update(q);
			}
			
			// then do the ingredients
			q = new StringBuffer("SELECT * FROM IngredientList WHERE ListID = '").append(newID).append("'").toString();
			System.out.println(q);
			rs = list.getDB().query( q );
			while( rs.next() ){
			    String myMeal = rs.getString("Meal");
			    if( myMeal != null ){
				myMeal = new StringBuffer("'").append(escapeQuotes(myMeal)).append("'").toString();
			    }

			    String myDate = rs.getString("Date");
			    if( myDate != null ){
				myDate = new StringBuffer("'").append(escapeQuotes(myDate)).append("'").toString();
			    }

			    String myAmount = rs.getString("Amount");
			    if( myAmount != null ){
				myAmount = new StringBuffer("'").append(escapeQuotes(myAmount)).append("'").toString();
			    }

			    q = new StringBuffer("INSERT INTO IngredientList VALUES(null,").append(rs.getString("IngredientID")).append(",").append(clearedID).append(",").append(myMeal).append(",").append(myDate).append(",").append(myAmount).append(",").append(rs.getString("UnitID")).append(")").toString();
			    System.out.println(q);
			    list.getDB().update(q);
			}
			
			// The list is refreshed from the database so the restored items appear.
			list.update();
		    }
		catch( SQLException se )
		    {
			System.out.println("Error: teldeZaAction::undoAction(1)");
			se.printStackTrace();
		    }
		break;
	    default:
		break;
	    }
    }
	
    
    //********************************************************************
    //********************************************************************
    // The following section deals with 'cut'
    
    // if user cuts a teldeZaNode
    public void setNode(teldeZaNode node)
    {
	// The node is kept only for cut actions, which are values above 2. For other actions the
	// getter returns null.
	if (actionPerformed > 2)
	    myNode = node;
    }
    
    // return the teldeZaNode that was cut
    public teldeZaNode getNode()
    {
	if (actionPerformed > 2)
	    return myNode;
	else
	    return null;
    }
    
    // set the date for a node that was cut
    public void setDate(String date)
    {
	if (actionPerformed > 2)
	    itemDate = date;
    }

    // get the date for a item that was cut
    public String getDate()
    {
	if (actionPerformed > 2)
	    return itemDate;
	else
	    return null;
    }
}
