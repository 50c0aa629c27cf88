/*
 * Reads a fixed path: the File is built once, and each synchronized open call wraps it in a new
 * FileDataReader.
 */
package datasource;

import reader.DataReader;
import reader.FileDataReader;

import java.io.File;
import java.io.FileNotFoundException;

public class FileDataSource implements DataSource {
    private final File file;

    public FileDataSource(String filePath) {
        file = new File(filePath);
    }

    @Override
    public synchronized DataReader open() throws FileNotFoundException {
        return new FileDataReader(file);
    }
}
