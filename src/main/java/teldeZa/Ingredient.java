package teldeZa;

/**
 * Ingredient holds an ingredient ID and name.
 */

public class Ingredient {
	int myID;
	String myName;
	
	public Ingredient(int ID, String name) {
		myID = ID;
		myName = name;
	}
	
	public int getID() {
		return myID;
	}
	
	/**
	 * The name is what combo boxes show for this ingredient.
	 */
	public String toString() {
		return myName;
	}
}//end Ingredient class
