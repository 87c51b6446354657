package teldeZa;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for the calendar
 */
class teldeZaCalendar extends AbstractTableModel {

    private GregorianCalendar cal = new GregorianCalendar();
    private String headings[] = {"S", "M", "T", "W", "T", "F", "S"};
    private String entries[][];

    /**
     * Constructor
     */
    public teldeZaCalendar() {
        updateEntries();
    }

    /**
     * Fills the table with the day numbers of the current month,
     * leaving the calendar on the last day of that month
     */
    public void updateEntries() {
        // There are 6 rows because a month can span six weeks. For example, a 31-day month
        // starting on a Saturday ends in the sixth row.
        entries = new String[6][7];

        //Month being shown
        int origMonth = cal.get(cal.MONTH);

        //Set the date to first day of month
        cal.set(cal.DATE, 1);

        int i = 1,  j = 0;
        // The loop stops when incrementing the date rolls into the next month.
        while (cal.get(cal.MONTH) == origMonth) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so k - 1 gives the column under the S M T W T
            // F S headings.
            int k = cal.get(cal.DAY_OF_WEEK);
            entries[j][k - 1] = Integer.toString(i);
            // After Saturday, the next day starts a new row.
            if (k % 7 == 0) {
                j++;
            }
            cal.set(cal.DATE, ++i);
        }
        // This steps back from the first day of the next month to the last day of the shown month,
        // so MONTH stays on the shown month.
        cal.add(cal.DATE, -1);
        fireTableDataChanged();
    }

    /**
     * Moves the calendar forward one month
     */
    public void nextMonth() {
        cal.add(cal.MONTH, 1);
        updateEntries();
    }

    /**
     * Moves the calendar back one month
     */
    public void previousMonth() {
        cal.add(cal.MONTH, -1);
        updateEntries();
    }

    /**
     * @return the month and year being shown
     */
    public String getMonthString() {
        SimpleDateFormat mmyyyy = new SimpleDateFormat(" MMMM yyyy ");
        return mmyyyy.format(cal.getTime());
    }

    /**
     * @param row
     * @param col
     * @return the quoted date of that cell, or null for an empty cell
     */
    public String getDateStringAt(int row, int col) {
        // An empty cell returns null. Integer.parseInt(null) throws NumberFormatException, and the
        // catch maps that to null.
        try {
            int i = Integer.parseInt((String) getValueAt(row, col));
            // This moves the calendar's current day to the chosen cell. The month is unchanged.
            cal.set(cal.DATE, i);
            // Doubled quotes in the pattern produce literal single quotes, so the result, for
            // example 'yyyy-MM-dd', can go straight into SQL.
            SimpleDateFormat yyyymmdd = new SimpleDateFormat("''yyyy-MM-dd''");
            return yyyymmdd.format(cal.getTime());
        } catch (NumberFormatException e) {
            return null; //Invalid date
        }
    }

    /**
     * @param row
     * @param col
     * @return the date of that cell, or null for an empty cell
     */
    public java.sql.Date getDateAt(int row, int col) {
        try {
            int i = Integer.parseInt((String) getValueAt(row, col));
            cal.set(cal.DATE, i);
            return new java.sql.Date(cal.getTime().getTime());
        } catch (NumberFormatException e) {
            return null; //Invalid date
        }
    }

    /**
     * Method to return the number of columns (days of the week)
     * @return number of columns
     */
    public int getColumnCount() {
        return headings.length;
    }

    /**
     * Method to return the number of rows (weeks)
     * @return number of rows
     */
    public int getRowCount() {
        return entries.length;
    }

    /**
     * Method to determine the heading of the column given
     * by its 0 based index integer
     * @param col column index
     * @return column name in the form of a string
     */
    public String getColumnName(int col) {
        return headings[col];
    }

    /**
     * Method to see what the value at a particular row and column
     * of the table model; negative indices refer to the last cell
     * @param row the row of the object we want to get the value
     * @param col the column of the object we want to get the value
     * @return the value of the object at that row and column
     */
    public Object getValueAt(int row, int col) {
        // Any negative index maps to the bottom-right cell, row 5 and column 6.
        if (row < 0 || col < 0) {
            row = 5;
            col = 6;
        }
        return entries[row][col];
    }
}
