/*
 * Builds the main window of a shopping-list program that is backed by a database. The window has a
 * scrollable list component, three view buttons along the top, action buttons on the right and a
 * menu bar. Every button and most menu items register this window as their listener and carry an
 * action-command string, so user actions arrive in actionPerformed, which dispatches on that
 * string. The inherited fields list and database are assigned first in the constructor, because
 * the menu setup already queries the database. Lists are rows of a List table keyed by ID:
 * switching lists passes a row's ID to the same list component. A single-level undo covers only
 * Clear List.
 */
package teldeZa;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The main frame; the list and database fields it uses are inherited from teldeZaGUI.
 */
public class MainWindow extends teldeZaGUI {
    // GUI components
    teldeZaClipboard clipboard;
    JLabel timeLabel;
    JPanel listPanel = new JPanel();
    JPanel listButtons = new JPanel();
    JPanel listLeftPanel = new JPanel();
    JPanel listViewPanel = new JPanel();
    JScrollPane listView;
    JMenuBar menuBar = new JMenuBar();
    JMenu fileMenu;
    JMenu listSubMenu;
    JMenu editMenu;
    JMenu viewMenu;
    JMenu helpMenu;
    JMenu toolsMenu;
    JMenuItem menuItem;
    JButton recipeViewButton;
    JButton dateViewButton;
    JButton itemViewButton;

    /**
     * Loaded from the classpath in the constructor; stays null if the help set cannot be found or
     * parsed.
     */
    HelpSet hs;
    HelpBroker hb;

    // The last Clear List, kept so Undo can bring the items back; after an Undo, Redo clears again
    teldeZaAction clearAction = new teldeZaAction();
    /**
     * True from the moment Undo restores a cleared list until the next clear; it stops a second
     * Undo from restoring the same items twice and lets Redo act only once per Undo.
     */
    boolean undone = false;
    
