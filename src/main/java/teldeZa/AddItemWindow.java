/*
 * Builds a window whose recipe, ingredient and unit choices are read from the Recipe, Ingredient
 * and UNIT tables, and which adds the chosen item to the list it was given. Every button sends its
 * action command to actionPerformed, which picks the action by that string. The recipe and
 * ingredient buttons call list.add with the typed meal and the date from getDate. The arrow
 * buttons move the shared calendar model by a month and then reset monthLabel from it.
 */
package teldeZa;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * AddItemWindow adds a recipe, or an ingredient with its amount and unit, to
 *  the current list, for the meal typed and the day picked on the calendar
 */

public class AddItemWindow extends teldeZaGUI {
	// Declare the variables
	JPanel mainPanel = new JPanel();
	JPanel recipePanel = new JPanel();
	JPanel ingredientPanel = new JPanel();
	JPanel mealPanel = new JPanel();
	JPanel datePanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JTextField amountField;
	JComboBox unitBox;
	JTextField mealField;
	teldeZaCalendar calendar;
	JTable calendarTable;
	JLabel monthLabel;
	
	/**
	 * list and database are set first because the queries below go through database.
	 */
	AddItemWindow(teldeZaList list) {
		this.list = list;
		database = list.getDB();
		setTitle("teldeZa: Add Item");
		setSize(400,455);
		setResizable(false);
		
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(12,12,11,11));
		
		//Get the recipes, ingredients and units to choose from
		Vector recipes = new Vector();
		Vector ingredients = new Vector();
		Vector units = new Vector();
		// If a query fails, the error is printed and the window still opens, with the boxes
		// holding whatever rows were read before the failure.
		try {
			// This query has no ORDER BY, so recipes appear in the order the database returns
			// them, while ingredients and units are sorted.
			ResultSet rs = database.query("SELECT ID, Name FROM Recipe;");
			while (rs.next())
				recipes.add(new Recipe(rs.getInt(1), rs.getString(2)));
			rs = database.query("SELECT ID, Name FROM Ingredient ORDER BY Name;");
			while (rs.next())
				ingredients.add(new Ingredient(rs.getInt(1), rs.getString(2)));
			// Rows come ordered by abbreviation, but each unit is built from its ID and the
			// database alone.
			rs = database.query("SELECT ID, ABBRV FROM UNIT ORDER BY ABBRV ASC;");
			while (rs.next())
				units.add(new teldeZaUnit(rs.getInt(1), database));
		} catch (SQLException se) {
			System.out.println("Unable to get items from database. Error:");
			se.printStackTrace();
		}//end try
		
