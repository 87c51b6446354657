/*
 * Exercises the Manage Recipes window against the starter database, whose only recipe, Pancakes
 * (ID 1), needs 250 g of Flour, 2 eggs and 500 ml of Milk. Tests open the window from the main
 * menu, edit its fields or ingredient list, press its buttons and check the RECIPE and HAS rows,
 * the combo box and, for rename and delete, the main window's list tree. The same addIngredient
 * steps drive both the manage window and the Create Recipe window, which share the RecipeWindow
 * controls.
 */
package teldeZa;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;

import org.junit.Test;

public class ManageRecipesWindowTest extends teldeZaTestCase
{
	private ManageRecipesWindow open()
	{
		click(window.getJMenuBar(), "Tools", "Manage Recipes...");
		return (ManageRecipesWindow)showing(ManageRecipesWindow.class);
	}
	
	/**
	 * @return the rows of the query with these values, a line each, their columns joined by spaces
	 */
	private String stored(String q, Object... values) throws Exception
	{
		StringBuffer text = new StringBuffer();
		ResultSet rs = db.prepare(q, values).executeQuery();
		while (rs.next())
		{
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				text.append(i > 1 ? " " : "").append(rs.getString(i));
			text.append("\n");
		}
		return text.toString();
	}
	
	/**
	 * The box and unit indexes are positions in that window's combo boxes, not database IDs.
	 */
	private void addIngredient(RecipeWindow w, int ingredient, String amount, int unit)
	{
		w.ingredientBox.setSelectedIndex(ingredient);
		w.amountField.setText(amount);
		w.unitBox.setSelectedIndex(unit);
		click(w.getContentPane(), "Add");
	}
	
	@Test
	public void pickingShowsTheRecipeAndSaveStoresIt() throws Exception
	{
		ManageRecipesWindow manage = open();
		// Index 0 is Pancakes, the one stored recipe.
		manage.recipesBox.setSelectedIndex(0);
		assertEquals("[Flour -- 250.0 g, Eggs -- 2.0 ea, Milk -- 500.0 ml]", manage.ingredientVector.toString());
		assertEquals("Thin pancakes", manage.descArea.getText());
		assertEquals("Whisk everything together and fry in a hot pan.", manage.instructionsArea.getText());
		
		// Index 2 is Milk; the added line is box index 3 (ingredient 4) at 50 with unit index 2,
		// which the HAS rows below show stored as UNITID 3.
		manage.ingredientList.setSelectedIndex(2);
		click(manage.getContentPane(), "Remove");
		addIngredient(manage, 3, "50", 2);
		manage.descArea.setText("Sweet pancakes");
		DialogAnswer answer = new DialogAnswer(null, "OK");
		click(manage.getContentPane(), "Save");
		assertEquals("Database updated", answer.messages().get(0));
		
		// Milk's row for ingredient 3 is gone and the new row follows the kept two.
		assertEquals("1 250.0 3\n2 2.0 1\n4 50.0 3\n",
			stored("SELECT INGREDIENTID, AMOUNT, UNITID FROM HAS WHERE RECIPEID = 1 ORDER BY INGREDIENTID"));
		assertEquals("Sweet pancakes\n", stored("SELECT DESCRIPTION FROM RECIPE WHERE ID = 1"));
	}
	
	@Test
	public void opensWithNoRecipeStored() throws Exception
	{
		db.update("DELETE FROM HAS");
		db.update("DELETE FROM RECIPE");
		ManageRecipesWindow manage = open();
		assertEquals(0, manage.recipesBox.getItemCount());
		// With no recipe stored, nothing fills the ingredient list.
		assertEquals(0, manage.ingredientVector.size());
	}
	
	@Test
	public void addRefusesAnEmptyAmount() throws Exception
	{
		ManageRecipesWindow manage = open();
		DialogAnswer answer = new DialogAnswer(null, "OK");
		addIngredient(manage, 3, "", 2);
		assertEquals("Amount is a required field.\nPlease enter an amount.", answer.messages().get(0));
		// The recipe shown on opening keeps its three ingredients because the empty amount is
		// refused.
		assertEquals(3, manage.ingredientVector.size());
	}
	
