package teldeZa;

import java.awt.Frame;
import java.awt.event.WindowEvent;

/**
 * Run by MainWindowTest in a JVM of its own: starts teldeZa as a user does and prints its window,
 * then with "add" adds two items and ends it by File > Close, or else ends it by its close box.
 */
public class StartChild
{
	public static void main(String[] args)
	{
		teldeZa.main(args);
		// In this fresh JVM the main window is the only frame, and so the first.
		MainWindow window = (MainWindow)Frame.getFrames()[0];
		System.out.println(window.getTitle() + " " + window.isShowing() + " " + window.dateViewButton.isEnabled());
		System.out.print(teldeZaTestCase.tree(window.list));
		// An argument is required; without one args[0] throws.
		if (args[0].equals("add"))
		{
			window.list.add(new Ingredient(1, "Flour"), "", teldeZaTestCase.DAY, 500, 3);
			// A null date is accepted.
			window.list.add(new Ingredient(4, "Sugar"), "", null, 0, 1);
			teldeZaTestCase.click(window.getJMenuBar(), "File", "Close");
		}
		else
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
	}
}
