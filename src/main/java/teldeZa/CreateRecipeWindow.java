package teldeZa;

import java.awt.Dimension;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * CreateRecipeWindow lets the user store a new recipe with its ingredients,
 *  which is then added to the combo box that the window was given
 */

public class CreateRecipeWindow extends RecipeWindow {
	JTextField nameField;
	
	CreateRecipeWindow(teldeZaList list, JComboBox recipesBox) {
		super(list);
		this.recipesBox = recipesBox;
		setTitle("teldeZa: Create Recipe");
		
		namePanel.setMinimumSize(new Dimension(320,30));
		namePanel.setMaximumSize(new Dimension(320,30));
		namePanel.setPreferredSize(new Dimension(320,30));
		namePanel.add(new JLabel("Name: "));
		nameField = new JTextField();
		namePanel.add(nameField);
		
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
	}//end constructor
	
	
	/**
	 * Stores the new recipe with its ingredients and adds it to the recipe box
	 */
	public void updateDatabase() {
		String name = nameField.getText();
		try {
			// A name already stored stops the save and keeps the window open.
			if (!isNewName("Recipe", name))
				return;
			
			database.prepare("INSERT INTO Recipe (Name, Description, Directions) VALUES (?, ?, ?)",
				name, descArea.getText(), instructionsArea.getText()).executeUpdate();
			// Read right after the Recipe insert, before the Has inserts, so it is the recipe's
			// ID.
			ResultSet rs = database.query("CALL IDENTITY()");
			rs.next();
			int recipeID = rs.getInt(1);
			
			// One Has row per ingredient; with no ingredients only the recipe itself is stored.
			for (int i=0; i<ingredientVector.size(); i++) {
				RecipeIngredient ingredient = (RecipeIngredient)ingredientVector.elementAt(i);
				database.prepare("INSERT INTO Has (RecipeID, IngredientID, Amount, UnitID) VALUES (?, ?, ?, ?)",
					recipeID, ingredient.getID(), ingredient.getAmount(),
					ingredient.getUnit().getID()).executeUpdate();
			}//end for( all ingredients )
			
			// The box is only updated, and the window only closed, after every insert succeeded;
			// an SQLException leaves both as they were.
			recipesBox.addItem(new Recipe(recipeID, name));
			dispose();
		} catch (SQLException se) {
			System.out.println("Error: CreateRecipeWindow::updateDatabase");
			se.printStackTrace();
		}//end try
	}//end updateDatabase method
}//end CreateRecipeWindow class
