/*
 * Supplies non-null SQL text, its parameter count, and binds its own values onto a statement.
 */
package sqlite;

import androidx.annotation.NonNull;

public interface StatementSource {
    int getParameterCount();
    void bindTo(@NonNull BindableStatement statement);
    @NonNull
    String getSql();
}
