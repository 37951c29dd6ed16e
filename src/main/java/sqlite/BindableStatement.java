package sqlite;

import java.io.Closeable;

import m8.l_2;

/**
 * Being Closeable, holders should release it with close() or try-with-resources.
 */
public interface BindableStatement extends Closeable {

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindBlob(int index, @l_2 byte[] value);

    void bindNull(int index);

    void clearBindings();

    void bindString(int index, @l_2 String value);

}
