/*
 * Lets Spring-style data access use a container-provided Avalon DataSourceComponent: the adapter
 * keeps the component given at construction and passes each no-argument connection request
 * straight to it.
 */
package com.lorsalor.base.dataaccess.avalon;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.avalon.excalibur.datasource.DataSourceComponent;
import org.springframework.jdbc.datasource.AbstractDataSource;

/**
 * AvalonのDataSourceComponentをSpringのDataSourceとして扱うためのAdapterです。
 * 
 */
public class DataSourceAdapter extends AbstractDataSource {
    /** AvalonのDataSourceComponent .*/
    private DataSourceComponent dataSourceComponent;

    /**
     * コンストラクタ。
     * 
     * @param dataSourceComponent AvalonのDataSourceComponent
     */
    public DataSourceAdapter(final DataSourceComponent dataSourceComponent) {
        this.dataSourceComponent = dataSourceComponent;
    }

    /** {@inheritDoc} */
    @Override
    public Connection getConnection() throws SQLException {
        return dataSourceComponent.getConnection();
    }

    /** {@inheritDoc} */
    @Override
    public Connection getConnection(final String username,
            final String password) throws SQLException {
        // The wrapped component takes no credentials, so this variant always throws instead of
        // delegating, and callers must use getConnection().
        throw new UnsupportedOperationException("getConnection(username,password)");
    }
}
