/*
 * Builds the shared recipe form as a fixed 400 by 500 window with an ingredients section,
 * description and instructions areas and Save and Close buttons. The ingredient and unit choices
 * are filled from the Ingredient and UNIT tables through the database taken from the given list.
 * Every button reports to actionPerformed, which picks a handler by the button's action command.
 * Add and Remove edit ingredientVector, the data behind the on-screen ingredient list. Save defers
 * to the subclass's updateDatabase.
 */
package teldeZa;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The RecipeWindow is a partial implementation of teldeZaGUI that holds the
 * layout shared by the recipe windows.  It should not be instantiated directly.
 */
public abstract class RecipeWindow extends teldeZaGUI
{
	// Declare the variables
	JPanel mainPanel = new JPanel();
	JPanel namePanel = new JPanel();
	JPanel ingredientsPanel = new JPanel();
	JPanel instructionsPanel = new JPanel();
	JTextArea instructionsArea;
	JScrollPane instructionsScrollPane;
	JPanel descriptionPanel = new JPanel();
	JTextArea descArea;
	JScrollPane descScrollPane;
	JPanel buttonPanel = new JPanel();

	Vector ingredientVector;
	JList ingredientList;

	JComboBox unitBox;
	JTextField amountField;
	
	/**
	 * Initializes the RecipeWindow GUI, laying out the GUI elements, adding
	 * the Listeners and Actions, and defining the behaviour of the window
	 * @param list The list that this window is loading recipes from
	 */
	RecipeWindow(teldeZaList list)
	{
		// The list must be stored and the database taken from it before the queries below, since
		// both queries go through database; neither field is declared here, so both come from
		// teldeZaGUI.
		this.list = list;
		database = list.getDB();
		
		setSize(400, 500);
		// Resizing is off, so the fixed pixel sizes used for the panels below stay as laid out.
		setResizable(false);

		mainPanel.setLayout(new BoxLayout(mainPanel,  BoxLayout.Y_AXIS));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(12,12,11,11));

