/*
 * Maps OrganizationGroup entities to the organization_group table, where every column other than
 * the key may be NULL. Writes go through bindEntity, which binds only the non-null fields so the
 * rest stay NULL, and reads go through createEntity or readEntity, which turn NULL columns back
 * into null fields; both follow the column order of createTable. The greenDAO base class reaches
 * these through the Object-typed overrides, and after an insert the new row id is copied onto the
 * entity. There is no attachEntity override, so attached groups get no session from this class.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

public class GroupDao extends AbstractDao {
    public static final String TABLENAME = "organization_group";

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // __ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so an insert with a null id gets a
        // fresh row id but SQLite may reuse the id of a deleted highest row, while a non-null id
        // is stored exactly as given.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' ("
                + "'__ID' INTEGER PRIMARY KEY ," // 0: _ID
                + "'NAME' TEXT," // 1: name
                + "'AVATAR_SMALL' TEXT," // 2: avatarSmall
                + "'AVATAR_ORIGINAL' TEXT," // 3: avatarOriginal
                + "'DESCRIPTION' TEXT," // 4: description
                + "'MSG_COUNT' INTEGER," // 5: msgCount
                + "'USER_COUNT' INTEGER," // 6: userCount
                + "'PARENT_ID' INTEGER);"); // 7: parentId
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * A NULL key column yields null rather than being read as a number.
     */
    public Long readLongKey(Cursor cursor, int offset) {
        return !cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return applyRowId((OrganizationGroup) entity, rowId);
    }

    /**
     * Copies the row id SQLite assigned onto the entity so its key matches the stored row.
     */
    protected Long applyRowId(OrganizationGroup entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Every column, the integer counts included, is checked for NULL before reading, so a missing
     * value becomes null instead of a number; for example, a row with MSG_COUNT NULL yields
     * msgCount null.
     */
    public OrganizationGroup createEntity(Cursor cursor, int offset) {
        OrganizationGroup entity = new OrganizationGroup(
                !cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null, // id
                !cursor.isNull(offset + 1) ? cursor.getString(offset + 1) : null, // name
                !cursor.isNull(offset + 2) ? cursor.getString(offset + 2) : null, // avatarSmall
                !cursor.isNull(offset + 3) ? cursor.getString(offset + 3) : null, // avatarOriginal
                !cursor.isNull(offset + 4) ? cursor.getString(offset + 4) : null, // description
                !cursor.isNull(offset + 5) ? cursor.getInt(offset + 5) : null, // msgCount
                !cursor.isNull(offset + 6) ? cursor.getInt(offset + 6) : null, // userCount
                !cursor.isNull(offset + 7) ? cursor.getLong(offset + 7) : null // parentId
        );
        return entity;
    }

    /**
     * Refreshes an existing instance with the same NULL handling and column order as createEntity.
     */
    public void readEntity(Cursor cursor, OrganizationGroup object, int offset) {
        object.setId(!cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null);
        object.setName(!cursor.isNull(offset + 1) ? cursor.getString(offset + 1) : null);
        object.setAvatarSmall(!cursor.isNull(offset + 2) ? cursor.getString(offset + 2) : null);
        object.setAvatarOriginal(!cursor.isNull(offset + 3) ? cursor.getString(offset + 3) : null);
        object.setDescription(!cursor.isNull(offset + 4) ? cursor.getString(offset + 4) : null);
        object.setMsgCount(!cursor.isNull(offset + 5) ? cursor.getInt(offset + 5) : null);
        object.setUserCount(!cursor.isNull(offset + 6) ? cursor.getInt(offset + 6) : null);
        object.setParentId(!cursor.isNull(offset + 7) ? cursor.getLong(offset + 7) : null);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (OrganizationGroup) entity, offset);
    }

    /**
     * clearBindings first makes every slot NULL, so each skipped bind below stores NULL; without
     * it a reused statement would keep the previous group's values. Example: a group with only id
     * 7 and a name set binds slots 1 and 2 and writes NULL into the other six columns.
     */
    protected void bindEntity(SQLiteStatement stmt, OrganizationGroup entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatarSmall = entity.getAvatarSmall();
        if (avatarSmall != null) {
            stmt.bindString(3, avatarSmall);
        }

        String avatarOriginal = entity.getAvatarOriginal();
        if (avatarOriginal != null) {
            stmt.bindString(4, avatarOriginal);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        // The Integer counts are unboxed and widened to long for bindLong; SQLite keeps them in
        // INTEGER columns.
        Integer msgCount = entity.getMsgCount();
        if (msgCount != null) {
            stmt.bindLong(6, msgCount);
        }

        Integer userCount = entity.getUserCount();
        if (userCount != null) {
            stmt.bindLong(7, userCount);
        }

        // Slot 8 is the last column, PARENT_ID; slot numbers run one above the cursor offsets used
        // when reading.
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(8, parentId);
        }
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Object getKey(Object entity) {
        return keyOf((OrganizationGroup) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readLongKey(cursor, offset);
    }

    /**
     * A null entity gives a null key rather than an exception.
     */
    public Long keyOf(OrganizationGroup entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (OrganizationGroup) entity);
    }
}
