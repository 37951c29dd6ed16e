/*
 * Adds execution and change or insert counters to BindableStatement; getSqlText may return null.
 */
package sqlite;

import androidx.annotation.Nullable;

public interface ExecutableStatement extends  BindableStatement{
    int getColumnCount();
    @Nullable
    String getSqlText();
    void execute();
    long getLastInsertRowId();
    long getChangeCount();

}
