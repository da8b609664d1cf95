/*
 * Drives a data-access mailet through init and service against a real JDBC database named by the
 * test.jdbc.url system property, with the container's objects replaced by map-backed proxies.
 * setUp builds a lookup chain from a mailet context attribute to a service manager, a data source
 * selector and a component that hands out database connections. init reaches that chain through
 * the fake config. The tests expect a stored message ID and a mail marked ghost, a
 * MessagingException naming the message on failure, and init stopping before doInit when the
 * service manager is absent.
 */
package com.lorsalor.base.dataaccess.avalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.apache.avalon.cornerstone.services.datasources.DataSourceSelector;
import org.apache.avalon.excalibur.datasource.DataSourceComponent;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.mailet.Mail;
import org.apache.mailet.MailetConfig;
import org.apache.mailet.MailetContext;
import org.apache.mailet.MailetException;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * James(Avalon)コンテナの役は、このテストの小さな代役が務めます。
 */
public class BaseDataAccessMailetTest {

    /**
     * Shared by all tests and read back by jdbcTemplate, so the row the mailet writes is the one
     * the assertions query.
     */
    private static final DriverManagerDataSource DATABASE =
        new DriverManagerDataSource(System.getProperty("test.jdbc.url"));

    private final JdbcTemplate jdbcTemplate = new JdbcTemplate(DATABASE);

    /**
     * Attribute map behind the fake mailet context; setUp fills it, and a test may remove entries
     * before calling init.
     */
    private final Map<Object, Object> contextValues = new HashMap<Object, Object>();

    private final StoringMailet mailet = new StoringMailet();

    /** 受け取ったメールのメッセージIDをDBに保存するMailetです。 */
    static class StoringMailet extends BaseDataAccessMailet {
        /**
         * Set only by doInit, so a test can tell whether init reached the subclass hook.
         */
        boolean initialized;

        /**
         * When true, doService throws before touching the database, to exercise the mailet's error
         * path.
         */
        boolean failing;

        @Override
        protected void doInit() {
            initialized = true;
        }

        @Override
        protected void doService(final Mail mail) throws Exception {
            if (failing) {
                throw new IllegalStateException("failed");
            }
            // dataSource is the inherited field; a successful insert shows init filled it from the
            // component selected in setUp.
            new JdbcTemplate(dataSource).update("insert into mailet_message (message_id) values (?)",
                mail.getMessage().getMessageID());
        }
    }

    /**
     * 値を返すだけの代役を作ります。引数なしのメソッドはその名前、引数ありは最初の引数で値を引き、
     * setXxx は getXxx の値を設定します。
     */
    private static <T> T fake(final Class<T> type, final Map<Object, Object> values) {
        // Dispatch depends only on the method name and arguments, not on the interface, so one
        // helper fakes config, context, manager, selector and mail; a key missing from the map
        // gives null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
            new InvocationHandler() {
                public Object invoke(final Object proxy, final Method method, final Object[] args) {
                    String name = method.getName();
                    // No-argument call: the method name is the key, such as getMessage or
                    // getMailetContext.
                    if (args == null) {
                        return values.get(name);
                    }
                    if (name.startsWith("set")) {
                        // setState becomes key getState, since "g" plus the name after its first
                        // letter replaces "set"; a later getState() then reads the stored value.
                        return values.put("g" + name.substring(1), args[0]);
                    }
                    // Any other call with arguments uses its first argument as the key, so calls
                    // given DataSourceSelector.ROLE or "testdb" resolve from the matching map.
                    return values.get(args[0]);
                }
            }));
    }

    @Before
    public void setUp() {
        // Creates the table on first use and empties it before each test, so queryForObject later
        // finds exactly one row.
        jdbcTemplate.execute("create table if not exists mailet_message (message_id varchar(200))");
        jdbcTemplate.execute("delete from mailet_message");

        // Only getConnection matters here; configure does nothing because the component is already
        // backed by DATABASE.
        DataSourceComponent component = new DataSourceComponent() {
            public Connection getConnection() throws SQLException {
                return DATABASE.getConnection();
            }

            public void configure(final Configuration configuration) {
            }
        };
        Map<Object, Object> selectable = new HashMap<Object, Object>();
        selectable.put("testdb", component);
        Map<Object, Object> services = new HashMap<Object, Object>();
        // Chain: context attribute AVALON_COMP_MGR yields the service manager, which yields the
        // selector under ROLE, which yields the component under testdb.
        services.put(DataSourceSelector.ROLE, fake(DataSourceSelector.class, selectable));
        contextValues.put("AVALON_COMP_MGR", fake(ServiceManager.class, services));
    }

    private void init() throws MessagingException {
        Map<Object, Object> config = new HashMap<Object, Object>();
        config.put("dataSourceName", "testdb");
        // The no-argument getMailetContext returns the fake context backed by contextValues, so
        // removing a key from that map before init changes what init sees.
        config.put("getMailetContext", fake(MailetContext.class, contextValues));
        mailet.init(fake(MailetConfig.class, config));
    }

    private static Mail mail(final String messageId) throws MessagingException {
        // A session-less MimeMessage is enough to carry the Message-ID header that getMessageID
        // reads.
        MimeMessage message = new MimeMessage((Session) null);
        message.setHeader("Message-ID", messageId);
        Map<Object, Object> values = new HashMap<Object, Object>();
        values.put("getMessage", message);
        return fake(Mail.class, values);
    }

    @Test
    public void storesMailAndGhostsIt() throws Exception {
        init();
        Mail mail = mail("<m1@example.jp>");
        mailet.service(mail);

        assertEquals("<m1@example.jp>",
            jdbcTemplate.queryForObject("select message_id from mailet_message", String.class));
        // The fake Mail stores setState("ghost") under getState, so this reads back the state the
        // mailet set.
        assertEquals("ghost", mail.getState());
    }

    @Test
    public void failingServiceNamesMessage() throws Exception {
        init();
        mailet.failing = true;
        Mail mail = mail("<m2@example.jp>");
        try {
            mailet.service(mail);
            fail();
        } catch (MessagingException e) {
            assertTrue(e.getMessage().contains("<m2@example.jp>"));
        }
        // State stays null because no setState call reached the fake on the failure path.
        assertNull(mail.getState());
    }

    @Test
    public void initFailsWithoutServiceManager() throws Exception {
        contextValues.remove("AVALON_COMP_MGR");
        try {
            init();
            fail();
        } catch (MailetException e) {
            // The failed lookup must stop init before the subclass hook runs.
            assertFalse(mailet.initialized);
        }
    }
}
