/*
 * Wraps one Realm instance, opened lazily by getInstance, that stores Monitor and GraphItem
 * objects. The configuration deletes the stored database when the schema needs a migration, so a
 * model change wipes saved data instead of failing to open.
 */
package pl.prirelia.messenger.monitor.database;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.List;

import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.monitor.model.GraphItem;
import pl.prirelia.messenger.monitor.model.Monitor;

public class RealmController
{
	private static RealmController _instance;

	Realm mRealm;

	public static RealmController getInstance()
	{
		if (_instance == null)
		{
			_instance = new RealmController();
		}

		return _instance;
	}

	private RealmController()
	{
		// Realm.init must run before a configuration is built or a Realm is opened.
		Realm.init(AppController.getInstance().getApplicationContext());
		RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
		mRealm = Realm.getInstance(config);
	}

	public void clear()
	{
		// Both deletes sit in one transaction and are committed together.
		mRealm.beginTransaction();
		RealmResults<Monitor> monitors = mRealm.where(Monitor.class).findAll();
		monitors.deleteAllFromRealm();
		RealmResults<GraphItem> graphItems = mRealm.where(GraphItem.class).findAll();
		graphItems.deleteAllFromRealm();
		mRealm.commitTransaction();
	}

	public void addMonitors(List<Monitor> monitors)
	{
		mRealm.beginTransaction();
		mRealm.copyToRealm(monitors);
		mRealm.commitTransaction();
	}

	public Monitor findMonitorPip(String pipName)
	{
		// Returns the first Monitor whose name field equals pipName, or null when none matches.
		return mRealm.where(Monitor.class).equalTo("name", pipName).findFirst();
	}

}
