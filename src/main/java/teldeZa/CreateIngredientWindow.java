package teldeZa;

import java.awt.Dimension;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * CreateIngredientWindow lets the user store a new ingredient, which is
 *  then added to the combo box that the window was given
 */

public class CreateIngredientWindow extends IngredientWindow {
	JTextField nameField;
	
	CreateIngredientWindow(teldeZaList list, JComboBox ingredientBox) {
		super(list);
		// super(list) doesn't set the list or database, so they are set here before Save can run.
		this.list = list;
		database = list.getDB();
		this.ingredientBox = ingredientBox;
		
		setSize(350,210);
		setTitle("teldeZa: Create Ingredient");
		
		namePanel.setMinimumSize(new Dimension(320,30));
		namePanel.setMaximumSize(new Dimension(320,30));
		namePanel.setPreferredSize(new Dimension(320,30));
		namePanel.add(new JLabel("Name: "));
		nameField = new JTextField();
		namePanel.add(nameField);
		
		mainPanel.add(namePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,5)));
		mainPanel.add(descriptionPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,17)));
		mainPanel.add(buttonPanel);
		getContentPane().add(mainPanel);
	}//end constructor
	
	
	/**
	 * Stores the new ingredient and adds it to the ingredient box
	 */
	public void updateDatabase() {
		String name = nameField.getText();
		try {
			// When the name is not new, nothing is stored and the window stays open.
			if (!isNewName("Ingredient", name))
				return;
			
			database.prepare("INSERT INTO Ingredient (Name, Description) VALUES (?, ?)",
				name, descArea.getText()).executeUpdate();
			// IDENTITY() gives the ID of the row just inserted on this connection, so it must run
			// before any other insert.
			ResultSet rs = database.query("CALL IDENTITY()");
			rs.next();
			// The caller's box shows the new ingredient without reloading.
			ingredientBox.addItem(new Ingredient(rs.getInt(1), name));
			dispose();
		} catch (SQLException se) {
			System.out.println("Error: CreateIngredientWindow::updateDatabase");
			se.printStackTrace();
		}//end try
	}//end updateDatabase method
}//end CreateIngredientWindow class
