package teldeZa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Root of the shopping list tree; one node per list, whose children depend on the current view
 * (DATE, RECIPE or ITEM).
 */
public class teldeZaRoot extends teldeZaNode {
    private int view; //date,recipe,item
    static int DATE = 0;
    static int RECIPE = 1;
    static int ITEM = 2;
    
    Vector dateViewChildren;
    Vector recipeViewChildren;
    Vector itemViewChildren;
    
    //constructors
    public teldeZaRoot(int view, int listID, teldeZaDB db){
	this.view = view;
	this.listID = listID;
	this.db = db;
	// All three child vectors are built once here, so later database changes are not seen until a
	// new root is made; setView only switches which vector getChildren returns.
	dateViewChildren = getDateViewVector();
	recipeViewChildren = getRecipeViewVector();
	itemViewChildren = getItemViewVector();
    }
    
    //abstract methods
    public Vector getChildren(){
	if(view == DATE)return dateViewChildren;
	if(view == RECIPE)return recipeViewChildren;
	if(view == ITEM)return itemViewChildren;
	// A view value other than 0, 1 or 2 gives no children at all.
	return null;
    }
    public String toString(){
	try{
	    //get the list name from the db
	    ResultSet rs = db.query("SELECT NAME FROM LIST " +
				    "WHERE ID = "+listID);
	    // If no LIST row has this ID, getString on the empty result throws SQLException and the
	    // name falls back to "Untitled".
	    rs.next();
	    return rs.getString("NAME");
	}catch(SQLException e){
	    System.out.println("Error: teldeZaRoot::toString()");
	    e.printStackTrace();
	    return "Untitled";
	}
    }
    public String getDate(){return "";}
    public int getView(){return view;}
    public void setView(int view){this.view = view;}
    /**
     * The root has no database row, so -1 marks it apart from real node IDs.
     */
    public int nodeID(){return -1;}
    
