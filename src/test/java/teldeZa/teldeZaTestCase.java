package teldeZa;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;

/**
 * Gives each test the starter database in memory and a MainWindow on its first list, as teldeZa
 * starts them, and the means to press what a user presses.
 */
public abstract class teldeZaTestCase
{
	static final Date DAY = Date.valueOf("2026-12-12");
	static final Date OTHER_DAY = Date.valueOf("2026-12-14");
	static int databases = 0;
	
	teldeZaDB db;
	teldeZaList list;
	MainWindow window;
	
	@Before
	public void setUp() throws Exception
	{
		// Fixes number formatting to what the expected strings hold.
		Locale.setDefault(Locale.US);
		// A new in-memory database name per test, so nothing carries over from earlier tests in
		// this JVM.
		db = new teldeZaDB("jdbc:hsqldb:mem:test" + databases++);
		list = new teldeZaList(1, teldeZaRoot.DATE, db);
		window = new MainWindow(list);
	}
	
	@After
	public void tearDown()
	{
		// Windows left showing would be found by showing() in the next test.
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i].isShowing())
				windows[i].dispose();
	}
	
	/**
	 * @return the list's tree as text, a node a line, indented by depth
	 */
	static String tree(teldeZaList l)
	{
		StringBuffer text = new StringBuffer();
		tree(l.getModel(), l.getModel().getRoot(), "", text);
		return text.toString();
	}
	
	private static void tree(TreeModel model, Object node, String indent, StringBuffer text)
	{
		text.append(indent).append(node).append("\n");
		for (int i = 0; i < model.getChildCount(node); i++)
			tree(model, model.getChild(node, i), indent + " ", text);
	}
	
	/**
	 * Selects the node reached from the root through children of these names
	 */
	static void select(teldeZaList l, String... names)
	{
		TreeModel model = l.getModel();
		Object node = model.getRoot();
		TreePath path = new TreePath(node);
		for (int n = 0; n < names.length; n++)
		{
			// If no child matches, node stays and the assert fails; if several match, the last one
			// wins.
			for (int i = 0; i < model.getChildCount(node); i++)
				if (model.getChild(node, i).toString().equals(names[n]))
					node = model.getChild(node, i);
			assertEquals(names[n], node.toString());
			path = path.pathByAddingChild(node);
		}
		l.setSelectionPath(path);
	}
	
	/**
	 * Presses the button or menu item reached through these texts, as a user does
	 */
	static void click(Container c, String... texts)
	{
		// Each text descends into the button found, so menus lead on to their items.
		for (int i = 0; i < texts.length; i++)
			c = (Container)find(c, AbstractButton.class, texts[i]);
		((AbstractButton)c).doClick();
	}
	
	/**
	 * @return the first component of the type (and, for a button, with the text) inside c
	 */
	static Component find(Container c, Class type, String text)
	{
		// A menu's items sit in its popup, not among its components.
		Component[] children = c instanceof JMenu ? ((JMenu)c).getMenuComponents() : c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			// A non-null text is read through AbstractButton, so it works only with button types.
			if (type.isInstance(children[i]) &&
				(text == null || text.equals(((AbstractButton)children[i]).getText())))
				return children[i];
			if (children[i] instanceof Container)
			{
				Component found = find((Container)children[i], type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
	
	/**
	 * @return the showing window of this type
	 */
	static Window showing(Class type)
	{
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (type.isInstance(windows[i]) && windows[i].isShowing())
				return windows[i];
		return null;
	}
	
	/**
	 * Answers the dialogs that show next, in turn: types the text, if any, into the first one's
	 * field and presses the given buttons
	 */
	static class DialogAnswer extends Thread
	{
		private String text;
		private String[] buttons;
		private Vector messages = new Vector();
		
		DialogAnswer(String text, String... buttons)
		{
			this.text = text;
			this.buttons = buttons;
			// A daemon thread keeps a hung answer from holding the JVM open.
			setDaemon(true);
			start();
		}
		
		public void run()
		{
			long end = System.currentTimeMillis() + 20000;
			try
			{
				while (messages.size() < buttons.length && System.currentTimeMillis() < end)
				{
					// Any showing JDialog is taken, so only one dialog should show at a time.
					final JDialog dialog = (JDialog)showing(JDialog.class);
					if (dialog == null)
					{
						sleep(20);
						continue;
					}
					// the option pane takes no answer until its dialog's shown event has passed
					sleep(100);
					messages.add(((JOptionPane)find(dialog, JOptionPane.class, null)).getMessage().toString());
					if (text != null && messages.size() == 1)
						((JTextField)find(dialog, JTextField.class, null)).setText(text);
					final AbstractButton button = (AbstractButton)find(dialog, AbstractButton.class,
						buttons[messages.size() - 1]);
					// Pressed on the event thread, and invokeAndWait returns only after the press
					// is done.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() { button.doClick(); }
					});
					// Waits for the dialog to close, so the same one is not answered twice.
					while (dialog.isShowing())
						sleep(20);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * @return the messages of the dialogs answered, once all were
		 */
		Vector messages() throws InterruptedException
		{
			// Fails if fewer dialogs were answered than buttons given, within 20 seconds.
			join(20000);
			assertEquals(buttons.length, messages.size());
			return messages;
		}
	}
}
