/*
 * Opens AddItemWindow from the main window and adds three items. It adds a recipe on the 12th of
 * the current month, an ingredient on the 1st of the next month after pressing ">", and an
 * ingredient with no day and no amount. The test then checks the date groups in the tree.
 */
package teldeZa;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class AddItemWindowTest extends teldeZaTestCase
{
	/**
	 * Picks the cell of this day in the month that the window shows
	 */
	private void pick(AddItemWindow add, String day)
	{
		// Cells are matched by their text, so "1" selects only the cell labelled 1 and not 10 or
		// 21.
		for (int row = 0; row < add.calendar.getRowCount(); row++)
			for (int col = 0; col < 7; col++)
				if (day.equals(add.calendar.getValueAt(row, col)))
					add.calendarTable.changeSelection(row, col, false, false);
	}
	
	@Test
	public void addsItemsUnderTheDayPickedOrUnderOther()
	{
		click(window.getContentPane(), "Add Item");
		AddItemWindow add = (AddItemWindow)showing(AddItemWindow.class);
		SimpleDateFormat format = new SimpleDateFormat("EEEE, MMMM d yyyy");
		Calendar day = Calendar.getInstance();
		// Both expected headings use the same format as the tree's date groups, built from today
		// moved to the 12th and then to the 1st of next month.
		day.set(Calendar.DATE, 12);
		String twelfth = format.format(day.getTime());
		day.set(Calendar.DATE, 1);
		day.add(Calendar.MONTH, 1);
		String firstOfNextMonth = format.format(day.getTime());
		
		pick(add, "12");
		add.recipesBox.setSelectedIndex(0);
		click(add.getContentPane(), "Add Recipe");
		
		click(add.getContentPane(), ">");
		// The month label is expected to have a space on each side of the month and year.
		assertEquals(new SimpleDateFormat(" MMMM yyyy ").format(day.getTime()), add.monthLabel.getText());
		pick(add, "1");
		add.ingredientBox.setSelectedItem(add.ingredientBox.getItemAt(1));
		add.amountField.setText("500");
		add.unitBox.setSelectedIndex(2);
		click(add.getContentPane(), "Add Ingredient");
		
		add.calendarTable.clearSelection();
		add.ingredientBox.setSelectedIndex(3);
		// An empty amount is added as 0, and the tree then shows the name alone, as in "Sugar".
		add.amountField.setText("");
		click(add.getContentPane(), "Add Ingredient");
		
		assertEquals("Groceries\n" +
			" " + twelfth + "\n" +
			"  Pancakes\n" +
			"   Flour -- 250.0 g\n" +
			"   Eggs -- 2.0 ea\n" +
			"   Milk -- 500.0 ml\n" +
			" " + firstOfNextMonth + "\n" +
			"  Flour -- 500.0 g\n" +
			" Other\n" +
			"  Sugar\n", tree(list));
	}
}
