// Replacement for TableFixHeaders' BaseTableAdapter: the app's TableAdapter with a
// DataSetObservable behind notifyDataSetChanged.
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import pl.prirelia.messenger.tablefixheaders.adapters.TableAdapter;

/**
 * Passes observer registration and change or invalidation notices to one DataSetObservable.
 */
public abstract class BaseTableAdapter implements TableAdapter {
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    public void notifyDataSetInvalidated() {
        dataSetObservable.notifyInvalidated();
    }
}
