package teldeZa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.zip.DataFormatException;

//implements methods for interfacing with in database representation of units
public class teldeZaUnit {
    private int unitID;   //links to DB row
    private teldeZaDB db; //database shopper is using
    private float conversionFactor;  //unit representation calculate relation to base
    
    //constructors
    public teldeZaUnit(int aUnitID, teldeZaDB db){
	this.db = db;
	// Unit ID 0 means none chosen, so the configured default unit is used instead.
	if(aUnitID != 0)unitID = aUnitID;
	else unitID = getDefaultUnit();
	//now construct the conversionFactor
	try{
	    ResultSet rs = db.query("SELECT CONVERTFACTOR FROM UNIT " +
				    "WHERE ID = "+unitID);
	    if(rs.next()){
		conversionFactor = rs.getFloat("CONVERTFACTOR");
	    }else{
		// An ID with no UNIT row behaves as the base unit, converting 1:1.
		conversionFactor = 1;
	    }
	}catch(SQLException e){
	    System.out.println("Error: teldeZaUnit::teldeZaUnit");
	    e.printStackTrace();
	    conversionFactor = 1;
	}
    }
    
    public String toString(){
	return getAbbrvString();
    }
    
    //get id method
    public int getID(){return unitID;}
    
    //conversion methods
    public float convertFromBase(float value){ 
	return value/conversionFactor;
    }
    public float convertToBase(float value){
	return value*conversionFactor; 
    }
    /**
     * Example: with origUnit factor 1000 and this unit factor 1, a value of 2 becomes 2 * 1000 / 1
     * = 2000. Units of different TYPE cannot be converted.
     */
    public float express(float value, teldeZaUnit origUnit)
    throws DataFormatException{
	if(isSameType(origUnit)){
	    return convertFromBase(origUnit.convertToBase(value));
	}else{
	    throw new DataFormatException();
	}
    }
    public String getAbbrvString(){
	try{
	    ResultSet rs = db.query("SELECT ABBRV FROM UNIT " +
				    "WHERE ID = "+unitID);
	    rs.next();
	    return rs.getString("ABBRV");
	}catch(SQLException e){
	    System.out.println("Error: teldeZaUnit::getAbbrvString");
	    e.printStackTrace();
	    return null;
	}
    }
    public boolean isLargerThan(teldeZaUnit aUnit) throws DataFormatException{
	if(isSameType(aUnit)){
	    // aUnit.convertToBase(1) is aUnit's own factor, so this compares the two factors directly.
	    if(conversionFactor > aUnit.convertToBase(1)){
		return true;
	    }else{
		return false;
	    }
	}else{
	    throw new DataFormatException();
	}
    }
    public boolean isSameType(teldeZaUnit aUnit){
	// If either TYPE lookup fails, getType returns null and a null on the left throws
	// NullPointerException.
	return aUnit.getType().equals(this.getType());
    }
    
    //returns true if the unit is used to indicate that the
    //ingredient is required by some standard recipe, or
    //to buy enough for more than one recipe
    public boolean isAuth(){
	try{
	    ResultSet rs = db.query("SELECT AUTH FROM UNIT " +
				    "WHERE ID = "+unitID);
	    rs.next();
	    return rs.getBoolean("AUTH");
	}catch(SQLException e){
	    System.out.println("Error: teldeZaUnit::isAuth");
	    e.printStackTrace();
	    return false;
	}
    }
    
    public String getType(){
	try{
	    ResultSet rs = db.query("SELECT TYPE FROM UNIT " +
				    "WHERE ID = "+unitID);
	    rs.next();
	    return rs.getString("TYPE");
	}catch(SQLException e){
	    System.out.println("Error: teldeZaUnit::getType");
	    e.printStackTrace();
	    return null;
	}
    }
    
    public String getName(){
	try{
	    ResultSet rs = db.query("SELECT NAME FROM UNIT " +
				    "WHERE ID = "+unitID);
	    rs.next();
	    return rs.getString("NAME");
	}catch(SQLException e){
	    System.out.println("Error: teldeZaUnit::getName");
	    e.printStackTrace();
	    return null;
	}
    }
    
    private int getDefaultUnit(){
	try{
	    ResultSet rs = db.query("SELECT VALUE FROM CONFIGURE " +
				    "WHERE NAME =" +
				    "'default unit'");
	    // If the 'default unit' setting or its UNIT row is missing, the SQLException falls back to
	    // unit ID 1.
	    rs.next();
	    String def = rs.getString("VALUE");
	    //escape quotes so the stored name can't break out of the literal
	    if(def != null)def = def.replace("'", "''");
	    rs = db.query("SELECT ID FROM UNIT " +
			  "WHERE NAME = '"+def+"'");
	    rs.next();
	    return rs.getInt("ID");
	}catch (SQLException e){
	    System.out.println("Error: teldeZaIngredient::teldeZaIngredient");
	    e.printStackTrace();
	    return 1;
	}
    }
}
