package com.lorsalor.base.dataaccess.avalon;

import javax.mail.MessagingException;
import javax.sql.DataSource;

import org.apache.avalon.cornerstone.services.datasources.DataSourceSelector;
import org.apache.avalon.excalibur.datasource.DataSourceComponent;
import org.apache.avalon.framework.component.ComponentException;
import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.mailet.base.GenericMailet;
import org.apache.mailet.Mail;
import org.apache.mailet.MailetException;

/**
 * 
 * {@link Mailet}のベースクラスです。
 * <p>
 * このクラス では、 {@link #service(org.apache.mailet.Mail)} をfinalにして、
 * 処理が成功したらmailのステータスを"ghost"にする。
 * 処理が失敗したら例外を投げる。
 * </p>
 */
public abstract class BaseDataAccessMailet extends GenericMailet {
    /** DB接続用DataSourceです。 */
    protected DataSource dataSource;

    /**
     * 初期化処理。
     * <p>
     * このクラスでは、{@link #init()}をfinalにし、
     * 一部の初期化処理を行ってから、
     * サブクラスが必要な初期化処理を行うようにする。
     * サブクラスの初期化処理は{@link #doInit()}に実装する。
     * </p>
     * 
     * @throws MailetException 初期化時の例外
     */
    public final void init() throws MailetException {
        // The DataSource is set up before doInit, so subclasses can already use dataSource there;
        // if the lookup fails, doInit never runs.
        log("start init...");
        initDataSource();
        doInit();
        log("complete init successfully");
    }

    /**
     * DataSourceを初期化します。
     * @throws MailetException 初期化時の例外
     */
    private void initDataSource() throws MailetException {
        // A missing dataSourceName parameter gives null, which is passed to the selector
        // unchanged.
        final String dataSourceName = getInitParameter("dataSourceName");

        DataSourceComponent dataSourceComponent = null;
        // Any failure, including a null ServiceManager or a failed cast, is wrapped in
        // MailetException so init fails as a whole.
        try {
            dataSourceComponent = getDataSourceComponent(dataSourceName);
        } catch (Exception e) {
            log("failed to init DataSource", e);
            throw new MailetException("failed to init DataSource", e);
        }

        dataSource = new DataSourceAdapter(dataSourceComponent);
    }

    /**
     * DataSourceComponentを設定から取得します。
     * @param dataSourceName データソース名
     * @return DataSourceComponent
     * @throws ComponentException コンポーネント例外
     * @throws ServiceException サービス例外
     */
    private DataSourceComponent getDataSourceComponent(final String dataSourceName)
        throws ComponentException, ServiceException {

        final DataSourceSelector dataSourceSelector =
            (DataSourceSelector) getServiceManager().lookup(DataSourceSelector.ROLE);
        return (DataSourceComponent) dataSourceSelector.select(dataSourceName);
    }

    /**
     * Avalonのcornerstoneの起動時にMailetContextに格納されるServiceManagerを取得します。
     * @return ServiceManager
     */
    private ServiceManager getServiceManager() {
        // If the attribute is absent this returns null, and the lookup in getDataSourceComponent
        // then throws.
        return (ServiceManager) getMailetContext().getAttribute("AVALON_COMP_MGR");
    }

    /**
     * メール処理本体。
     * <p>
     * このクラスでは、{@link #service(org.apache.mailet.Mail)}をfinalにし、
     * 一部の処理を行ってから、サブクラスが必要な処理だけを実装するようにする。
     * サブクラスの処理は{@link #doService(org.apache.mailet.Mail)}に実装する。
     * </p>
     * @param mail メール
     * @throws MessagingException メール例外
     */
    public final void service(final Mail mail) throws MessagingException {
        // Any exception from doService, checked or not, is rethrown as MessagingException with the
        // message ID, and the mail state is left unchanged.
        try {
            doService(mail);
        } catch (Exception e) {
            log("exception occured: mail=[" + getMessageId(mail) + "]", e);
            throw new MessagingException("exception occured: mail=[" + getMessageId(mail) + "]", e);
        }

        // Reached only when doService returned normally; ghost ends further processing of this
        // mail.
        mail.setState("ghost");
    }

    /**
     * メッセージIDを取得します。
     * @param mail メール
     * @return メッセージID
     * @throws MessagingException メール例外
     */
    private static String getMessageId(final Mail mail) throws MessagingException {
        return mail.getMessage().getMessageID();
    }

    /**
     * サブクラス向け初期化処理です。
     * <p>
     * 必要ならサブクラスで実装すること。
     * </p>
     */
    protected void doInit() {
    }

    /**
     * サブクラス向けメール処理です。
     * <p>
     * サブクラスで実装すること。
     * </p>
     * @param mail メール
     * @throws Exception 例外
     */
    protected abstract void doService(final Mail mail) throws Exception;
}
