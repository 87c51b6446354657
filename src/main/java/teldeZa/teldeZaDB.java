package teldeZa;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The program's database: an embedded HSQLDB database.  A new, empty database is given the
 * tables and starter rows of schema.sql.
 */
public class teldeZaDB
{
	private Connection connection;
	
	/**
	 * @param url the JDBC url, e.g. jdbc:hsqldb:file:teldeZaDB for files in the working directory
	 */
	public teldeZaDB(String url) throws SQLException
	{
		try
		{
			// Loads the HSQLDB driver for DriverManager; a missing driver surfaces as an
			// SQLException.
			Class.forName("org.hsqldb.jdbcDriver");
		}
		catch (ClassNotFoundException e)
		{
			throw new SQLException(e.getMessage());
		}
		connection = DriverManager.getConnection(url, "sa", "");
		// the program ends with System.exit, so every change is written at once
		update("SET WRITE_DELAY FALSE");
		
		// Only a database without a LIST table gets schema.sql, so an existing one is never
		// rebuilt.
		ResultSet rs = connection.getMetaData().getTables(null, null, "LIST", null);
		if (!rs.next())
			createTables();
	}
	
	private void createTables() throws SQLException
	{
		StringBuffer script = new StringBuffer();
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(
				teldeZaDB.class.getResourceAsStream("schema.sql"), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null)
				script.append(line).append("\n");
			in.close();
		}
		catch (IOException e)
		{
			throw new SQLException(e.getMessage());
		}
		
		// Statements are split on every ';', so schema.sql may use it only to end statements; the
		// blank piece after the last one is skipped.
		String[] statements = script.toString().split(";");
		for (int i = 0; i < statements.length; i++)
		{
			if (statements[i].trim().length() > 0)
				update(statements[i]);
		}
	}
	
	/**
	 * Each query has a Statement of its own, so a caller can query while it reads another result.
	 */
	public ResultSet query(String q) throws SQLException
	{
		return connection.createStatement().executeQuery(q);
	}
	
	/**
	 * @return true when the statement changed a row
	 */
	public boolean update(String q) throws SQLException
	{
		Statement statement = connection.createStatement();
		// Statements such as CREATE TABLE report 0 rows, so update returns false for them.
		int rows = statement.executeUpdate(q);
		statement.close();
		return rows > 0;
	}
	
	/**
	 * @return the statement q with the given values set as its parameters
	 */
	public PreparedStatement prepare(String q, Object... values) throws SQLException
	{
		PreparedStatement statement = connection.prepareStatement(q);
		for (int i = 0; i < values.length; i++)
			statement.setObject(i + 1, values[i]);
		return statement;
	}
}
