package sqlite;

import m8.m_2;

/**
 * Inherits the bind methods and Closeable from BindableStatement, so it needs closing too.
 */
public interface ExecutableStatement extends  BindableStatement{
    int getColumnCount();
    @m_2
    String getSqlText();
    void execute();
    long getLastInsertRowId();
    long getChangeCount();

}
