package teldeZa;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

//this class converts a database to HandyShopper to be displayed on
//the palmPilot.  the model for this class is:
//constructor(teldeZaList)
//switch the data from teldeZaList into temp files
//call HandyShopper to convert the CSV to PDB
//call the palmInstaller to install the PDB!
public class handyShopperDB {

    /**
     * Relative paths, so the files are made in the working directory, where the converter is run.
     */
    File listCSV = new File("tempList.csv");
    File listMeta = new File("tempList.txt");
    File listSetup = new File("listSetup.txt");
    String palmPath;
    teldeZaDB db;
    
    public handyShopperDB(teldeZaList list){
	db = list.getDB();
	try{
	    ResultSet rs = db.query("SELECT VALUE FROM CONFIGURE " +
				    "WHERE NAME = 'palm path'");
	    rs.next();
	    palmPath = rs.getString("VALUE");
	}catch(SQLException e){
	    System.out.println("Error getting palm path: handyShopperDB");
	    e.printStackTrace();
	}
	
	try{
	    listCSV.createNewFile();
	    listMeta.createNewFile();
	}catch(IOException e){
	    System.out.println("Error creating file: handyShopperDB");
	    e.printStackTrace();
	}
	
	if(listCSV.exists() && listCSV.canWrite() &&
	   listMeta.exists() && listMeta.canWrite() &&
	   listSetup.exists() && listMeta.canRead()){
	    try{
		FileWriter fw = new FileWriter(listMeta);
		FileReader fr = new FileReader(listSetup);
		PrintWriter pw = new PrintWriter(fw);

		pw.println("DatabaseName: "+list.getListName());
		pw.println();
		
		//copy the listSetup.txt file to the start of listMeta
		BufferedReader in = new BufferedReader(fr);
		String line;
		while((line = in.readLine()) != null){
		    pw.println(line);
		}
		
		
		//close the files -- pw is linked to fw
		fw.close();
		fr.close();
		
		//now open fw as listCSV and write the listCSV file
		fw = new FileWriter(listCSV);
		pw = new PrintWriter(fw);
		
		//print out the column titles
		pw.println("Need,Priority,Description,CustomText,Quantity,Units,"+
			   "Price,Aisle,Date,Category,Stores,PerStoreInfo,"+
			   "EntryOrder,Coupon,Tax,Tax2,AutoDelete,Private,Note,"+
			   "Alarm,AlarmMidi,Icon");
		
		//now print out the item data
		Vector v =
		    ((teldeZaRoot) 
		     list.getModel().getRoot()).
		    getItemViewVector();
		for(int i = 0; i < v.size(); i++){
		    teldeZaIngredient ingd = (teldeZaIngredient) v.elementAt(i);
		    // Fields are joined with commas; a name or description is quoted where it needs it.
		    pw.println("x"+ //need (don't need or need)
			       ",1"+ //priority
			       ","+csvField(ingd.getName())+ //description
			       ","+csvField(ingd.getDescription())+ //customtext
			       ","+ingd.getQuantity()+ //quantity
			       ","+new teldeZaUnit(ingd.getUnitID(), db)+ //units
			       ",,,"+ //price, aisle, date
			       ",Unfiled,,,"+ //category,stores,perstoreinfo
			       i+",,,,,,,," +//entryorder,coup,tax,tax2,autodel,priv,note,alarm
			       "0,0");//alarmmidi,icon

		}
		fw.close();
		//now, HandyShopper should be set properly, let's create the pdb file
		String[] cmd = {"hs2convert.exe", "-p", "tempList.csv", list.getListName()};
		Process p = Runtime.getRuntime().exec(cmd);
		// waitFor is needed because the installer needs the finished PDB, and the temp files must
		// not be deleted while hs2convert reads them.
		p.waitFor();
		//now we have a pdb file, let's make Palm install it
		String[] cmd2 = {palmPath+File.separator+"instapp.exe", list.getListName()+".pdb"};
		p = Runtime.getRuntime().exec(cmd2);
		p.waitFor();

		//do some cleanup!
		listCSV.delete();
		listMeta.delete();
		new File(list.getListName()+".pdb").delete();
	    }catch(Exception e){
		System.out.println("Error writing HandyShopper file: handyShopperDB");
		e.printStackTrace();
	    }
	}else{
	    System.out.println("File error: handyShopperDB");
	}
	
    }

    //quotes a CSV field that holds a comma, a quote or a line break, doubling its quotes
    private static String csvField(String text){
	if(text == null || !text.matches("(?s).*[,\"\r\n].*")) return text;
	return "\""+text.replace("\"", "\"\"")+"\"";
    }

}
