package teldeZa;

/**
 * Recipe holds a recipe ID and name.
 */

public class Recipe {
	/**
	 * Only the ID identifies the recipe in the database; the name is what the combo box displays.
	 */
	int myID;
	String myName;
	
	public Recipe(int ID, String name) {
		myID = ID;
		myName = name;
	}
	
	public int getID() {
		return myID;
	}
	
	public String toString() {
		return myName;
	}
}//end Recipe class
