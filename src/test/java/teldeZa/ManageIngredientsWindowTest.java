/*
 * Exercises the Manage Ingredients window against the in-memory starter database, whose four
 * ingredients include Flour as ID 1 with the description "Plain wheat flour" and Sugar as ID 4.
 * Each test opens the window from the main menu, acts on its controls and checks both the stored
 * INGREDIENT rows and the window's combo box. Confirmations and errors come up as modal dialogs,
 * so each test starts a DialogAnswer before the click that raises them.
 */
package teldeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;

import org.junit.Test;

public class ManageIngredientsWindowTest extends teldeZaTestCase
{
	/**
	 * The menu click runs on the test thread, so the window is already showing when it is looked
	 * up.
	 */
	private ManageIngredientsWindow open()
	{
		click(window.getJMenuBar(), "Tools", "Manage Ingredients...");
		return (ManageIngredientsWindow)showing(ManageIngredientsWindow.class);
	}
	
	/**
	 * Returns the first column of the first row only, or null when the query finds no row.
	 */
	private String stored(String q) throws Exception
	{
		ResultSet rs = db.query(q);
		return rs.next() ? rs.getString(1) : null;
	}
	
	@Test
	public void pickingShowsTheDescriptionAndSaveStoresIt() throws Exception
	{
		ManageIngredientsWindow manage = open();
		// Index 1 of the box holds Flour, the ingredient stored as ID 1.
		manage.ingredientBox.setSelectedIndex(1);
		assertEquals("Plain wheat flour", manage.descArea.getText());
		
		manage.descArea.setText("Rye flour");
		// Started before the click because the modal dialog holds the click until a button in it
		// is pressed; null means no text is typed.
		DialogAnswer answer = new DialogAnswer(null, "OK");
		click(manage.getContentPane(), "Save");
		assertEquals("Database updated", answer.messages().get(0));
		assertEquals("Rye flour", stored("SELECT DESCRIPTION FROM INGREDIENT WHERE ID = 1"));
	}
	
	@Test
	public void opensWithNoIngredientStored() throws Exception
	{
		db.update("DELETE FROM HAS");
		db.update("DELETE FROM INGREDIENT");
		ManageIngredientsWindow manage = open();
		// With no stored ingredient the box is empty and the description area stays blank.
		assertEquals(0, manage.ingredientBox.getItemCount());
		assertEquals("", manage.descArea.getText());
	}
	
	@Test
	public void renameStoresTheNameAndRefusesAStoredOne() throws Exception
	{
		ManageIngredientsWindow manage = open();
		manage.ingredientBox.setSelectedIndex(1);
		// "Rye" goes into the rename dialog's text field, and its OK closes it.
		DialogAnswer answer = new DialogAnswer("Rye", "OK");
		click(manage.getContentPane(), "Rename");
		// Called only to wait until the dialog is answered before the database is read.
		answer.messages();
		assertEquals("Rye", stored("SELECT NAME FROM INGREDIENT WHERE ID = 1"));
		assertEquals("Rye", manage.ingredientBox.getSelectedItem().toString());
		
		// Two dialogs come in turn: the name prompt, then the refusal, so the refusal is message
		// 1.
		answer = new DialogAnswer("Eggs", "OK", "OK");
		click(manage.getContentPane(), "Rename");
		assertEquals("Error: Ingredient Eggs already exists.\nPlease choose another name.",
			answer.messages().get(1));
		assertEquals("Rye", stored("SELECT NAME FROM INGREDIENT WHERE ID = 1"));
	}
	
	@Test
	public void renameKeepsTheOnlyIngredientInTheBox() throws Exception
	{
		db.update("DELETE FROM HAS");
		// Only ID 4 is left, and Rename acts on the box's one item without an explicit selection.
		db.update("DELETE FROM INGREDIENT WHERE ID < 4");
		ManageIngredientsWindow manage = open();
		DialogAnswer answer = new DialogAnswer("Cane sugar", "OK");
		click(manage.getContentPane(), "Rename");
		answer.messages();
		assertEquals(1, manage.ingredientBox.getItemCount());
		assertEquals("Cane sugar", manage.ingredientBox.getSelectedItem().toString());
	}
	