    //get vectors, one for each view
    public Vector getDateViewVector(){
	Vector v = new Vector();  //children to be stored in and returned
	Vector unsorted = new Vector(); //certain children to be grouped into teldeZaMisc
	String q;  //query
	try{
	    // UNION removes duplicates, so a date used by both recipes and ingredients yields one
	    // teldeZaDate node.
	    q = "SELECT DISTINCT DATE FROM RECIPELIST "+
		"WHERE DATE IS NOT NULL AND LISTID = "+listID+
		" UNION "+
		"SELECT DISTINCT DATE FROM INGREDIENTLIST "+
		"WHERE DATE IS NOT NULL AND "+
		"LISTID = "+listID;
	    ResultSet rs = db.query(q);
	    //first add all the nodes with dates: teldeZaDate nodes
	    while(rs.next()){
		v.add(new teldeZaDate(rs.getDate("DATE"), listID, db));
	    }
	    
	    //now add recipes w/o dates
	    q = "SELECT ID, RECIPEID FROM RECIPELIST "+
		"WHERE DATE IS NULL AND LISTID = "+listID;
	    rs = db.query(q);
	    while(rs.next()){
		unsorted.add(new teldeZaRecipe(rs.getInt("ID"),
						rs.getInt("RECIPEID"),
						listID,
						db));
	    }
	    
	    //now add ingredients w/o dates (and which aren't part of any recipe)
	    q = "SELECT ID, INGREDIENTID, AMOUNT, UNITID "+
		"FROM INGREDIENTLIST "+
		"WHERE DATE IS NULL AND LISTID = "+listID;
	    rs = db.query(q);
	    while(rs.next()){
		unsorted.add(new teldeZaIngredient(rs.getInt("ID"),
						    rs.getInt("INGREDIENTID"),
						    listID,
						    db,
						    rs.getFloat("AMOUNT"),
						    rs.getInt("UNITID")));
	    }
	    //here we take unsorted and merge it all into a single teldeZaMisc
	    if(unsorted.size()>0){
		v.add(new teldeZaMisc(unsorted));
	    }
	    
	    return v;
	}catch(SQLException e){
	    System.out.println("Error: teldeZaRoot::getChildren: DATE view");
	    e.printStackTrace();
	    // On a database error the view vector is null, and getChildren then returns null for this
	    // view.
	    return null;
	}
    }
    public Vector getRecipeViewVector(){
	Vector v = new Vector();  //children to be stored in and returned
	Vector unsorted = new Vector(); //certain children to be grouped into teldeZaMisc
	String q;  //query
	try{
	    //add recipes to the vector
	    q = "SELECT ID, RECIPEID FROM RECIPELIST "+
		"WHERE LISTID = "+listID;
	    ResultSet rs = db.query(q);
	    while(rs.next()){
		v.add(new teldeZaRecipe(rs.getInt("ID"),
					 rs.getInt("RECIPEID"),
					 listID,
					 db));
	    }

	    //now add ingredients (which aren't part of any recipe)
	    q = "SELECT ID, INGREDIENTID, AMOUNT, UNITID "+
		"FROM INGREDIENTLIST "+
		"WHERE LISTID = "+listID;
	    // All directly added ingredients, dated or not, are grouped under one teldeZaMisc after
	    // the recipes.
	    rs = db.query(q);
	    while(rs.next()){
		unsorted.add(new teldeZaIngredient(rs.getInt("ID"),
						    rs.getInt("INGREDIENTID"),
						    listID,
						    db,
						    rs.getFloat("AMOUNT"),
						    rs.getInt("UNITID")));
	    }
	    //here we take unsorted and merge it all into a single teldeZaMisc
	    if(unsorted.size()>0){
		v.add(new teldeZaMisc(unsorted));
	    }
	    
	    return v;
	}catch(SQLException e){
	    System.out.println("Error: teldeZaRoot::getChildren: RECIPE view");
	    e.printStackTrace();
	    return null;
	}
    }
    public Vector getItemViewVector(){
	//if we're combining yet still somehow come here :-P
	if(doCombine()){
	    // With the combine preference set, the merged list from teldeZaCombiner replaces the flat
	    // list built below.
	    return new teldeZaCombiner(listID, db, true).getCombinedIngredients();
	}
	
	String q; //query
	Vector v = new Vector(); //children to be stored in and returned
	try{
	    //add all the ingredients added directly
	    q = "SELECT ID, INGREDIENTID, AMOUNT, UNITID "+
		"FROM INGREDIENTLIST "+
		"WHERE LISTID = "+listID;
	    ResultSet rs = db.query(q);
	    //first add the explicitly added ingredients
	    while(rs.next()){
		v.add(new teldeZaIngredient(rs.getInt("ID"),
					     rs.getInt("INGREDIENTID"),
					     listID,
					     db,
					     rs.getFloat("AMOUNT"),
					     rs.getInt("UNITID")));
	    }
	    
	    //now add all the ingredients added by recipe
	    q = "SELECT INGREDIENTID, AMOUNT, UNITID "+
		"FROM RECIPE, HAS, INGREDIENT, RECIPELIST "+
		"WHERE INGREDIENT.ID = HAS.INGREDIENTID "+
		"AND HAS.RECIPEID = RECIPE.ID "+
		"AND RECIPE.ID = RECIPELIST.RECIPEID "+
		"AND RECIPELIST.LISTID = "+listID;
	    rs = db.query(q);
	    //add the ingredients given by each recipe
	    while(rs.next()){
		// These entries have no INGREDIENTLIST row, so their ID is 0.
		v.add(new teldeZaIngredient(0, //ID undefined
					     rs.getInt("INGREDIENTID"),
					     listID,
					     db,
					     rs.getFloat("AMOUNT"),
					     rs.getInt("UNITID")));
	    }
	    return v;
	}catch(SQLException e){
	    System.out.println("Error: teldeZaRoot::getItemViewVector()");
	    e.printStackTrace();
	}
	// On error, whatever ingredients were read before the failure are still returned.
	return v;
    }
    
    //checks if user preference is to combine same items, returns true if so
    public boolean doCombine(){
	try{
	    //see if combine option is set (ie. if it is: 'yes')
	    ResultSet rs = db.query("SELECT VALUE FROM CONFIGURE " +
				    "WHERE NAME = 'combine'");
	    // A missing 'combine' row, any value other than exactly "yes", or a database error all
	    // mean no combining.
	    if(rs.next()){
		return rs.getString("VALUE").equals("yes");
	    }else{
		//WARNING!  no 'combine' option set in configure!
		return false;
	    }
	}catch(SQLException e){
	    return false;
	}
    }
}
