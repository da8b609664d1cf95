/*
 * Checks the inherited data helpers by their effects on the item table. Once item.xml is loaded
 * with BOOK, the table must match that file, differ from item_other.xml, and print a row for id 1
 * named book. Truncating must leave no rows, and restarting item_seq at 10 must make the next
 * value 10.
 */
package com.lorsalor.base.test.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;

@ContextConfiguration
public class ItemDataAccessTest extends BaseDataAccessTest {

    /**
     * Passed with item.xml both when loading and when comparing. The printed-row check below
     * expects the name book, so changing this value breaks that assertion.
     */
    private static final Map<String, Object> BOOK = Collections.<String, Object>singletonMap("[NAME]", "book");

    @Autowired
    private DataSource dataSource;

    private int count(final String sql) {
        return new JdbcTemplate(dataSource).queryForObject(sql, Integer.class);
    }

    @Test
    public void loadsComparesAndPrintsData() throws Exception {
        initData("item.xml", BOOK);
        assertDatabase("item.xml", BOOK, "public.item");

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes the printed bytes readable at once. The finally block puts the console
        // back even when printing throws.
        System.setOut(new PrintStream(printed, true));
        try {
            printQueryTable("public.item", "id", "name");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("1\tbook\t"));

        try {
            assertDatabase("item_other.xml", "public.item");
            fail();
        } catch (AssertionError e) {
            // 2行目のnameが異なる
        }
    }

    @Test
    public void truncatesTableAndRestartsSequence() throws Exception {
        initData("item.xml", BOOK);
        truncateData("public.item");
        assertEquals(0, count("select count(*) from item"));

        restartSequence("item_seq", 10);
        assertEquals(10, count("select nextval('item_seq')"));
    }
}
