package teldeZa;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * ManageRecipesWindow handles the case of letting the user
 *  modify a recipe whenever they choose to manage their recipes
 */

public class ManageRecipesWindow extends RecipeWindow {
	ManageRecipesWindow(teldeZaList list) {
		super(list);
		this.list = list;
		database = list.getDB();
		setTitle("teldeZa: Manage Recipes");
		setSize(400,525);
		
		//Add combobox (recipesBox) and populate it with recipes
		namePanel.setMinimumSize(new Dimension(320,65));
		namePanel.setMaximumSize(new Dimension(320,65));
		namePanel.setPreferredSize(new Dimension(320,65));
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.Y_AXIS));
		JPanel nameSubPanel = new JPanel();
		nameSubPanel.add(new JLabel("Select a recipe: "));
		Vector<Recipe> recipeVector = new Vector<Recipe>();
		try {
			// Unlike the ingredient window, recipes are not sorted, so the box follows whatever
			// order the database returns.
			ResultSet rs = database.query("SELECT ID, Name FROM Recipe;");
			while (rs.next()) {
				recipeVector.add(new Recipe(rs.getInt(1), rs.getString(2)));
			}
			rs.close();
		} catch (SQLException se) {
			System.out.println("Unable to get recipes from database. Error:");
			se.printStackTrace();
		}
		recipesBox = new JComboBox<Recipe>(recipeVector);
		recipesBox.addActionListener(this);
		recipesBox.setActionCommand("recipesBox");
		nameSubPanel.add(recipesBox);
		namePanel.add(nameSubPanel);
		//add buttons (delete, rename and create new)
		JPanel buttonSubPanel = new JPanel();
		buttonSubPanel.setLayout(new BoxLayout(buttonSubPanel, BoxLayout.X_AXIS));
		buttonSubPanel.setMinimumSize(new Dimension(320,25));
		buttonSubPanel.setMaximumSize(new Dimension(320,25));
		buttonSubPanel.setPreferredSize(new Dimension(320,25));
		buttonSubPanel.add(Box.createHorizontalGlue());
		//delete button
		JButton deleteRecipeButton = new JButton("Delete");
		deleteRecipeButton.addActionListener(this);
		deleteRecipeButton.setActionCommand("delete");
		deleteRecipeButton.setMnemonic(KeyEvent.VK_D);
		buttonSubPanel.add(deleteRecipeButton);
		buttonSubPanel.add(Box.createRigidArea(new Dimension(5,0)));
		//rename button
		JButton renameRecipeButton = new JButton("Rename");
		renameRecipeButton.addActionListener(this);
		renameRecipeButton.setActionCommand("rename");
		renameRecipeButton.setMnemonic(KeyEvent.VK_R);
		buttonSubPanel.add(renameRecipeButton);
		buttonSubPanel.add(Box.createRigidArea(new Dimension(5,0)));
		//create new button
		JButton addRecipeButton = new JButton("Create Recipe...");
		addRecipeButton.addActionListener(this);
		addRecipeButton.setActionCommand("Create Recipe");
		buttonSubPanel.add(addRecipeButton);
		namePanel.add(buttonSubPanel);
		
		//Get the recipe's ingredients
		if (recipesBox.getSelectedItem() != null)
			getIngredients((Recipe)recipesBox.getSelectedItem());
		
		mainPanel.add(namePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,5)));
		mainPanel.add(ingredientsPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,5)));
		mainPanel.add(descriptionPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,5)));
		mainPanel.add(instructionsPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,17)));
		mainPanel.add(buttonPanel);
		getContentPane().add(mainPanel);
		
		//Check for the recipe's description and instructions
		if (recipesBox.getSelectedItem() != null) {
			getDescription((Recipe)recipesBox.getSelectedItem());
			getInstructions((Recipe)recipesBox.getSelectedItem());
		}
	}//end constructor
	
	
	/**
	 * Fetch the ingredients of a recipe from the database and put it into
	 *  both a Vector and a JList
	 */
	public void getIngredients(Recipe recipe) {
		// The shared vector is cleared first so a failed query leaves an empty list instead of the
		// previous recipe's ingredients.
		ingredientVector.removeAllElements();
		try {
			//Fetch the recipe's ingredients
			String q = new StringBuffer("SELECT Ingredient.ID, Ingredient.Name, ")
				.append("Has.Amount, Has.UnitID FROM Ingredient, Has ")
				.append("WHERE Ingredient.ID = Has.IngredientID ")
				.append("AND Has.RecipeID = ").append(recipe.getID()).toString();
			ResultSet rs = database.query(q);
			
			//put this info into the Vector and JList
			while (rs.next()) {
				int ingredientID = rs.getInt(1);
				String ingredientName = rs.getString(2);
				double amount = rs.getDouble(3);
				// Each unit is built from its ID with the database, one per ingredient row.
				teldeZaUnit unit = new teldeZaUnit(rs.getInt(4), database);
				ingredientVector.add(new RecipeIngredient(ingredientID, ingredientName, amount, unit));
			}//end while( all ingredients )
			rs.close();
			// setListData is given the same vector that updateDatabase later compares against, so
			// edits made through the list are what get saved.
			ingredientList.setListData(ingredientVector);
		} catch (SQLException se) {
			System.out.println("Unable to get ingredients from database. Error:");
			se.printStackTrace();
		}//end try
	}//end getIngredients method
	
	
	/**
	 * Fetch the description of a recipe from the database
	 */
	public void getDescription(Recipe recipe) {
		try {
			ResultSet rs = database.query
				(new StringBuffer("SELECT Description FROM Recipe WHERE ID = ")
				.append(recipe.getID()).toString());
			// A missing recipe row makes getString throw, and the catch then clears the text area.
			rs.next();
			descArea.setText(rs.getString(1));
			rs.close();
		} catch (SQLException se) {
			System.out.println("Unable to get description from database. Error:");
			se.printStackTrace();
			descArea.setText("");
		}//end try
	}//end getDescription method
	
	
	/**
	 * Fetch the instructions of a recipe from the database
	 */
	public void getInstructions(Recipe recipe) {
		try {
			ResultSet rs = database.query
				(new StringBuffer("SELECT Directions FROM Recipe WHERE ID = ")
				.append(recipe.getID()).toString());
			rs.next();
			instructionsArea.setText(rs.getString(1));
			rs.close();
		} catch (SQLException se) {
			System.out.println("Unable to get directions from database. Error:");
			se.printStackTrace();
			instructionsArea.setText("");
		}//end try
	}//end getInstructions method
	
	
	
	/**
	 * Updates the database to match any changes made by the user
	 */
	public void updateDatabase() {
		// Saving works as a diff: rows in the old set but not the current one are deleted, and
		// rows in the current set but not the old one are inserted.
		Recipe recipe = (Recipe)recipesBox.getSelectedItem();
		if (recipe == null)
			return;
		
		//Get current ingredients from database for this recipe
		Vector<RecipeIngredient> oldIngredients = new Vector<RecipeIngredient>();
		try {
			// Recipe is listed in FROM without a join condition, so every ingredient row repeats
			// once per recipe; the old vector can hold duplicates, which only make the delete
			// below run more than once.
			String q = new StringBuffer("SELECT Ingredient.ID, Ingredient.Name, ")
				.append("Has.Amount, Unit.ID FROM Ingredient, Recipe, ")
				.append("Has, Unit WHERE Ingredient.ID = Has.IngredientID ")
				.append("AND HAS.UNITID = UNIT.ID AND Has.RecipeID = ")
				.append(recipe.getID()).toString();
			ResultSet rs = database.query(q);

			while (rs.next()) {
				int ingredientID = rs.getInt(1);
				String ingredientName = rs.getString(2);
				double amount = rs.getDouble(3);
				teldeZaUnit unit = new teldeZaUnit(rs.getInt(4), database);
				oldIngredients.add(new RecipeIngredient(ingredientID,
					ingredientName, amount, unit));
			}//end while( all ingredients )
			rs.close();
				
			//Remove old ingredients from the database
			for (int i=0; i<oldIngredients.size(); i++) {
				RecipeIngredient ingredient = oldIngredients.elementAt(i);
				//If this ingredient was removed or changed, delete its row
				// for this recipe
				if (!ingredientVector.contains(ingredient)) {
					// Deletes by recipe and ingredient ID only, so all rows for that ingredient in
					// this recipe go, not just the changed one.
					database.update(new StringBuffer("DELETE FROM Has WHERE RecipeID = ")
						.append(recipe.getID()).append(" AND IngredientID = ")
						.append(ingredient.getID()).append(";").toString());
				}//end if( ingredient has been changed or removed )
			}
			
			//add new/modified ingredients
			for (int i=0; i<ingredientVector.size(); i++) {
				RecipeIngredient ingredient = (RecipeIngredient)ingredientVector.elementAt(i);
				// An ingredient whose old row was deleted above is missing from the old vector by
				// value, so it is inserted again with its new amount and unit.
				if (!oldIngredients.contains(ingredient)) {
					database.update(new StringBuffer
						("INSERT INTO Has (RecipeID, IngredientID, Amount, UnitID) VALUES (")
						.append(recipe.getID()).append(", ").append(ingredient.getID()).append(", ")
						.append(ingredient.getAmount()).append(", ").append(ingredient.getUnit().getID())
						.append(");").toString());
				}//end if( ingredient does not yet exist or has been changed )
			}//end for( all ingredients )

			//Update the description and instructions
			database.update(new StringBuffer("UPDATE Recipe SET Description = '")
				.append(descArea.getText().replaceAll("'","''"))
				.append("', Directions = '")
				.append(instructionsArea.getText().replaceAll("'","''"))
				.append("' WHERE ID = '").append(recipe.getID()).append("';").toString());
			// Shown only when every statement above succeeded; a failure partway can leave some
			// ingredient rows already changed.
			JOptionPane.showMessageDialog(this,"Database updated");
		} catch (SQLException se) {
			System.out.println("Unable to update database. Error:");
			se.printStackTrace();
		}//end try
	}//end updateDatabase method
	
	
	/**
	 * Renames the currently selected recipe
	 */
	public void renameRecipe() {
		//Get the new name from the user
		String inputValue = JOptionPane.showInputDialog(new StringBuffer
			("Enter the new name for ").append(recipesBox.getSelectedItem())
					.toString());
		// Cancelling the dialog returns null and skips the rename entirely.
		if (inputValue != null) {
			//Make sure the recipe name will be unique
			try {
				String cleanName = inputValue;
				cleanName = cleanName.replaceAll("'","''");
				String q = new StringBuffer
					("SELECT Name FROM Recipe where Name = '")
					.append(cleanName).append("'").toString();
				ResultSet rs = database.query(q); 
				// The error shows the stored name from the result set, not the escaped input.
				if (rs.next()) {
					JOptionPane.showMessageDialog(mainPanel,
						new StringBuffer("Error: Recipe ")
						.append(rs.getString(1))
						.append(" already exists.\nPlease choose another name.")
						.toString(), "teldeZa Error", JOptionPane.ERROR_MESSAGE);
						rs.close();
						return;
				} //end if( name already exists )
				rs.close();
				
				//Rename the recipe
				q = new StringBuffer("UPDATE Recipe SET Name = '")
					.append(cleanName).append("' WHERE ID = '")
					.append(((Recipe)recipesBox.getSelectedItem()).getID())
					.append("'").toString();
				database.update(q);
			} catch (SQLException se) {
				System.out.println("Error: ManageRecipesWindow::renameRecipe");
				se.printStackTrace();
				return;
			}//end try
			
			// These are read after the database step, so the box is updated only when the SQL
			// update succeeded.
			int recipeID = ((Recipe)recipesBox.getSelectedItem()).getID();
			int n = recipesBox.getSelectedIndex();
			//Update the GUI
			recipesBox.removeItemAt(n);
			recipesBox.insertItemAt(new Recipe(recipeID,
				inputValue), n);
			recipesBox.setSelectedIndex(n);
			// The shopping list is refreshed so it shows the new recipe name.
			list.update();
		}//end if( user entered a name )
	}//end renameRecipe method
	
	
	/**
	 * Deletes this recipe from the database and its contents from
	 *  the window
	 */
	public void deleteRecipe() {
		Recipe recipe = (Recipe)recipesBox.getSelectedItem();
		int n = JOptionPane.showConfirmDialog(mainPanel,
			new StringBuffer("Are you sure you want to delete recipe ")
			.append(recipe).append("?\n")
			.append("This will also delete it from all shopping lists.")
			.toString(), "Delete Confirmation",
			JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
			//Delete the recipe from the database and from all the shopping lists
			try {
				// Shopping list rows go first so none refer to a deleted recipe; rows in Has for
				// this recipe are not removed here.
				String q = new StringBuffer
					("DELETE FROM RecipeList WHERE RecipeID = '")
					.append(recipe.getID()).append("'").toString();
				database.update(q);
				q = new StringBuffer("DELETE FROM Recipe WHERE ID = '")
				.append(recipe.getID()).append("'").toString();
				database.update(q);
				//remove this recipe from the recipe list combo box once it is deleted
				recipesBox.removeItem(recipe);
			} catch (SQLException se) {
				System.out.println("Error: ManageRecipesWindow::deleteRecipe");
				se.printStackTrace();
			}//end try
			
			list.update();
		}//end if( deletion is confirmed
	}//end deleteRecipe method
	
	
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		
		if (e.getActionCommand().equals("Create Recipe")) {
			displayCreateRecipeWindow();
		} else if (e.getActionCommand().equals("recipesBox") && recipesBox.getSelectedItem() != null) {
			// Changing the selection reloads all three panels so they match the chosen recipe.
			getIngredients((Recipe)recipesBox.getSelectedItem());
			getDescription((Recipe)recipesBox.getSelectedItem());
			getInstructions((Recipe)recipesBox.getSelectedItem());
		} else if (e.getActionCommand().equals("rename") && recipesBox.getSelectedItem() != null) {
			renameRecipe();
		} else if (e.getActionCommand().equals("delete") && recipesBox.getSelectedItem() != null) {
			deleteRecipe();
		}
	}//end actionPerformed method
}//end ManageRecipesWindow class
