/*
 * Singleton controller that binds the inherited paging and delete methods to a TowarowyDataSource.
 * It can also fill the table from a file named towarowy.csv.
 */
package pl.prirelia.messenger.tablefixheaders.towarowy;

import android.database.sqlite.SQLiteDatabase;

import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.tablefixheaders.TableFixHeadersController;
import pl.prirelia.messenger.tablefixheaders.towarowy.database.DatabaseUtils;
import pl.prirelia.messenger.tablefixheaders.towarowy.database.TowarowyDataSource;
import pl.prirelia.messenger.tablefixheaders.towarowy.model.Towarowy;

public class TowaryController extends TableFixHeadersController {

    private static TowaryController _instance;
    /**
     * The instance is created on the first call and reused, so the fragment, the adapter and the
     * menu actions share one data source.
     */
    public static TowaryController getInstance() {
        if (_instance == null) {
            _instance = new TowaryController();
        }
        return _instance;
    }
    
    private TowaryController() {
        setDataSource(new TowarowyDataSource(AppController.getInstance().getApplicationContext()));
    }
    
    public void importTowarowyFromFile() {
        SQLiteDatabase database = dataSource.getDatabase();
        String[] databaseColumns = dataSource.getAllColumns();
        // The target table name is the simple class name, "Towarowy", and the import is given the
        // data source's full column list along with its database.
        DatabaseUtils.importCsvToTable(
                AppController.getInstance().getApplicationContext(),
                database,
                databaseColumns,
                Towarowy.class.getSimpleName(),
                "towarowy.csv");
        dataSource.open();
        setItemsFirstPage(TowarowyTableColumns.plu.name(), true);
    }
}
