package teldeZa;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Starts teldeZa: opens the database in the working directory and shows the first list.
 */
public class teldeZa
{
	public static void main(String[] args)
	{
		try
		{
			teldeZaDB db = new teldeZaDB("jdbc:hsqldb:file:teldeZaDB");
			// Shows the lowest list ID above -1; with no such list getInt fails and the error is
			// printed instead of opening a window.
			ResultSet rs = db.query("SELECT TOP 1 ID FROM LIST WHERE ID > -1 ORDER BY ID");
			rs.next();
			
			MainWindow window = new MainWindow(new teldeZaList(rs.getInt(1), teldeZaRoot.DATE, db));
			window.setTitle("teldeZa");
			window.setSize(560, 420);
			window.setVisible(true);
		}
		catch (SQLException e)
		{
			System.out.println("Error: teldeZa::main");
			e.printStackTrace();
		}
	}
}