		//Recipe panel: recipesBox and its Add button
		recipePanel.setLayout(new BoxLayout(recipePanel, BoxLayout.X_AXIS));
		recipePanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), "Recipe"));
		recipePanel.setMaximumSize(new Dimension(360,60));
		// The recipe and ingredient boxes are kept as fields so that actionPerformed can read
		// their selections when a button is pressed.
		recipesBox = new JComboBox(recipes);
		recipePanel.add(recipesBox);
		recipePanel.add(Box.createRigidArea(new Dimension(6, 0)));
		JButton button = new JButton("Add Recipe");
		button.addActionListener(this);
		// Each action command must match a string compared in actionPerformed, or the click does
		// nothing.
		button.setActionCommand("Add Recipe");
		recipePanel.add(button);
		
		//Ingredient panel: ingredientBox, amount, unit and its Add button
		ingredientPanel.setLayout(new BoxLayout(ingredientPanel, BoxLayout.X_AXIS));
		ingredientPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), "Ingredient"));
		ingredientPanel.setMaximumSize(new Dimension(360,60));
		ingredientBox = new JComboBox(ingredients);
		ingredientPanel.add(ingredientBox);
		ingredientPanel.add(Box.createRigidArea(new Dimension(6, 0)));
		amountField = new JTextField(4);
		ingredientPanel.add(amountField);
		// unitBox holds only teldeZaUnit objects, which actionPerformed relies on when it casts
		// the selection to read its ID.
		unitBox = new JComboBox(units);
		ingredientPanel.add(unitBox);
		ingredientPanel.add(Box.createRigidArea(new Dimension(6, 0)));
		button = new JButton("Add Ingredient");
		button.addActionListener(this);
		button.setActionCommand("Add Ingredient");
		ingredientPanel.add(button);
		
		mealPanel.setLayout(new BoxLayout(mealPanel, BoxLayout.X_AXIS));
		mealPanel.setMaximumSize(new Dimension(360,25));
		mealPanel.add(new JLabel("Meal: "));
		// The meal text is passed to list.add exactly as typed, and an empty meal is allowed.
		mealField = new JTextField();
		mealPanel.add(mealField);
		
		//Date panel: the month's heading between its buttons, then the calendar
		datePanel.setLayout(new BoxLayout(datePanel, BoxLayout.Y_AXIS));
		datePanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), "Date"));
		datePanel.setMaximumSize(new Dimension(360,170));
		// One calendar object serves as both the table's model and the source of the month
		// heading, so the two stay on the same month.
		calendar = new teldeZaCalendar();
		JPanel monthPanel = new JPanel();
		monthPanel.setLayout(new BoxLayout(monthPanel, BoxLayout.X_AXIS));
		button = new JButton("<");
		button.addActionListener(this);
		button.setActionCommand("Previous Month");
		monthPanel.add(button);
		monthPanel.add(Box.createHorizontalGlue());
		monthLabel = new JLabel(calendar.getMonthString());
		monthPanel.add(monthLabel);
		monthPanel.add(Box.createHorizontalGlue());
		button = new JButton(">");
		button.addActionListener(this);
		button.setActionCommand("Next Month");
		monthPanel.add(button);
		datePanel.add(monthPanel);
		// One cell is picked at a time; with none picked the item has no date
		calendarTable = new JTable(calendar);
		calendarTable.setCellSelectionEnabled(true);
		// Only one cell can be selected, so getDate always reads a single day.
		calendarTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With reordering off, a view column index equals the model column, so getDateAt receives
		// the right weekday.
		calendarTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane scrollPane = new JScrollPane(calendarTable);
		scrollPane.setPreferredSize(new Dimension(320,120));
		datePanel.add(scrollPane);
		
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setMaximumSize(new Dimension(360,30));
		buttonPanel.add(Box.createHorizontalGlue());
		button = new JButton("Close");
		button.addActionListener(this);
		button.setActionCommand("Close");
		buttonPanel.add(button);
		
		mainPanel.add(recipePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,5)));
		mainPanel.add(ingredientPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,5)));
		mainPanel.add(mealPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,5)));
		mainPanel.add(datePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0,17)));
		mainPanel.add(buttonPanel);
		getContentPane().add(mainPanel);
	}//end constructor
	
	
	/**
	 * @return the day picked on the calendar, or null when none is picked
	 */
	public java.sql.Date getDate() {
		// With no cell selected, both getters return -1. Clearing the selection this way files the
		// item under Other, as the test shows.
		return calendar.getDateAt(calendarTable.getSelectedRow(),
			calendarTable.getSelectedColumn());
	}//end getDate method
	
	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Add Recipe")) {
			// The selection is cast to Recipe because recipesBox is filled only with Recipe
			// objects.
			list.add((Recipe)recipesBox.getSelectedItem(), mealField.getText(), getDate());
		} else if (e.getActionCommand().equals("Add Ingredient")) {
			// An empty amount adds the ingredient with no amount
			double amount = 0;
			// Text "500" parses to 500.0, while text such as "abc" shows the error dialog instead.
			try {
				if (!amountField.getText().equals(""))
					amount = Double.parseDouble(amountField.getText());
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, "Amount must be a number.\nPlease enter an amount.",
					"teldeZa Error", JOptionPane.ERROR_MESSAGE);
				// Returning here means a bad amount adds nothing, and the typed text stays in the
				// field for correction.
				return;
			}
			// The unit is passed by its ID, not as an object.
			list.add((Ingredient)ingredientBox.getSelectedItem(), mealField.getText(), getDate(),
				amount, ((teldeZaUnit)unitBox.getSelectedItem()).getID());
		} else if (e.getActionCommand().equals("Previous Month")) {
			calendar.previousMonth();
			// The label must be reset after each month change, because the model does not update
			// it.
			monthLabel.setText(calendar.getMonthString());
		} else if (e.getActionCommand().equals("Next Month")) {
			calendar.nextMonth();
			monthLabel.setText(calendar.getMonthString());
		} else if (e.getActionCommand().equals("Close")) {
			// Only this window closes; items already added stay on the list.
			dispose();
		}
	}//end actionPerformed method
}//end AddItemWindow class
