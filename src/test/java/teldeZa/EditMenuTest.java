/*
 * Checks the Edit menu against the main window's tree. Items added under DAY appear under
 * Saturday, December 12 2026, and items under OTHER_DAY appear under Monday, December 14 2026.
 * Copy, cut and paste move items between day groups or to Other. Undo and redo reverse and repeat
 * a clear, and the test checks that each action does nothing when there is nothing to act on.
 */
package teldeZa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EditMenuTest extends teldeZaTestCase
{
	/**
	 * A recipe is shown with its three ingredients one level deeper. The caller prepends the
	 * indent for the recipe line itself.
	 */
	private static final String PANCAKES = "Pancakes\n" +
		"   Flour -- 250.0 g\n" +
		"   Eggs -- 2.0 ea\n" +
		"   Milk -- 500.0 ml\n";
	
	@Test
	public void copyPastesACopyUnderTheSelectedDay()
	{
		list.add(new Recipe(1, "Pancakes"), "", DAY);
		list.add(new Ingredient(4, "Sugar"), "", OTHER_DAY, 0, 1);
		
		// A node is selected by its path of labels below the root.
		select(list, "Saturday, December 12 2026", "Pancakes");
		click(window.getJMenuBar(), "Edit", "Copy");
		select(list, "Monday, December 14 2026");
		click(window.getJMenuBar(), "Edit", "Paste");
		// Copy leaves the original in place, and the pasted recipe is shown in full under the
		// selected day.
		assertEquals("Groceries\n" +
			" Saturday, December 12 2026\n" +
			"  " + PANCAKES +
			" Monday, December 14 2026\n" +
			"  " + PANCAKES +
			"  Sugar\n", tree(list));
	}
	
	@Test
	public void cutMovesAnItemToTheSelectedDayOrElseToOther()
	{
		list.add(new Recipe(1, "Pancakes"), "", DAY);
		list.add(new Ingredient(1, "Flour"), "", DAY, 500, 3);
		list.add(new Ingredient(4, "Sugar"), "", OTHER_DAY, 0, 1);
		
		select(list, "Saturday, December 12 2026", "Flour -- 500.0 g");
		click(window.getJMenuBar(), "Edit", "Cut");
		select(list, "Monday, December 14 2026");
		click(window.getJMenuBar(), "Edit", "Paste");
		
		select(list, "Saturday, December 12 2026", "Pancakes");
		click(window.getJMenuBar(), "Edit", "Cut");
		// With no node selected, the cut recipe is pasted without a date and so lands under Other.
		list.clearSelection();
		click(window.getJMenuBar(), "Edit", "Paste");
		// The December 12 group is gone once it is empty, and the moved Flour follows Sugar under
		// December 14.
		assertEquals("Groceries\n" +
			" Monday, December 14 2026\n" +
			"  Sugar\n" +
			"  Flour -- 500.0 g\n" +
			" Other\n" +
			"  " + PANCAKES, tree(list));
	}
	
	@Test
	public void nothingSelectedOrNothingOnTheClipboardChangesNothing()
	{
		list.add(new Recipe(1, "Pancakes"), "", DAY);
		String before = tree(list);
		
		// This paste runs with an empty clipboard, and the copy and cut that follow have nothing
		// selected, so the final paste has nothing to insert.
		select(list, "Saturday, December 12 2026");
		click(window.getJMenuBar(), "Edit", "Paste");
		list.clearSelection();
		click(window.getJMenuBar(), "Edit", "Copy");
		click(window.getJMenuBar(), "Edit", "Cut");
		click(window.getJMenuBar(), "Edit", "Paste");
		assertEquals(before, tree(list));
	}
	
	@Test
	public void undoBringsBackAClearAndRedoClearsAgain() throws Exception
	{
		// A null date puts the recipe under Other.
		list.add(new Recipe(1, "Pancakes"), "", null);
		list.add(new Ingredient(1, "Flour"), "", DAY, 500, 3);
		String before = tree(list);
		
		DialogAnswer answer = new DialogAnswer(null, "Yes");
		click(window.getContentPane(), "Clear List");
		answer.messages();
		assertEquals("Groceries\n", tree(list));
		
		// Undo followed by redo, then undo again, shows that a clear can be reversed and repeated
		// more than once.
		click(window.getJMenuBar(), "Edit", "Undo");
		assertEquals(before, tree(list));
		click(window.getJMenuBar(), "Edit", "Redo");
		assertEquals("Groceries\n", tree(list));
		click(window.getJMenuBar(), "Edit", "Undo");
		assertEquals(before, tree(list));
	}
	
	@Test
	public void undoAndRedoChangeNothingWithNothingToUndoOrRedo()
	{
		list.add(new Ingredient(1, "Flour"), "", DAY, 500, 3);
		String before = tree(list);
		
		click(window.getJMenuBar(), "Edit", "Redo");
		click(window.getJMenuBar(), "Edit", "Undo");
		assertEquals(before, tree(list));
		
		window.clearList();
		// A single clear is reversed by the first undo, and the second undo, with nothing left to
		// undo, changes nothing.
		click(window.getJMenuBar(), "Edit", "Undo");
		click(window.getJMenuBar(), "Edit", "Undo");
		assertEquals(before, tree(list));
	}
}