	@Test
	public void deleteIsRefusedWhileARecipeUsesItAndElseLeavesEveryList() throws Exception
	{
		list.add(new Ingredient(4, "Sugar"), "", DAY, 0, 1);
		// A second list row for ingredient 4, so the delete must clear rows beyond the shown list.
		db.update("INSERT INTO INGREDIENTLIST VALUES(null, 4, 2, '', null, 1, 1)");
		ManageIngredientsWindow manage = open();
		
		manage.ingredientBox.setSelectedIndex(1);
		// "Yes" confirms the delete and "OK" dismisses the refusal that follows, because Flour is
		// in recipe 1.
		DialogAnswer answer = new DialogAnswer(null, "Yes", "OK");
		click(manage.getContentPane(), "Delete");
		assertEquals("Error: Flour is required by a recipe.  It cannot be deleted.", answer.messages().get(1));
		assertEquals("Flour", stored("SELECT NAME FROM INGREDIENT WHERE ID = 1"));
		
		// Index 3 holds ingredient 4, which no recipe uses.
		manage.ingredientBox.setSelectedIndex(3);
		answer = new DialogAnswer(null, "Yes");
		click(manage.getContentPane(), "Delete");
		answer.messages();
		assertEquals(null, stored("SELECT NAME FROM INGREDIENT WHERE ID = 4"));
		assertEquals(null, stored("SELECT ID FROM INGREDIENTLIST"));
		// Only the root remains once Sugar leaves the shown list.
		assertEquals("Groceries\n", tree(list));
		// The box drops from four items to three.
		assertEquals(3, manage.ingredientBox.getItemCount());
	}
	
	@Test
	public void createNewStoresAnIngredientThatShowsInTheBox() throws Exception
	{
		ManageIngredientsWindow manage = open();
		click(manage.getContentPane(), "Create New...");
		CreateIngredientWindow create = (CreateIngredientWindow)showing(CreateIngredientWindow.class);
		create.nameField.setText("Butter");
		create.descArea.setText("Salted butter");
		click(create.getContentPane(), "Save");
		
		assertFalse(create.isShowing());
		assertEquals("Salted butter", stored("SELECT DESCRIPTION FROM INGREDIENT WHERE NAME = 'Butter'"));
		// The new ingredient is appended after the four stored ones at index 4, and its object
		// carries the ID the database gave it.
		assertEquals("Butter", manage.ingredientBox.getItemAt(4).toString());
		assertEquals(stored("SELECT ID FROM INGREDIENT WHERE NAME = 'Butter'"),
			"" + ((Ingredient)manage.ingredientBox.getItemAt(4)).getID());
	}
	
	@Test
	public void createRefusesAnEmptyOrAStoredName() throws Exception
	{
		// Saving first with the name field left empty.
		click(open().getContentPane(), "Create New...");
		CreateIngredientWindow create = (CreateIngredientWindow)showing(CreateIngredientWindow.class);
		DialogAnswer answer = new DialogAnswer(null, "OK");
		click(create.getContentPane(), "Save");
		assertEquals("Name is a required field.\nPlease enter a name.", answer.messages().get(0));
		
		// Milk is one of the stored names, so this save is refused too.
		create.nameField.setText("Milk");
		answer = new DialogAnswer(null, "OK");
		click(create.getContentPane(), "Save");
		assertEquals("Error: Ingredient Milk already exists.\nPlease choose another name.",
			answer.messages().get(0));
		assertTrue(create.isShowing());
		// Neither refused save added a row, and the window stays open for another try.
		assertEquals("4", stored("SELECT COUNT(*) FROM INGREDIENT"));
	}
}
