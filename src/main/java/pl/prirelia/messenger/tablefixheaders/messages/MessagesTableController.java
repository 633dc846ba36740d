/*
 * Singleton controller that gives the inherited paging methods a MessageDataSource built on the
 * application context.
 */
package pl.prirelia.messenger.tablefixheaders.messages;

import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.sqlite.MessageDataSource;
import pl.prirelia.messenger.tablefixheaders.TableFixHeadersController;

public class MessagesTableController extends TableFixHeadersController {

    private static MessagesTableController _instance;
    /**
     * The instance is built on the first call, so the fragment's first-page load and the adapter's
     * next-page calls reach the same instance.
     */
    public static MessagesTableController getInstance() {
        if (_instance == null) {
            _instance = new MessagesTableController();
        }
        return _instance;
    }

    private MessagesTableController() {
        setDataSource(new MessageDataSource(AppController.getInstance().getApplicationContext()));
    }
}
