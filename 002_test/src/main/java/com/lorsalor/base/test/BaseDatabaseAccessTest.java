/*
 * Base class for Spring-run JUnit 4 tests that load, clear and check database contents with
 * DbUnit. In before(), each test gets a new DbUnit connection over the autowired DataSource, set
 * up for PostgreSQL types and schema-qualified table names; after() closes it. initData loads flat
 * XML resources, optionally with placeholder replacement, using CLEAN_INSERT, and assertDatabase
 * compares those files against the live tables. truncateData, restartSequence and printQueryTable
 * help with setup and debugging. Every DbUnit helper uses the connection field, so it relies on
 * before() having run first.
 */
package com.lorsalor.base.test;

import java.util.Map;

import javax.sql.DataSource;

import org.dbunit.Assertion;
import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.DatabaseDataSourceConnection;
import org.dbunit.dataset.DefaultDataSet;
import org.dbunit.dataset.DefaultTable;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITable;
import org.dbunit.dataset.ReplacementDataSet;
import org.dbunit.dataset.datatype.IDataTypeFactory;
import org.dbunit.dataset.filter.DefaultColumnFilter;
import org.dbunit.dataset.xml.FlatXmlDataSet;
import org.dbunit.dataset.xml.FlatXmlDataSetBuilder;
import org.dbunit.ext.postgresql.PostgresqlDataTypeFactory;
import org.dbunit.operation.DatabaseOperation;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
public abstract class BaseDatabaseAccessTest {

	@Autowired
	private DataSource dataSource;

	private DatabaseDataSourceConnection dbunitConnection;

	/**
	 * Subclasses may override this to use another database's type mapping; before() reads it once
	 * per test.
	 */
	protected IDataTypeFactory getDataTypeFactory() {
		return new PostgresqlDataTypeFactory();
	}
	
	@Before
	public void before() throws Exception {
		this.dbunitConnection = new DatabaseDataSourceConnection(dataSource);
		DatabaseConfig config = dbunitConnection.getConfig();
		config.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, getDataTypeFactory());
		// Tables are handled by schema-qualified name, so the names given to the helpers and used
		// in the XML files must be in that form.
		config.setProperty(DatabaseConfig.FEATURE_QUALIFIED_TABLE_NAMES, true);
	}

	@After
	public void after() throws Exception {
		// The null check keeps after() harmless if before() failed before assigning the
		// connection, and clearing the field stops a closed connection from being reused.
		if (this.dbunitConnection != null) {
			this.dbunitConnection.close();
			this.dbunitConnection = null;
		}
	}

	protected void initData(String path) throws Exception {
		initData(path, null);
	}

	protected void initData(String path, Map<String, Object> values)
			throws Exception {
		IDataSet dataSet = createDataSet(path, values);
		// CLEAN_INSERT deletes all rows of every table named in the data set and then inserts the
		// file's rows, so each test starts from exactly the file's contents.
		DatabaseOperation.CLEAN_INSERT.execute(dbunitConnection, dataSet);
	}

	protected void truncateData(String... tableNames) throws Exception {
		// Empty DefaultTable objects carry only the names, which is all TRUNCATE_TABLE needs to
		// choose its tables.
		ITable[] tables = createTables(tableNames);
		DefaultDataSet dataSet = new DefaultDataSet(tables);
		DatabaseOperation.TRUNCATE_TABLE.execute(dbunitConnection, dataSet);
	}

	private ITable[] createTables(String[] tableNames) {
		ITable[] tables = new ITable[tableNames.length];
		for (int i = 0; i < tableNames.length; i++) {
			tables[i] = new DefaultTable(tableNames[i]);
		}
		return tables;
	}
	
	/**
	 * The name and value are joined into the SQL text as given, e.g. ("seq_a", 1) runs "alter
	 * sequence seq_a restart with 1".
	 */
	protected void restartSequence(String sequenceName, int restartValue) {
		new JdbcTemplate(dataSource).execute(
				"alter sequence " + sequenceName + " restart with " + restartValue);
	}

	protected void assertDatabase(String path, String... tableNames)
			throws Exception {
		assertDatabase(path, null, tableNames);
	}

	protected void assertDatabase(String path, Map<String, Object> values,
			String... tableNames) throws Exception {

		// Only the named tables are read back and compared one by one, so a table that appears in
		// the file but not in tableNames is never checked.
		IDataSet expected = createDataSet(path, values);
		IDataSet actual = queryDataSet(tableNames);
		for (String tableName : tableNames) {
			assertTable(expected, actual, tableName);
		}
	}

	// Compares only the columns present in the expected table.
	private void assertTable(IDataSet expected, IDataSet actual,
			String tableName) throws Exception {
		ITable table = expected.getTable(tableName);
		Assertion.assertEquals(
				table,
				DefaultColumnFilter.includedColumnsTable(
						actual.getTable(tableName),
						table.getTableMetaData().getColumns()));
	}

	private IDataSet createDataSet(String path, Map<String, ?> values)
			throws Exception {
		// getClass() resolves the path against the concrete subclass, so a relative path finds XML
		// stored next to that test class.
		FlatXmlDataSet dataSet = new FlatXmlDataSetBuilder().build(getClass().getResourceAsStream(path));
		// A null or empty map skips the ReplacementDataSet wrapper and returns the parsed file
		// unchanged.
		if (hasReplaceValues(values)) {
			return replace(dataSet, values);
		} else {
			return dataSet;
		}
	}

	private static boolean hasReplaceValues(Map<String, ?> values) {
		return values != null && !values.isEmpty();
	}

	private static IDataSet replace(IDataSet dataSet, Map<String, ?> values) {
		ReplacementDataSet replaced = new ReplacementDataSet(dataSet);
		// Each key is a literal cell value to swap, e.g. {"[NOW]" -> a Timestamp} turns every cell
		// reading [NOW] into that timestamp.
		for (String key : values.keySet()) {
			replaced.addReplacementObject(key, values.get(key));
		}
		return replaced;
	}

	private IDataSet queryDataSet(String... tableNames) throws Exception {
		return dbunitConnection.createDataSet(tableNames);
	}

	protected void printQueryTable(String tableName, String... columns)
			throws Exception {
		// Prints to standard output a header, then a tab-separated line of names, then one line
		// per row holding only the listed columns.
		System.out.println("table:[" + tableName + "]");
		printColumnNames(columns);

		IDataSet dataSet = queryDataSet(tableName);
		ITable table = dataSet.getTable(tableName);
		printRows(table, columns);
	}

	private void printColumnNames(String... columns) throws Exception {
		for (String column : columns) {
			System.out.print(column + "\t");
		}
		System.out.println();
	}

	private void printRows(ITable table, String... columns) throws Exception {
		for (int i = 0; i < table.getRowCount(); i++) {
			printRow(table, columns, i);
		}
	}

	private void printRow(ITable table, String[] columns, int row)
			throws Exception {
		for (String column : columns) {
			// A null cell prints as "null" because of string concatenation.
			System.out.print(table.getValue(row, column) + "\t");
		}
		System.out.println();
	}

}
