package teldeZa;

/**
 * RecipeIngredient holds information about an ingredient in a recipe
 *
 */

public class RecipeIngredient extends Ingredient{
	double myAmount;
	teldeZaUnit myUnit;
	
	RecipeIngredient(int ID, String name, double amount,
		teldeZaUnit unit) {
		
		super(ID, name);
		myAmount = amount;
		myUnit  = unit;
	}//end constructor
	
	
	public double getAmount() {
		return myAmount;
	}//end getAmount method
	
	
	public teldeZaUnit getUnit() {
		return myUnit;
	}//end getUnit method
	
	
	public String toString() {
		return new StringBuffer(String.valueOf(myName)).append(" -- ")
			.append(myAmount).append(" ").append(myUnit)
			.toString();
	}//end toString method
	
	
	/**
	 * hashCode is not overridden, so equal objects may hash differently; only list searches such
	 * as Vector.contains rely on this.
	 */
	public boolean equals(Object anotherIngredient) {
		// Casts without a type check, so comparing with anything other than a RecipeIngredient
		// throws ClassCastException; the name is ignored, and the non-short-circuit & evaluates
		// all three parts.
		return (getID() == ((RecipeIngredient)anotherIngredient).getID() &
			getAmount() == ((RecipeIngredient)anotherIngredient).getAmount() &
			getUnit().getID() == ((RecipeIngredient)anotherIngredient).getUnit().getID());
	}//end equals method
}//end class RecipeIngredient
