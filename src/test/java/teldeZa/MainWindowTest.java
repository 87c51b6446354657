/*
 * Tests the main window's behaviour. It covers a fresh start in a separate JVM that must keep its
 * changes, and regrouping the tree by date, recipe or item. It also covers combining amounts in
 * the item view, creating and switching lists, removing and clearing with a confirmation, and the
 * help browser.
 */
package teldeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MainWindowTest extends teldeZaTestCase
{
	/**
	 * Runs StartChild in a new JVM in the folder; @return what it printed
	 */
	private String start(File folder, String what) throws Exception
	{
		// The output file is named after the argument, for example add.txt.
		File out = new File(folder, what + ".txt");
		// The surefire property holds the test class path when the tests run under Maven;
		// otherwise the JVM's own class path is used.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// The locale is fixed to English so that day and month names match the expected strings.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Duser.language=en", "-Duser.country=US", "-cp", classPath, "teldeZa.StartChild", what)
			.directory(folder).redirectErrorStream(true).redirectOutput(out).start();
		// waitFor returns false if the child is still running after 60 seconds.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		String text = new String(Files.readAllBytes(out.toPath()));
		// Anything printed before the first "teldeZa " is dropped, so only the child's own report
		// is compared.
		return text.substring(text.indexOf("teldeZa "));
	}
	
	@Test
	public void startShowsTheFirstListByDateAndCloseKeepsTheChanges() throws Exception
	{
		// Deleting the new temp file and making a directory with its name gives a fresh, uniquely
		// named folder.
		File folder = File.createTempFile("teldeZa", "");
		folder.delete();
		folder.mkdir();
		
		// The first run starts on an empty folder, so the database is created from schema.sql. The
		// second run must read the rows the first run stored.
		assertEquals("teldeZa true false\nGroceries\n", start(folder, "add"));
		assertEquals("teldeZa true false\n" +
			"Groceries\n" +
			" Saturday, December 12 2026\n" +
			"  Flour -- 500.0 g\n" +
			" Other\n" +
			"  Sugar\n", start(folder, "show"));
	}
	
	@Test
	public void viewButtonsAndMenuRegroupTheTree()
	{
		list.add(new Recipe(1, "Pancakes"), "", DAY);
		list.add(new Ingredient(1, "Flour"), "", DAY, 500, 3);
		// The expected strings show that unit 3 prints as g and unit 4 as kg.
		list.add(new Ingredient(1, "Flour"), "", null, 1, 4);
		
		click(window.getContentPane(), "Recipe");
		// By recipe, Flour added without a recipe goes under Other even when it has a date, and
		// the button for the current view is disabled.
		assertEquals("Groceries\n" +
			" Pancakes\n" +
			"  Flour -- 250.0 g\n" +
			"  Eggs -- 2.0 ea\n" +
			"  Milk -- 500.0 ml\n" +
			" Other\n" +
			"  Flour -- 500.0 g\n" +
			"  Flour -- 1.0 kg\n", tree(list));
		assertFalse(window.recipeViewButton.isEnabled());
		assertTrue(window.dateViewButton.isEnabled());
		
		click(window.getJMenuBar(), "View", "Item");
		// By item, the Flour amounts combine: 250 g + 500 g + 1 kg = 1.75 kg.
		assertEquals("Groceries\n" +
			" Flour -- 1.75 kg\n" +
			" Eggs -- 2.0 ea\n" +
			" Milk -- 500.0 ml\n", tree(list));
		assertFalse(window.itemViewButton.isEnabled());
		assertTrue(window.recipeViewButton.isEnabled());
		
		click(window.getContentPane(), "Date");
		assertEquals("Groceries\n" +
			" Saturday, December 12 2026\n" +
			"  Pancakes\n" +
			"   Flour -- 250.0 g\n" +
			"   Eggs -- 2.0 ea\n" +
			"   Milk -- 500.0 ml\n" +
			"  Flour -- 500.0 g\n" +
			" Other\n" +
			"  Flour -- 1.0 kg\n", tree(list));
		assertFalse(window.dateViewButton.isEnabled());
	}
	
	@Test
	public void itemViewCombinesOnlyUnitsOfOneTypeAndOnlyWhenCombineIsYes() throws Exception
	{
		list.add(new Ingredient(1, "Flour"), "", DAY, 500, 3);
		// Unit 1 prints as ea and does not combine with weights, while 500 g + 1 kg gives 1.5 kg.
		list.add(new Ingredient(1, "Flour"), "", null, 2, 1);
		list.add(new Ingredient(1, "Flour"), "", null, 1, 4);
		
		list.setView(teldeZaRoot.ITEM);
		assertEquals("Groceries\n" +
			" Flour -- 2.0 ea\n" +
			" Flour -- 1.5 kg\n", tree(list));
		
		// With combine set to 'no' and the list updated, each added Flour row is shown on its own.
		db.update("UPDATE CONFIGURE SET VALUE = 'no' WHERE NAME = 'combine'");
		list.update();
		assertEquals("Groceries\n" +
			" Flour -- 500.0 g\n" +
			" Flour -- 2.0 ea\n" +
			" Flour -- 1.0 kg\n", tree(list));
	}
	
	@Test
	public void newListIsStoredShownAndAddedToTheMenu() throws Exception
	{
		// The answer types Weekend and presses OK in the name dialog.
		DialogAnswer answer = new DialogAnswer("Weekend", "OK");
		click(window.getJMenuBar(), "File", "List", "New");
		assertEquals("Enter a name for your list:", answer.messages().get(0));
		
		// The new list gets ID 2 and becomes the current list, shown empty.
		assertEquals(2, list.getListID());
		assertEquals("Weekend\n", tree(list));
		ResultSet rs = db.query("SELECT NAME FROM LIST WHERE ID = 2");
		assertTrue(rs.next());
		assertEquals("Weekend", rs.getString(1));
		
		click(window.getJMenuBar(), "File", "List", "Groceries");
		assertEquals(1, list.getListID());
		click(window.getJMenuBar(), "File", "List", "Weekend");
		assertEquals(2, list.getListID());
	}
	
	@Test
	public void newListRefusesAStoredNameAndCancelDoesNothing() throws Exception
	{
		// The second OK dismisses the error message, which is the second message seen.
		DialogAnswer answer = new DialogAnswer("Groceries", "OK", "OK");
		click(window.getJMenuBar(), "File", "List", "New");
		assertEquals("Error: List Groceries already exists.", answer.messages().get(1));
		
		// Cancel stores nothing, so the LIST table still holds one row and no Weekend menu item
		// appears.
		answer = new DialogAnswer("Weekend", "Cancel");
		click(window.getJMenuBar(), "File", "List", "New");
		answer.messages();
		
		ResultSet rs = db.query("SELECT COUNT(*) FROM LIST");
		rs.next();
		assertEquals(1, rs.getInt(1));
		assertEquals(1, list.getListID());
		assertEquals(null, find(window.getJMenuBar(), javax.swing.JMenuItem.class, "Weekend"));
	}
	
	@Test
	public void listMenuSwitchesToAStoredList() throws Exception
	{
		db.update("INSERT INTO LIST (ID, NAME) VALUES (2, 'Party')");
		list.add(new Ingredient(4, "Sugar"), "", null, 0, 1);
		// The window is built again after the insert, so its List menu is made with the Party row
		// present.
		window = new MainWindow(list);
		
		click(window.getJMenuBar(), "File", "List", "Party");
		assertEquals(2, list.getListID());
		// Party shows empty, since Sugar was added to Groceries.
		assertEquals("Party\n", tree(list));
	}
	
	@Test
	public void removeTakesTheSelectedDayAfterYesOnly() throws Exception
	{
		list.add(new Recipe(1, "Pancakes"), "", DAY);
		list.add(new Ingredient(4, "Sugar"), "", DAY, 0, 1);
		list.add(new Ingredient(1, "Flour"), "", null, 1, 4);
		String before = tree(list);
		
		select(list, "Saturday, December 12 2026");
		// Answering No leaves the tree unchanged.
		DialogAnswer answer = new DialogAnswer(null, "No");
		click(window.getContentPane(), "Remove Item(s)");
		assertEquals("Are you sure you want to remove this?", answer.messages().get(0));
		assertEquals(before, tree(list));
		
		select(list, "Saturday, December 12 2026");
		answer = new DialogAnswer(null, "Yes");
		click(window.getContentPane(), "Remove Item(s)");
		answer.messages();
		assertEquals("Groceries\n" +
			" Other\n" +
			"  Flour -- 1.0 kg\n", tree(list));
	}
	
	@Test
	public void removeTakesARecipeAnIngredientOrTheOtherGroupOfTheView() throws Exception
	{
		list.add(new Recipe(1, "Pancakes"), "", DAY);
		list.add(new Ingredient(4, "Sugar"), "", DAY, 0, 1);
		list.add(new Ingredient(1, "Flour"), "", null, 1, 4);
		list.add(new Recipe(1, "Pancakes"), "", null);
		
		// Two Yes answers are queued, one for each remove.
		DialogAnswer answer = new DialogAnswer(null, "Yes", "Yes");
		// Only the dated Pancakes is removed; the undated one stays under Other.
		select(list, "Saturday, December 12 2026", "Pancakes");
		click(window.getContentPane(), "Remove Item(s)");
		select(list, "Saturday, December 12 2026", "Sugar");
		click(window.getContentPane(), "Remove Item(s)");
		answer.messages();
		assertEquals("Groceries\n" +
			" Other\n" +
			"  Pancakes\n" +
			"   Flour -- 250.0 g\n" +
			"   Eggs -- 2.0 ea\n" +
			"   Milk -- 500.0 ml\n" +
			"  Flour -- 1.0 kg\n", tree(list));
		
		// by Recipe, Other holds the ingredients added on their own, dated or not
		list.add(new Ingredient(4, "Sugar"), "", DAY, 0, 1);
		list.setView(teldeZaRoot.RECIPE);
		answer = new DialogAnswer(null, "Yes");
		select(list, "Other");
		click(window.getContentPane(), "Remove Item(s)");
		answer.messages();
		assertEquals("Groceries\n" +
			" Pancakes\n" +
			"  Flour -- 250.0 g\n" +
			"  Eggs -- 2.0 ea\n" +
			"  Milk -- 500.0 ml\n", tree(list));
		
		// by Date, Other holds what has no date
		list.add(new Ingredient(4, "Sugar"), "", DAY, 0, 1);
		list.setView(teldeZaRoot.DATE);
		answer = new DialogAnswer(null, "Yes");
		select(list, "Other");
		click(window.getContentPane(), "Remove Item(s)");
		answer.messages();
		assertEquals("Groceries\n" +
			" Saturday, December 12 2026\n" +
			"  Sugar\n", tree(list));
	}
	
	@Test
	public void clearEmptiesTheListAfterYes() throws Exception
	{
		list.add(new Recipe(1, "Pancakes"), "", DAY);
		list.add(new Ingredient(4, "Sugar"), "", null, 0, 1);
		
		DialogAnswer answer = new DialogAnswer(null, "Yes");
		click(window.getContentPane(), "Clear List");
		assertEquals("Are you sure you want to clear the list?", answer.messages().get(0));
		assertEquals("Groceries\n", tree(list));
	}
	
	@Test
	public void helpContentsOpensTheShippedPage()
	{
		click(window.getJMenuBar(), "Help", "Contents");
		// Contents shows the help browser opened at the page with ID "using".
		assertTrue(window.hb.isDisplayed());
		assertEquals("using", window.hb.getCurrentID().id);
	}
	
	@Test
	public void aHelpSetThatFailsToLoadLeavesTheRestOfTheWindow()
	{
		// for this locale the test resources hold a table of contents where the help set should be
		Locale.setDefault(new Locale("xx"));
		window = new MainWindow(list);
		list.add(new Ingredient(1, "Flour"), "", DAY, 500, 3);
		click(window.getContentPane(), "Item");
		assertEquals("Groceries\n Flour -- 500.0 g\n", tree(list));
		click(window.getJMenuBar(), "Help", "Contents");
		assertEquals(null, window.hb);
	}
}
