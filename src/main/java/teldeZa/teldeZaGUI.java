/*
 * Abstract Swing base frame that subclasses fill in, sharing the list tree, the database and two
 * combo boxes. Each display method builds a dialog around the shared list, centres it over this
 * frame and shows it. isNewName checks a proposed name against a table before creation, and
 * createImageIcon loads icons from the class path.
 */
package teldeZa;

import java.awt.event.ActionListener;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class teldeZaGUI extends JFrame implements ActionListener
{
	/**
	 * The tree shared with every dialog opened from this frame; it must be set before any display
	 * method is called.
	 */
	teldeZaList list;
	teldeZaDB database;
	JComboBox ingredientBox;
	JComboBox recipesBox;
	
	protected void displayAddItemWindow()
	{
		final AddItemWindow anAddItemWindow;

		anAddItemWindow = new AddItemWindow(list);
        anAddItemWindow.setLocationRelativeTo(this);
		anAddItemWindow.setVisible(true);
	}
	
	protected void displayManageRecipesWindow()
	{
		final ManageRecipesWindow aManageRecipesWindow;

		aManageRecipesWindow = new ManageRecipesWindow(list);
        aManageRecipesWindow.setLocationRelativeTo(this);
		aManageRecipesWindow.setVisible(true);
	}
	
	protected void displayManageIngredientsWindow()
	{
		final ManageIngredientsWindow aManageIngredientsWindow;

		aManageIngredientsWindow = new ManageIngredientsWindow(list);
        aManageIngredientsWindow.setLocationRelativeTo(this);
		aManageIngredientsWindow.setVisible(true);
	}
	
	protected void displayCreateRecipeWindow()
	{
		final CreateRecipeWindow aCreateRecipeWindow;
		// The create dialogs also receive the matching combo box, unlike the manage and add
		// dialogs.
		aCreateRecipeWindow = new CreateRecipeWindow(list, recipesBox);
        aCreateRecipeWindow.setLocationRelativeTo(this);
		aCreateRecipeWindow.setVisible(true);
	}
	
	protected void displayCreateIngredientWindow()
	{
		final CreateIngredientWindow aCreateIngredientWindow;

		aCreateIngredientWindow = new CreateIngredientWindow(list, ingredientBox);
        aCreateIngredientWindow.setLocationRelativeTo(this);
		aCreateIngredientWindow.setVisible(true);
	}
	
	/**
	 * Refuses, with an error dialog, an empty name or one that the table holds already
	 * @param table Recipe or Ingredient
	 */
	protected boolean isNewName(String table, String name) throws SQLException
	{
		// A null name would throw here, not return false.
		if (name.equals(""))
		{
			JOptionPane.showMessageDialog(this,
				"Name is a required field.\nPlease enter a name.",
				"teldeZa Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The table name is concatenated into the SQL, so only fixed table names may be passed;
		// the user's name goes to database.prepare for the ? placeholder.
		ResultSet rs = database.prepare(new StringBuffer("SELECT Name FROM ").append(table)
			.append(" WHERE Name = ?").toString(), name).executeQuery();
		if (rs.next())
		{
			JOptionPane.showMessageDialog(this,
				new StringBuffer("Error: ").append(table).append(" ")
				.append(rs.getString(1))
				.append(" already exists.\nPlease choose another name.")
				.toString(), "teldeZa Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Resolves the teldeZa.teldeZa class once and caches it; icon paths are resolved relative to
	 * that class's package.
	 */
	protected static ImageIcon createImageIcon(String path)
    {
		Class cls = cachedClass;

		if (cls == null) {
		  try {
			cls = Class.forName("teldeZa.teldeZa");
		  } catch (ClassNotFoundException e) {
			// Turns the checked exception into an error, so callers see no checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		  }
	
		  cachedClass = cls;
		}
        // A path without a leading slash is resolved relative to the teldeZa package.
        URL imgURL = cls.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println(new StringBuffer("Couldn't find file: ").append(path).toString());
            // Callers get null when the resource is missing and must handle a missing icon.
            return null;
        }
    }
	
	static Class cachedClass;
}