	@Test
	public void renameStoresTheNameAndRefusesAStoredOne() throws Exception
	{
		// Puts the recipe on the shown list so the rename can be checked in the tree as well.
		list.add(new Recipe(1, "Pancakes"), "", DAY);
		ManageRecipesWindow manage = open();
		DialogAnswer answer = new DialogAnswer("Crepes", "OK");
		click(manage.getContentPane(), "Rename");
		answer.messages();
		assertEquals("Crepes\n", stored("SELECT NAME FROM RECIPE"));
		assertEquals("Crepes", manage.recipesBox.getSelectedItem().toString());
		// The first node under the root's first child is the recipe's node in the list tree.
		assertEquals("Crepes", list.getModel().getChild(list.getModel().getChild(list.getModel().getRoot(), 0), 0).toString());
		
		// Renaming to the name it already has is refused as well; the refusal is the second
		// dialog.
		answer = new DialogAnswer("Crepes", "OK", "OK");
		click(manage.getContentPane(), "Rename");
		assertEquals("Error: Recipe Crepes already exists.\nPlease choose another name.",
			answer.messages().get(1));
	}
	
	@Test
	public void deleteAlsoLeavesEveryList() throws Exception
	{
		list.add(new Recipe(1, "Pancakes"), "", DAY);
		// A row on another list, which the delete must clear too.
		db.update("INSERT INTO RECIPELIST VALUES(null, 1, 2, '', null)");
		ManageRecipesWindow manage = open();
		DialogAnswer answer = new DialogAnswer(null, "Yes");
		click(manage.getContentPane(), "Delete");
		answer.messages();
		
		assertEquals("", stored("SELECT NAME FROM RECIPE"));
		assertEquals("", stored("SELECT ID FROM RECIPELIST"));
		assertEquals("Groceries\n", tree(list));
		assertEquals(0, manage.recipesBox.getItemCount());
	}
	
	@Test
	public void createRecipeStoresItWithItsIngredients() throws Exception
	{
		ManageRecipesWindow manage = open();
		click(manage.getContentPane(), "Create Recipe...");
		CreateRecipeWindow create = (CreateRecipeWindow)showing(CreateRecipeWindow.class);
		create.nameField.setText("Omelette");
		create.instructionsArea.setText("Beat and fry.");
		// Index 1 of the create window's ingredient box is Eggs, stored with unit index 1 as
		// UNITID 1.
		addIngredient(create, 1, "3", 1);
		
		click(create.getContentPane(), "Create New...");
		CreateIngredientWindow createIngredient = (CreateIngredientWindow)showing(CreateIngredientWindow.class);
		createIngredient.nameField.setText("Cheese");
		click(createIngredient.getContentPane(), "Save");
		// Cheese, just created in the nested window, was appended at index 4 of the create
		// window's box.
		addIngredient(create, 4, "100", 2);
		click(create.getContentPane(), "Save");
		
		// The new recipe follows Pancakes in the manage window's box.
		assertEquals("Omelette", manage.recipesBox.getItemAt(1).toString());
		int id = ((Recipe)manage.recipesBox.getItemAt(1)).getID();
		assertEquals("Omelette Beat and fry.\n", stored("SELECT NAME, DIRECTIONS FROM RECIPE WHERE ID = ?", id));
		// Sorting by amount puts 3.0 before 100.0, so the row order is fixed.
		assertEquals("Eggs 3.0 1\nCheese 100.0 3\n", stored("SELECT INGREDIENT.NAME, AMOUNT, UNITID " +
			"FROM HAS, INGREDIENT WHERE INGREDIENTID = INGREDIENT.ID AND RECIPEID = ? ORDER BY AMOUNT", id));
	}
}
