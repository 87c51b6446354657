/*
 * Checks that Send to PDA writes the shown list as a HandyShopper install file only when the user
 * answers Yes. The list holds recipe 1 and two ingredients, so the exported rows combine recipe
 * ingredients with items added directly.
 */
package teldeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class handyShopperDBTest extends teldeZaTestCase
{
	/**
	 * The file the export leaves in the stub install folder.
	 */
	private File sent = new File("stubs/install/Groceries.pdb");
	
	@Test
	public void sendToPDAInstallsTheItemViewAfterYesOnly() throws Exception
	{
		// Removed first so the existence checks cover only this run.
		sent.delete();
		// A comma and quotes in the description check CSV quoting: the field is enclosed in quotes
		// and each inner quote is doubled.
		db.update("UPDATE INGREDIENT SET DESCRIPTION = 'White, \"fine\"' WHERE ID = 4");
		list.add(new Recipe(1, "Pancakes"), "", DAY);
		list.add(new Ingredient(1, "Flour"), "", null, 500, 3);
		list.add(new Ingredient(4, "Sugar"), "", DAY, 0, 1);
		
		DialogAnswer answer = new DialogAnswer(null, "No");
		click(window.getContentPane(), "Send to PDA");
		assertEquals("Are you sure you want to send the list?", answer.messages().get(0));
		assertFalse(sent.exists());
		
		answer = new DialogAnswer(null, "Yes");
		click(window.getJMenuBar(), "Tools", "Send to PDA");
		answer.messages();
		// Flour's 750.0 is the recipe's 250 g plus the 500 g added directly.
		assertEquals("DatabaseName: Groceries\n\n" +
			new String(Files.readAllBytes(new File("listSetup.txt").toPath())) +
			"Need,Priority,Description,CustomText,Quantity,Units,Price,Aisle,Date,Category,Stores," +
			"PerStoreInfo,EntryOrder,Coupon,Tax,Tax2,AutoDelete,Private,Note,Alarm,AlarmMidi,Icon\n" +
			"x,1,Flour,Plain wheat flour,750.0,g,,,,Unfiled,,,0,,,,,,,,0,0\n" +
			"x,1,Eggs,Large eggs,2.0,ea,,,,Unfiled,,,1,,,,,,,,0,0\n" +
			"x,1,Milk,Whole milk,500.0,ml,,,,Unfiled,,,2,,,,,,,,0,0\n" +
			"x,1,Sugar,\"White, \"\"fine\"\"\",1.0,ea,,,,Unfiled,,,3,,,,,,,,0,0\n",
			new String(Files.readAllBytes(sent.toPath())));
		// The intermediate files in the working folder are gone after the export.
		assertFalse(new File("tempList.csv").exists() || new File("tempList.txt").exists() ||
			new File("Groceries.pdb").exists());
		sent.delete();
	}
}
