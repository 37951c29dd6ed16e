/*
 * Closeable statement contract for binding doubles, longs, blobs, strings or null to numbered
 * parameters and for clearing them; blob and string values must be non-null.
 */
package sqlite;

import java.io.Closeable;

import androidx.annotation.NonNull;

public interface BindableStatement extends Closeable {

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindBlob(int index, @NonNull byte[] value);

    void bindNull(int index);

    void clearBindings();

    void bindString(int index, @NonNull String value);

}
