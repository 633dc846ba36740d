/*
 * Lets a caller plug a DataSource into the table controller.
 */
package pl.prirelia.messenger.tablefixheaders;

public interface ITableFixHeadersController {
    void setDataSource(DataSource dataSource);
}