    /**
     * The list and database must be set before createListMenu runs further down, since that method
     * reads the List table through database.
     */
    public MainWindow(teldeZaList l) {
        list = l;
        database = l.getDB();

        String helpHS = "Help/teldeZa.hs";
        // The help set path is resolved through the class loader, so it is relative to the
        // classpath root rather than the working directory.
        ClassLoader cl = teldeZa.class.getClassLoader();
        try {
            URL hsURL = HelpSet.findHelpSet(cl, helpHS);
            hs = new HelpSet(null, hsURL);
        } catch (Exception ee) {
            // Say what the exception really is
            System.out.println("HelpSet "+ee.getMessage());
            System.out.println("HelpSet "+helpHS+" not found");
        }

        // The broker is created only after hs loaded; the Help > Contents item below is bound to
        // this broker, and without a help set hb stays null and the item opens nothing.
        if(hs != null)
            hb = hs.createHelpBroker();

        clipboard = new teldeZaClipboard(l.getDB());

        listPanel.setName("listPanel");
        listPanel.setLayout(new GridLayout(1,1));
        // Only this second layout takes effect, replacing the GridLayout set just above: the view
        // row goes NORTH, the scroll pane CENTER and the action buttons EAST.
        listPanel.setLayout(new BorderLayout());
        
        listPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        listLeftPanel.setLayout(new BoxLayout(listLeftPanel, BoxLayout.Y_AXIS));
        
        listViewPanel.setLayout(new BoxLayout(listViewPanel, BoxLayout.X_AXIS));
        listViewPanel.add(new JLabel("Organize by:  "));
            // The variable is reused for the side buttons created below.
            JButton button;
            // Equal minimum, maximum and preferred sizes pin each view button at 90x80, so the
            // X-axis BoxLayout does not stretch it; the glue added after the last button pushes
            // the row to the left.
            recipeViewButton = new JButton("Recipe", createImageIcon("images/recipeViewIcon.gif"));
            recipeViewButton.setVerticalTextPosition(AbstractButton.BOTTOM);
            recipeViewButton.setHorizontalTextPosition(AbstractButton.CENTER);
            recipeViewButton.setAlignmentX(Component.CENTER_ALIGNMENT);
            recipeViewButton.setMinimumSize(new Dimension(90, 80));
            recipeViewButton.setMaximumSize(new Dimension(90, 80));
            recipeViewButton.setPreferredSize(new Dimension(90, 80));
            recipeViewButton.setMnemonic(KeyEvent.VK_R);
            recipeViewButton.addActionListener(this);
            recipeViewButton.setActionCommand("setRecipeView");
        listViewPanel.add(recipeViewButton);
        listViewPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            dateViewButton = new JButton("Date", createImageIcon("images/dateViewIcon.gif"));
            dateViewButton.setVerticalTextPosition(AbstractButton.BOTTOM);
            dateViewButton.setHorizontalTextPosition(AbstractButton.CENTER);
            dateViewButton.setAlignmentX(Component.CENTER_ALIGNMENT);
            dateViewButton.setMinimumSize(new Dimension(90, 80));
            dateViewButton.setMaximumSize(new Dimension(90, 80));
            dateViewButton.setPreferredSize(new Dimension(90, 80));
            dateViewButton.setMnemonic(KeyEvent.VK_D);
            dateViewButton.addActionListener(this);
            dateViewButton.setActionCommand("setDateView");
            // The disabled button marks the active view, so Date is shown as selected at start;
            // the three view branches of actionPerformed keep exactly one of these buttons
            // disabled.
            dateViewButton.setEnabled( false );
        listViewPanel.add(dateViewButton);
        listViewPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            itemViewButton = new JButton("Item", createImageIcon("images/itemViewIcon.gif"));
            itemViewButton.setVerticalTextPosition(AbstractButton.BOTTOM);
            itemViewButton.setHorizontalTextPosition(AbstractButton.CENTER);
            itemViewButton.setAlignmentX(Component.CENTER_ALIGNMENT);
            itemViewButton.setMinimumSize(new Dimension(90, 80));
            itemViewButton.setMaximumSize(new Dimension(90, 80));
            itemViewButton.setPreferredSize(new Dimension(90, 80));
            itemViewButton.setMnemonic(KeyEvent.VK_I);
            itemViewButton.addActionListener(this);
            itemViewButton.setActionCommand("setItemView");
        listViewPanel.add(itemViewButton);
        listViewPanel.add(Box.createHorizontalGlue());
        listViewPanel.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));
        listPanel.add(listViewPanel, BorderLayout.NORTH);
        
        // The scroll pane wraps the list object itself, so the tree-like list is drawn directly in
        // the centre of the window.
        listView = new JScrollPane(l);
        listPanel.add(listView, BorderLayout.CENTER);

            // The side buttons are fixed at 135x25 and separated by 5-pixel rigid gaps in a
            // vertical BoxLayout.
            listButtons.setLayout(new BoxLayout(listButtons, BoxLayout.Y_AXIS));
            button = new JButton("Add Item");
            button.setAlignmentX(Component.CENTER_ALIGNMENT);
            button.setMinimumSize(new Dimension(135, 25));
            button.setMaximumSize(new Dimension(135, 25));
            button.setPreferredSize(new Dimension(135, 25));
            button.setMnemonic(KeyEvent.VK_A);
            button.addActionListener(this);
            button.setActionCommand("add");
        listButtons.add(button);
        listButtons.add(Box.createRigidArea(new Dimension(0, 5)));
            button = new JButton("Remove Item(s)");
            button.setAlignmentX(Component.CENTER_ALIGNMENT);
            button.setMinimumSize(new Dimension(135, 25));
            button.setMaximumSize(new Dimension(135, 25));
            button.setPreferredSize(new Dimension(135, 25));
            button.setMnemonic(KeyEvent.VK_M);
            button.addActionListener(this);
            button.setActionCommand("remove");
        listButtons.add(button);
        listButtons.add(Box.createRigidArea(new Dimension(0, 5)));
            button = new JButton("Clear List");
            button.setAlignmentX(Component.CENTER_ALIGNMENT);
            button.setMinimumSize(new Dimension(135, 25));
            button.setMaximumSize(new Dimension(135, 25));
            button.setPreferredSize(new Dimension(135, 25));
            button.setMnemonic(KeyEvent.VK_L);
            button.addActionListener(this);
            button.setActionCommand("clear");
        listButtons.add(button);
        listButtons.add(Box.createRigidArea(new Dimension(0, 5)));
            button = new JButton("Send to PDA");
            button.setAlignmentX(Component.CENTER_ALIGNMENT);
            button.setMinimumSize(new Dimension(135, 25));
            button.setMaximumSize(new Dimension(135, 25));
            button.setPreferredSize(new Dimension(135, 25));
            button.setMnemonic(KeyEvent.VK_S);
            button.addActionListener(this);
            // Shares the "export" command with the Tools > Send to PDA item, so both go through
            // the same confirmation.
            button.setActionCommand("export");
        listButtons.add(button);
        listButtons.setBorder(BorderFactory.createEmptyBorder(0,10,10,0));
        listPanel.add(listButtons, BorderLayout.EAST);
        getContentPane().add(listPanel);

        // Menubar setup
        setJMenuBar(menuBar);
        // File menu
        fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);
        // List submenu
        listSubMenu = new JMenu("List");
        listSubMenu.setMnemonic(KeyEvent.VK_L);
        // Fills the List submenu from the database before the submenu is attached to File.
        createListMenu();
        fileMenu.add(listSubMenu);
        // Close entry
        menuItem = new JMenuItem("Close");
        menuItem.setMnemonic(KeyEvent.VK_C);
        menuItem.getAccessibleContext().setAccessibleDescription(
                                                                 "Close teldeZa.");
        menuItem.addActionListener(this);
        // Exits the whole JVM immediately, with no prompt to save.
        menuItem.setActionCommand("exit");
        fileMenu.add(menuItem);

        menuBar.add(fileMenu);

        // Edit menu
        editMenu = new JMenu("Edit");
        editMenu.setMnemonic(KeyEvent.VK_E);
        // Undo and Redo act only on the last Clear List; the other list operations are not
        // recorded.
        menuItem = new JMenuItem("Undo");
        menuItem.addActionListener(this);
        menuItem.setActionCommand("undo");
        menuItem.setMnemonic(KeyEvent.VK_U);
        editMenu.add(menuItem);
        menuItem = new JMenuItem("Redo");
        menuItem.addActionListener(this);
        menuItem.setActionCommand("redo");
        menuItem.setMnemonic(KeyEvent.VK_R);
        editMenu.add(menuItem);
        editMenu.addSeparator();
        menuItem = new JMenuItem("Cut");
        menuItem.addActionListener(this);
        menuItem.setActionCommand("cut");
        menuItem.setMnemonic(KeyEvent.VK_T);
        editMenu.add(menuItem);
        menuItem = new JMenuItem("Copy");
        menuItem.setMnemonic(KeyEvent.VK_C);
        menuItem.addActionListener(this);
        menuItem.setActionCommand("copy");
        editMenu.add(menuItem);
        menuItem = new JMenuItem("Paste");
        menuItem.addActionListener(this);
        menuItem.setMnemonic(KeyEvent.VK_P);
        menuItem.setActionCommand("paste");
        editMenu.add(menuItem);

        menuBar.add(editMenu);

        // View menu
        viewMenu = new JMenu("View");
        viewMenu.setMnemonic(KeyEvent.VK_V);
        menuItem = new JMenuItem("Recipe");
        menuItem.setMnemonic(KeyEvent.VK_R);
        menuItem.addActionListener(this);
        // The View items reuse the button commands, so choosing a view from the menu also updates
        // which view button is disabled.
        menuItem.setActionCommand("setRecipeView");
        viewMenu.add(menuItem);
        menuItem = new JMenuItem("Date");
        menuItem.setMnemonic(KeyEvent.VK_D);
        menuItem.addActionListener(this);
        menuItem.setActionCommand("setDateView");
        viewMenu.add(menuItem);
        menuItem = new JMenuItem("Item");
        menuItem.setMnemonic(KeyEvent.VK_I);
        menuItem.addActionListener(this);
        menuItem.setActionCommand("setItemView");
        viewMenu.add(menuItem);
        menuBar.add(viewMenu);

        // Tools menu
        toolsMenu = new JMenu("Tools");
        toolsMenu.setMnemonic(KeyEvent.VK_T);
        menuItem = new JMenuItem("Manage Recipes...");
        menuItem.setMnemonic(KeyEvent.VK_R);
        menuItem.addActionListener(this);
        menuItem.setActionCommand("Manage Recipes");
        toolsMenu.add(menuItem);
        menuItem = new JMenuItem("Manage Ingredients...");
        menuItem.setMnemonic(KeyEvent.VK_I);
        menuItem.addActionListener(this);
        menuItem.setActionCommand("Manage Ingredients");
        toolsMenu.add(menuItem);
        menuItem = new JMenuItem("Send to PDA");
        menuItem.setMnemonic(KeyEvent.VK_S);
        menuItem.addActionListener(this);
        menuItem.setActionCommand("export");
        toolsMenu.add(menuItem);
        menuBar.add(toolsMenu);

        // Help menu
        helpMenu = new JMenu("Help");
        helpMenu.setMnemonic(KeyEvent.VK_H);
        menuItem = new JMenuItem("Contents");
        // No action command is set here, so it defaults to the item text "Contents", which matches
        // no branch in actionPerformed; the help window is opened only by the CSH listener added
        // when a broker exists.
        menuItem.addActionListener(this);
        if(hb != null)
            menuItem.addActionListener(new CSH.DisplayHelpFromSource(hb));
        menuItem.setMnemonic(KeyEvent.VK_C);
        helpMenu.add(menuItem);
        menuBar.add(helpMenu);
        
        addWindowListener(new WindowAdapter() {
            // Closing the frame ends the process, the same as File > Close.
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
    }

    /**
     * Adds a "New" entry and a separator, then one item per List row with ID above -1, labelled
     * with the row's Name. Every list item carries the same "Change lists" command, and
     * actionPerformed later identifies the list by the item's text, so names must be unique. On an
     * SQL error the submenu keeps only "New" and the separator.
     */
    public void createListMenu() {
        menuItem = new JMenuItem("New");
        menuItem.setMnemonic(KeyEvent.VK_N);
        menuItem.addActionListener(this);
        menuItem.setActionCommand("New List");
        listSubMenu.add(menuItem);
        listSubMenu.addSeparator();

        try {
            ResultSet rs = database.query("SELECT ID, Name FROM List WHERE ID > -1;");

            while(rs.next()) {
                menuItem = new JMenuItem(rs.getString(2));
                menuItem.addActionListener(this);
                menuItem.setActionCommand("Change lists");
                listSubMenu.add(menuItem);
            }
            rs.close();
        } catch(SQLException se) { 
            System.out.println("Could not get lists from database.  Error:");
            se.printStackTrace();
        }
    }

    public void createNewList() {
        try {
            // The new ID is the highest existing ID plus one: with a top ID of 4, the list gets ID
            // 5 and the default name UntitledList5.
            ResultSet rs = database.query("SELECT TOP 1 ID FROM List ORDER BY ID DESC;");
            rs.next();
            int index = rs.getInt(1) + 1;
            rs.close();

            // Returns null when the dialog is cancelled, which skips creation; an empty name is
            // not rejected.
            String listName = JOptionPane.showInputDialog(null, "Enter a name for your list:", "UntitledList"+index);
            
            if(listName != null) {
                // Quotes are doubled for the SQL literal; the menu shows the plain name
                String escapedName = listName.replaceAll("\'", "\'\'");
                System.out.println(escapedName);
                // An exact name match counts as a duplicate; it shows an error and returns before
                // any insert, which keeps the menu labels unique for loadList.
                rs = database.query("SELECT Name FROM List WHERE Name = '"+escapedName+"'");
                if(rs.next()) {
                    JOptionPane.showMessageDialog(listPanel, "Error: List "+rs.getString(1)+" already exists.", 
                        "teldeZa Error", JOptionPane.ERROR_MESSAGE);
                    rs.close();
                    return;
                }
                rs.close();

                // After the insert, the list component switches to the new ID and a matching item
                // is appended at the end of the List submenu.
                database.update("INSERT INTO List (ID, Name) VALUES ("+index+
                    ", '"+escapedName+"');");
                list.setListID(index);
                menuItem = new JMenuItem(listName);
                menuItem.addActionListener(this);
                menuItem.setActionCommand("Change lists");
                listSubMenu.add(menuItem);
            }
        } catch(SQLException se) { 
            System.out.println("Could not create new list.  Error:");
            se.printStackTrace();
        }
    }

    /**
     * Looks up the ID by display name, doubling quotes the same way createNewList did when storing
     * it; for example, Mom's list is queried as 'Mom''s list'.
     */
    public void loadList(String listName) {
        try {
            ResultSet rs = database.query("SELECT ID FROM List WHERE Name = '"+listName.replaceAll("\'", "\'\'")+"';");
            rs.next();
            list.setListID(rs.getInt(1));
            rs.close();
        } catch(SQLException se) { 
            System.out.println("Could not create access list.  Error:");
            se.printStackTrace();
        }
    }
    /**
     * Also reached through Redo; resetting undone lets the next Undo restore this newer clear.
     */
    public void clearList() {
        // The clear is recorded before the list is emptied, so Undo can copy the items back.
        clearAction.setAction(1, list);
        list.clear();
        undone = false;
    }

    /**
     * Each command string maps to one branch; a command that matches none, such as "Contents",
     * does nothing here.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals("exit")) {
            System.exit(0);
        } else if (e.getActionCommand().equals("New List")) {
            createNewList();
        } else if (e.getActionCommand().equals("Change lists")) {
            // The source is cast to JMenuItem, which holds because only the List submenu entries
            // carry this command.
            loadList(((JMenuItem)e.getSource()).getText());
        } else if (e.getActionCommand().equals("undo") ||
            e.getActionCommand().equals("redo")) {
            // Undo runs only when the stored action code is 1, the code clearList records. For
            // example, Clear sets code 1 and undone false; Undo restores the items and sets undone
            // true; a second Undo is ignored; Redo calls clearList again, which records the clear
            // and resets undone.
            if(e.getActionCommand().equals("undo") && !undone && clearAction.getAction() == 1) {
                clearAction.undoAction(list);
                undone = true;
            } else if(e.getActionCommand().equals("redo") && undone) {
                clearList();
            }
        } else if (e.getActionCommand().equals("cut")) {
            // Cut and copy need at least one selected node, while paste has no such check.
            if(list.getSelectionCount() > 0)
                clipboard.cut(list); 
        } else if (e.getActionCommand().equals("copy")) {
            if(list.getSelectionCount() > 0)
                clipboard.add((teldeZaNode)list.getSelectionPath().getLastPathComponent());
        } else if (e.getActionCommand().equals("paste")) {
            clipboard.paste(list);
        } else if(e.getActionCommand().equals("add")) {
            displayAddItemWindow();
        } else if(e.getActionCommand().equals("clear")) {
            // Closing the dialog without choosing returns a value other than YES_OPTION, so it
            // counts as No.
            int n = JOptionPane.showConfirmDialog(listPanel, 
                "Are you sure you want to clear the list?", 
                "Clear Confirmation", JOptionPane.YES_NO_OPTION);
            if(n == JOptionPane.YES_OPTION) {
                clearList();
            }
        } else if(e.getActionCommand().equals("remove")) {
            int n = JOptionPane.showConfirmDialog(listPanel,
                "Are you sure you want to remove this?", 
                "Remove Confirmation", JOptionPane.YES_NO_OPTION);
            if(n == JOptionPane.YES_OPTION) {
                // The confirmation appears even when nothing is selected; what is removed depends
                // on list.remove.
                list.remove();
            }
        } else if(e.getActionCommand().equals("Manage Recipes")) {
            displayManageRecipesWindow();
        } else if(e.getActionCommand().equals("Manage Ingredients")) {
            displayManageIngredientsWindow();
        } else if(e.getActionCommand().equals("setRecipeView")) {
            // Each view branch sets the view constant on the list and disables only its own
            // button, so the active view cannot be chosen again from the buttons.
            list.setView(teldeZaRoot.RECIPE);
            recipeViewButton.setEnabled( false );
            dateViewButton.setEnabled( true );
            itemViewButton.setEnabled( true );
        } else if(e.getActionCommand().equals("setDateView")) {
            list.setView(teldeZaRoot.DATE);
            recipeViewButton.setEnabled( true );
            dateViewButton.setEnabled( false );
            itemViewButton.setEnabled( true );
        } else if(e.getActionCommand().equals("setItemView")) {
            list.setView(teldeZaRoot.ITEM);
            recipeViewButton.setEnabled( true );
            dateViewButton.setEnabled( true );
            itemViewButton.setEnabled( false );
        } else if(e.getActionCommand().equals("export")) {
            int n = JOptionPane.showConfirmDialog(listPanel,
                "Are you sure you want to send the list?", 
                "Send Confirmation", JOptionPane.YES_NO_OPTION);
            if(n == JOptionPane.YES_OPTION) {
                // The export runs when handyShopperDB is constructed with the list; the object is
                // not kept afterwards.
                new handyShopperDB(list);
            }
        }
    }
}
