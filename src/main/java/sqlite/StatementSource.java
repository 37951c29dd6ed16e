package sqlite;

import m8.l_2;

/**
 * Pairs SQL text with the values bindTo writes into a given statement.
 */
public interface StatementSource {
    int getParameterCount();
    void bindTo(@l_2 BindableStatement statement);
    @l_2
    String getSql();
}
