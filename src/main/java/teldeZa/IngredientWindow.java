package teldeZa;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The IngredientWindow is a partial implementation of teldeZaGUI that holds the
 * layout shared by the ingredient windows.  It should not be instantiated directly.
 */
public abstract class IngredientWindow extends teldeZaGUI
{
	// Declare the variables
	JPanel mainPanel = new JPanel();
	JPanel namePanel = new JPanel();
	JPanel descriptionPanel = new JPanel();
	JTextArea descArea;
	JScrollPane descScrollPane;
	JPanel buttonPanel = new JPanel();
	
	/**
	 * Initializes the IngredientWindow GUI; the subclass sets the list and
	 * database and lays the panels out
	 * @param list The list that this window works for
	 */
	IngredientWindow(teldeZaList list)
	{
		setResizable(false);

		mainPanel.setLayout(new BoxLayout(mainPanel,  BoxLayout.Y_AXIS));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(12,12,11,11));

		namePanel.setVisible(true);
		namePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));

		// Minimum, maximum and preferred sizes are equal so BoxLayout keeps the panel at exactly
		// 320 by 70.
		descriptionPanel.setMinimumSize(new Dimension(320, 70));
		descriptionPanel.setMaximumSize(new Dimension(320, 70));
		descriptionPanel.setPreferredSize(new Dimension(320, 70));
		descriptionPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		descriptionPanel.setLayout(new BoxLayout(descriptionPanel,
			BoxLayout.Y_AXIS));
		descriptionPanel.add(new JLabel("Description:"));
		descArea = new JTextArea(3,20);
		descArea.setWrapStyleWord(true);
		descArea.setLineWrap(true);
		descScrollPane = new JScrollPane(descArea);
		// With no horizontal scrolling, long text wraps at word boundaries instead.
		descScrollPane.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		descScrollPane.setPreferredSize(new Dimension(200,50));
		descriptionPanel.add(descScrollPane);

		// Held at 320 by 30 for the same reason as the description panel.
		buttonPanel.setMinimumSize(new Dimension(320, 30));
		buttonPanel.setMaximumSize(new Dimension(320, 30));
		buttonPanel.setPreferredSize(new Dimension(320, 30));
		buttonPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// The glue pushes Save and Close to the right edge.
		buttonPanel.add(Box.createHorizontalGlue());

		JButton button = new JButton("Save");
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
	 * Subclasses decide how the ingredient is saved. This runs when Save is pressed.
	 */
	public abstract void updateDatabase();
	
	// Dispatches button commands to their handlers
	public void actionPerformed(ActionEvent e)
	{
		// Save doesn't close the window; updateDatabase disposes it only when the save succeeds.
		if (e.getActionCommand().equals("Save"))
			updateDatabase();
		else if (e.getActionCommand().equals("Close"))
			dispose();
	}
}
