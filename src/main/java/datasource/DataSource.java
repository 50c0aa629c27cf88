/*
 * A data origin that open turns into a DataReader.
 */
package datasource;

import reader.DataReader;

import java.io.FileNotFoundException;

public interface DataSource {
    DataReader open() throws FileNotFoundException;
}
