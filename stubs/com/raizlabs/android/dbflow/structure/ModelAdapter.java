// Stand-in for DBFlow: ModelAdapter, a table's name, create SQL and row reader.
package com.raizlabs.android.dbflow.structure;

import android.database.Cursor;

public abstract class ModelAdapter<T> {

    public abstract String getTableName();

    public abstract String getCreationQuery();

    /** A new model from the cursor's current row. */
    public abstract T loadFromCursor(Cursor cursor);
}
