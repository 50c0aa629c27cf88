/*
 * Subclasses supply an InputStream; each open call wraps a new one in a StreamDataReader. Lombok's
 * SneakyThrows lets getInputStream's IOException escape undeclared.
 */
package datasource;

import lombok.SneakyThrows;

import reader.DataReader;
import reader.StreamDataReader;

import java.io.IOException;
import java.io.InputStream;

public abstract class StreamDataSource implements DataSource {

    public abstract InputStream getInputStream() throws IOException;

    @Override
    @SneakyThrows
    public final synchronized DataReader open() {
        return new StreamDataReader(getInputStream());
    }
}
