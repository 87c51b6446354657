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
 * ManageIngredientsWindow handles the case of letting the user
 *  modify an ingredient whenever they choose to manage their ingredients.
 */

public class ManageIngredientsWindow extends IngredientWindow {	
	/**
	 * Constructor calls super and then configures the GUI
	 */
	ManageIngredientsWindow(teldeZaList list) {
		// The parent constructor runs before the fields below are set, so anything it does cannot
		// use this list or database yet.
		super(list);
		this.list = list;
		database = list.getDB();
		
		setSize(350,242);
		setTitle("teldeZa: Manage Ingredients");
		
		//Make the PaneL containing the name and the combo box
		namePanel.setMinimumSize(new Dimension(320,65));
		namePanel.setMaximumSize(new Dimension(320,65));
		namePanel.setPreferredSize(new Dimension(320,65));
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.Y_AXIS));
		JPanel nameSubPanel = new JPanel();
		nameSubPanel.add(new JLabel("Select one: "));
		//Create the combo box and populate it with all of the ingredients
		Vector<Ingredient> ingredientVector = new Vector<Ingredient>();
		try {
			// Sorted by name so the combo box lists ingredients alphabetically; on a query failure
			// the box is simply left empty.
			ResultSet rs = database.query("SELECT ID, Name FROM Ingredient ORDER BY Name;");
			while (rs.next()) {
				ingredientVector.add(new Ingredient(rs.getInt(1), rs.getString(2)));
			}
		} catch (SQLException se) {
			System.out.println("Unable to get ingredients from database. Error:");
			se.printStackTrace();
		}
		ingredientBox = new JComboBox<Ingredient>(ingredientVector);
		ingredientBox.addActionListener(this);
		ingredientBox.setActionCommand("ingredientBox");
		nameSubPanel.add(ingredientBox);
		namePanel.add(nameSubPanel);
		namePanel.add(Box.createRigidArea(new Dimension(0,5)));
		//Add buttons in the subpanel
		JPanel buttonSubPanel = new JPanel();
		buttonSubPanel.setLayout(new BoxLayout(buttonSubPanel, BoxLayout.X_AXIS));
		buttonSubPanel.add(Box.createHorizontalGlue());
		//Delete button
		JButton deleteIngredientButton = new JButton("Delete");
		deleteIngredientButton.addActionListener(this);
		deleteIngredientButton.setActionCommand("delete");
		deleteIngredientButton.setMnemonic(KeyEvent.VK_D);
		buttonSubPanel.add(deleteIngredientButton);
		buttonSubPanel.add(Box.createRigidArea(new Dimension(5,0)));
		//Rename button
		JButton renameIngredientButton = new JButton("Rename");
		renameIngredientButton.addActionListener(this);
		renameIngredientButton.setActionCommand("rename");
		renameIngredientButton.setMnemonic(KeyEvent.VK_R);
		buttonSubPanel.add(renameIngredientButton);
		buttonSubPanel.add(Box.createRigidArea(new Dimension(5,0)));
		//Create New button
		JButton addIngredientButton = new JButton("Create New...");
		addIngredientButton.addActionListener(this);
		addIngredientButton.setActionCommand("Create New");
		addIngredientButton.setMnemonic(KeyEvent.VK_C);
		buttonSubPanel.add(addIngredientButton);
		//Finish adding buttons to the namePanel
		namePanel.add(buttonSubPanel);
		
		//Check for the ingredient's description
		if (ingredientBox.getSelectedItem() != null)
			getDescription((Ingredient)ingredientBox.getSelectedItem());
		mainPanel.add(namePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,5)));
		mainPanel.add(descriptionPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,17)));
		mainPanel.add(buttonPanel);
		getContentPane().add(mainPanel);
	}//end constructor
	
	
	/**
	 * Fetch the description of an ingredient from the database
	 */
	public void getDescription(Ingredient ingredient) {
		try {
			ResultSet rs = database.query
				(new StringBuffer("SELECT Description FROM Ingredient WHERE ID = '")
				.append(ingredient.getID()).append("';").toString());
			// The result of next is not checked; if no row matches, getString throws and the catch
			// clears the description.
			rs.next();
			descArea.setText(rs.getString(1));
		} catch (SQLException se) {
			System.out.println("Unable to get description from database. Error:");
			se.printStackTrace();
			descArea.setText("");
		}//end try
		descArea.repaint();
	}//end getDescription method
	
	
	/**
	 * Updates the database to match any changes made by the user
	 */
	public void updateDatabase() {
		if (ingredientBox.getSelectedItem() == null)
			return;
		try {
			// Single quotes are doubled so names and descriptions containing apostrophes still
			// form valid SQL literals.
			database.update(new StringBuffer("UPDATE Ingredient SET Description = '")
				.append(descArea.getText()
				.replaceAll("'","''")).append("' WHERE Name = '")
				.append(ingredientBox.getSelectedItem().toString()
				.replaceAll("'","''")).append("';").toString());
			JOptionPane.showMessageDialog(this,"Database updated");
		} catch (SQLException se) {
			System.out.println("Unable to write to database. Error:");
			se.printStackTrace();
		}//end try
	}//end updateDatabase
	
	
	
	//Delete an ingredient from the database and from all of the
	// shopping lists.
	private void deleteIngredient() {
		int n = JOptionPane.showConfirmDialog(mainPanel,
			new StringBuffer("Are you sure you want to delete ingredient ")
			.append(ingredientBox.getSelectedItem()).append("?\n")
			.append("This will also delete it from all shopping lists.")
			.toString(), "Delete Confirmation",
			JOptionPane.YES_NO_OPTION);
			
		// Anything but an explicit Yes, including closing the dialog, leaves the ingredient
		// untouched.
		if (n == JOptionPane.YES_OPTION) {
			//Check to see if this ingredient is in use by a recipe
			try {
				String q = new StringBuffer
					("SELECT Recipe.Name FROM Recipe, Ingredient, Has ")
					.append("WHERE Recipe.ID = Has.RecipeID AND ")
					.append("Has.IngredientID = Ingredient.ID AND ")
					.append("Ingredient.ID = '")
					.append(((Ingredient)ingredientBox.getSelectedItem()).getID())
					.append("'").toString();
				ResultSet rs = database.query(q); 
				// Any single matching recipe is enough to block the delete; the ingredient must
				// first be removed from every recipe that has it.
				if (rs.next()) {
					JOptionPane.showMessageDialog(mainPanel,
						new StringBuffer("Error: ")
						.append(ingredientBox.getSelectedItem())
						.append(" is required by a recipe.  It cannot be deleted.")
						.toString(), "teldeZa Error", JOptionPane.ERROR_MESSAGE);
						// Returning here keeps the ingredient in the database and in the combo
						// box.
						return;
				} //end if( recipe exists for ingred. )
			} catch (SQLException se) {
				// If the recipe check itself fails, the ingredient is not deleted.
				System.out.println("Error: ManageIngredientsWindow::deleteIngredient (1)");
				se.printStackTrace();
				return;
			}//end try
			
			//Delete the ingredient from the ingredient table and from all shopping lists
			try {
				int ingredientID = ((Ingredient)ingredientBox.getSelectedItem()).getID();
				// Shopping list rows are removed before the ingredient row so no list entry is
				// left pointing at a missing ingredient.
				String q = new StringBuffer("DELETE FROM IngredientList WHERE IngredientID = '")
					.append(ingredientID).append("'").toString();
				database.update(q);
				q = new StringBuffer("DELETE FROM Ingredient WHERE ID = '")
					.append(ingredientID).append("'").toString();
				database.update(q);
				// The item is removed from the box only once the delete succeeded.
				ingredientBox.removeItem(ingredientBox.getSelectedItem());
			} catch (SQLException se) {
				System.out.println("Error: ManageIngredientsWindow::deleteIngredient (2)");
				se.printStackTrace();
			}//end try
			// Refreshes the shopping list so it no longer shows the deleted ingredient.
			list.update();
		}//end if( ingredient deletion is confirmed )
	}//end deleteIngredient method
	
	
	
	//Rename an ingredient to the user's input (exits if no string is given)
	private void renameIngredient() {
		String inputValue = JOptionPane.showInputDialog(new StringBuffer
			("Enter the new name for ").append(ingredientBox.getSelectedItem())
					.toString());
		Ingredient ingredient = (Ingredient)ingredientBox.getSelectedItem();
		// A null input means the user cancelled; an empty string is still accepted as a new name.
		if (inputValue != null) {
			//Make sure the ingredient name will be unique
			try {
				String cleanName = inputValue; //new string to be added
				// Quotes are doubled for the SQL only; the unescaped input is what the combo box
				// shows afterwards.
				cleanName = cleanName.replaceAll("'","''");
				String q = new StringBuffer
					("SELECT Name FROM Ingredient WHERE Name = '")
					.append(cleanName)
					.append("'").toString();
				ResultSet rs = database.query(q);
				// The uniqueness check is an exact match, so a name differing only in case may
				// pass depending on the database's collation.
				if (rs.next()) {
					JOptionPane.showMessageDialog(mainPanel,
						new StringBuffer("Error: Ingredient ")
						.append(rs.getString(1))
						.append(" already exists.\nPlease choose another name.")
						.toString(), "teldeZa Error", JOptionPane.ERROR_MESSAGE);
						rs.close();
						return;
				} //end if( name already exists )
				rs.close();
				
				//Rename the ingredient
				q = new StringBuffer("UPDATE Ingredient SET Name = '")
					.append(cleanName).append("' WHERE ID = ")
					.append(ingredient.getID()).toString();
				database.update(q);
			} catch (SQLException se) {
				System.out.println("Error: ManageIngredientsWindow::renameIngredient");
				se.printStackTrace();
				return;
			}//end try

			//Update the GUI
			int n = ingredientBox.getSelectedIndex();
			ingredientBox.removeItemAt(n);
			ingredientBox.insertItemAt(new Ingredient(ingredient.getID(),
				inputValue), n);
			ingredientBox.setSelectedIndex(n);
		}//end if( user entered a name )
	}//end renameIngredient method
	
	
	public void actionPerformed(ActionEvent e) {
		// The parent handles its own commands first, such as the shared buttons in buttonPanel.
		super.actionPerformed(e);
		if (e.getActionCommand().equals("Create New")) {
			displayCreateIngredientWindow();
		} else if (e.getActionCommand().equals("ingredientBox") && ingredientBox.getSelectedItem() != null) {
			getDescription((Ingredient)ingredientBox.getSelectedItem());
		} else if (e.getActionCommand().equals("delete") && ingredientBox.getSelectedItem() != null) {
			deleteIngredient();
		} else if (e.getActionCommand().equals("rename") && ingredientBox.getSelectedItem() != null) {
			renameIngredient();
		}//end if-else if ( which command )
	}//end actionPerformed method
}//end ManageIngredientsWindow class