		namePanel.setVisible(true);
		namePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));

		ingredientsPanel.setMinimumSize(new Dimension(300, 120));
		ingredientsPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,200));
		// A preferred width of Integer.MAX_VALUE lets BoxLayout stretch this panel across the
		// whole width it is given, while the maximum keeps its height at 200.
		ingredientsPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 200));
		ingredientsPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		ingredientsPanel.setBorder(BorderFactory.createEtchedBorder());
		ingredientsPanel.setLayout(new BoxLayout(ingredientsPanel,
			BoxLayout.Y_AXIS));
		// This titled border replaces the plain etched border set just above, because setBorder
		// keeps only the last border given.
		ingredientsPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), "Ingredients"));
		ingredientVector = new Vector();
		// The JList is built over ingredientVector, but later changes to the vector appear only
		// after setListData is called again, as the add and remove methods do.
		ingredientList = new JList(ingredientVector);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setAlignmentX(Component.CENTER_ALIGNMENT);
		scrollPane.setBorder(BorderFactory.createEtchedBorder());
		scrollPane.setMinimumSize(new Dimension(320,100));
		scrollPane.setMaximumSize(new Dimension(320,100));
		scrollPane.setPreferredSize(new Dimension(320,100));
		
		scrollPane.getViewport().add(ingredientList);
		ingredientsPanel.add(scrollPane);
		ingredientsPanel.add(
			new JLabel("Select an ingredient to add:"));

		JPanel addIngredientPanel = new JPanel();
		addIngredientPanel.setLayout(new BoxLayout(addIngredientPanel,
			BoxLayout.X_AXIS));
		// This local vector holds every ingredient in the database. It only fills the choice box
		// and stays separate from the recipe's ingredients.
		Vector ingredients = new Vector();
		try
		{
			// If this query fails the catch only logs, so the choice box is built empty and
			// addIngredientToRecipe returns at its null check.
			ResultSet rs = database.query(
				"SELECT ID, Name FROM Ingredient;");
			while (rs.next())
			{
				ingredients.add(new Ingredient(rs.getInt(1),
					rs.getString(2)));
			}
		}
		catch (SQLException se)
		{
			System.out.println("Unable to get ingredients from database. Error:");
			se.printStackTrace();
		}
		// ingredientBox is not declared in this class, so it comes from teldeZaGUI.
		ingredientBox = new JComboBox(ingredients);
		ingredientBox.setMaximumSize(new Dimension(150,30));
		ingredientBox.setMinimumSize(new Dimension(150,30));
		ingredientBox.setPreferredSize(new Dimension(150, 30));
		addIngredientPanel.add(ingredientBox);
		addIngredientPanel.add(Box.createRigidArea(new Dimension(6, 0)));
		amountField = new JTextField();
		addIngredientPanel.add(amountField);
		Vector units = new Vector();
		try
		{
			// Units are sorted by abbreviation. Each teldeZaUnit is built from its ID and given
			// the database.
			ResultSet rs = database.query(
				"SELECT ID, ABBRV FROM UNIT ORDER BY ABBRV ASC;");
			while (rs.next())
			{
				units.add(new teldeZaUnit(rs.getInt(1), database));
			}
		}
		catch (SQLException se)
		{
			System.out.println("Unable to get units from database. Error:");
			se.printStackTrace();
		}
		// When the unit query fails this box is empty, and its selected item is null when a recipe
		// ingredient is built.
		unitBox = new JComboBox(units);
		addIngredientPanel.add(unitBox);
		addIngredientPanel.setMinimumSize(new Dimension(200, 25));
		addIngredientPanel.setMaximumSize(new Dimension(320, 25));
		addIngredientPanel.setPreferredSize(new Dimension(320, 25));
		ingredientsPanel.add(addIngredientPanel);
		
		ingredientsPanel.add(Box.createRigidArea(new Dimension(0,5)));

		JPanel ingredientButtonPanel = new JPanel();
		ingredientButtonPanel.setLayout(
			new BoxLayout(ingredientButtonPanel, BoxLayout.X_AXIS));
		ingredientButtonPanel.setMinimumSize(new Dimension(200, 25));
		ingredientButtonPanel.setMaximumSize(new Dimension(320, 25));
		ingredientButtonPanel.setPreferredSize(new Dimension(320, 25));
		JButton button = new JButton("Add");
		button.addActionListener(this);
		// The action command, not the button label, is what actionPerformed matches, so these
		// strings must stay equal to the ones tested there.
		button.setActionCommand("Add Ingredient");
		ingredientButtonPanel.add(button);
		ingredientButtonPanel.add(Box.createRigidArea(new Dimension(6, 0)));
		button = new JButton("Remove");
		button.addActionListener(this);
		button.setActionCommand("Remove Ingredient");
		ingredientButtonPanel.add(button);
		// Glue takes the spare width, so Add and Remove sit at the left and Create New is pushed
		// to the right edge.
		ingredientButtonPanel.add(Box.createHorizontalGlue());
		button = new JButton("Create New...");
		button.addActionListener(this);
		button.setActionCommand("Create Ingredient");
		ingredientButtonPanel.add(button);
		ingredientsPanel.add(ingredientButtonPanel);
		ingredientsPanel.add(Box.createRigidArea(new Dimension(6, 0)));

		descriptionPanel.setMinimumSize(new Dimension(320, 70));
		descriptionPanel.setMaximumSize(new Dimension(320, 70));
		descriptionPanel.setPreferredSize(new Dimension(320, 70));
		descriptionPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		descriptionPanel.setLayout(new BoxLayout(descriptionPanel,
			BoxLayout.Y_AXIS));
		descriptionPanel.add(new JLabel("Description:"));
		// Three rows by twenty columns sets the starting size; word wrap with the horizontal
		// scroll bar turned off makes long lines break at word boundaries instead of scrolling
		// sideways.
		descArea = new JTextArea(3,20);
		descArea.setWrapStyleWord(true);
		descArea.setLineWrap(true);
		descScrollPane = new JScrollPane(descArea);
		descScrollPane.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		descScrollPane.setPreferredSize(new Dimension(200,50));
		descriptionPanel.add(descScrollPane);

		instructionsPanel.setMinimumSize(new Dimension(320, 70));
		instructionsPanel.setMaximumSize(new Dimension(320, 70));
		instructionsPanel.setPreferredSize(new Dimension(320, 70));
		instructionsPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		instructionsPanel.setLayout(new BoxLayout(instructionsPanel,
			BoxLayout.Y_AXIS));
		instructionsPanel.add(new JLabel("Instructions:"));
		instructionsArea = new JTextArea(3,20);
		instructionsArea.setWrapStyleWord(true);
		instructionsArea.setLineWrap(true);
		instructionsScrollPane = new JScrollPane(instructionsArea);
		instructionsScrollPane.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		instructionsScrollPane.setPreferredSize(new Dimension(200,50));
		instructionsPanel.add(instructionsScrollPane);

		buttonPanel.setMinimumSize(new Dimension(320, 30));
		buttonPanel.setMaximumSize(new Dimension(320, 30));
		buttonPanel.setPreferredSize(new Dimension(320, 30));
		buttonPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// Glue placed before the buttons pushes Save and Close to the right end of the row.
		buttonPanel.add(Box.createHorizontalGlue());

		button = new JButton("Save");
		button.addActionListener(this);
		button.setActionCommand("Save");
		buttonPanel.add(button);
		buttonPanel.add(Box.createRigidArea(new Dimension(6, 0)));
		button = new JButton("Close");
		button.addActionListener(this);
		button.setActionCommand("Close");
		buttonPanel.add(button);
	}
	
	/**
	 * Builds a RecipeIngredient from the selected ingredient, the typed amount and the selected
	 * unit, and appends it to the recipe list. With no ingredient to choose it does nothing; the
	 * unit box must have a selection.
	 */
	public void addIngredientToRecipe()
	{
		if (ingredientBox.getSelectedItem() == null)
			return;
		// An empty amount is rejected here, and text that is not a number below.
		if (amountField.getText().equals(""))
		{
			JOptionPane.showMessageDialog(
				mainPanel,
				"Amount is a required field.\nPlease enter an amount.",
				"teldeZa Error",
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		double amount;
		try
		{
			// parseDouble trims surrounding whitespace and accepts signs and exponents, so " 2.5 "
			// gives 2.5 and "1e2" gives 100.0, while "1/2" throws and shows the dialog below.
			amount = Double.parseDouble(amountField.getText());
		}
		catch (NumberFormatException nfe)
		{
			JOptionPane.showMessageDialog(
				mainPanel,
				"Amount must be a number.\nPlease enter an amount.",
				"teldeZa Error",
				JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The ID comes from the selected Ingredient and the shown name is its toString text; the
		// unit is whatever the unit box holds at this moment.
		RecipeIngredient ingredient = new RecipeIngredient(
			((Ingredient)ingredientBox.getSelectedItem()).getID(),
			ingredientBox.getSelectedItem().toString(),
			amount,
			(teldeZaUnit)unitBox.getSelectedItem());
		// Nothing checks for repeats, so adding the same ingredient twice gives two separate
		// entries in the list.
		ingredientVector.add(ingredient);
		ingredientList.setListData(ingredientVector);
	}

	public void removeIngredientFromRecipe()
	{
		// With no row selected getSelectedValue returns null and Vector.remove changes nothing;
		// with equal entries, only the first element equal to the selection is removed.
		ingredientVector.remove(ingredientList.getSelectedValue());
		ingredientList.setListData(ingredientVector);
	}

	/**
	 * Save calls this; each subclass decides how the form's contents are written to the database.
	 */
	public abstract void updateDatabase();
	
	// Dispatches button commands to their handlers
	public void actionPerformed(ActionEvent e)
	{
		// Commands are compared exactly, and a command that matches none of these branches does
		// nothing.
		if (e.getActionCommand().equals("Add Ingredient"))
			addIngredientToRecipe();
		else if (e.getActionCommand().equals("Remove Ingredient"))
			removeIngredientFromRecipe();
		else if (e.getActionCommand().equals("Create Ingredient"))
			displayCreateIngredientWindow();
		else if (e.getActionCommand().equals("Save"))
			updateDatabase();
		else if (e.getActionCommand().equals("Close"))
			dispose();
	}
}
