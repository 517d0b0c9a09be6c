/*
 * Stores the app's local SQLite database (file "jupai", schema version 1) through ORMLite, with
 * one table each for the user, messages and advertisements. getInstance hands out one shared
 * helper. Each data method fetches its DAO on every call and runs one query, insert or delete. On
 * SQLException it prints the stack trace and returns a default (null list, zero count, null user
 * or nothing) instead of throwing. Ads and user info work as replace-all: their insert methods
 * first clear the table, so the table holds what the last insert wrote.
 */
package art.jupai.com.jupai.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.AdvertisementBean;
import art.jupai.com.jupai.bean.BaseMessageBean;
import art.jupai.com.jupai.bean.UserBean;

import com.igexin.sdk.PushManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Created on the first getInstance call and then kept in this static field. The Context passed
	 * to later getInstance calls is ignored.
	 */
	private static DBHelper dbHelper  = null;
	
	public static DBHelper getInstance(Context context) {
		if(dbHelper  == null) {
			dbHelper = new DBHelper(context);
		}
		return dbHelper;
	}
	
	public DBHelper(Context context) {
		// Uses the default cursor factory. Raising the version from 1 makes the open helper call
		// onUpgrade, which drops and recreates every table.
		super(context, "jupai", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource) {
		try {
			// All three tables are created inside one try. If one creation fails, the ones after
			// it are skipped and the error is only printed.
			TableUtils.createTable(connectionSource, UserBean.class);
			TableUtils.createTable(connectionSource, BaseMessageBean.class);
			TableUtils.createTable(connectionSource, AdvertisementBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertAds(List<AdvertisementBean> ads) {
		// The table is cleared before the loop, so afterwards it holds only this list. An empty
		// list leaves it empty. A null list throws NullPointerException after the table has
		// already been cleared. An SQLException part-way through keeps the rows inserted before
		// it.
		deleteAds();
		try {
			for (AdvertisementBean ab : ads) {
				Dao<AdvertisementBean, ?> dao = getDao(AdvertisementBean.class);
				dao.create(ab);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public List<AdvertisementBean> getAllAds() {
		List<AdvertisementBean> list = null;
		try {
			Dao<AdvertisementBean, ?> dao = getDao(AdvertisementBean.class);
			// Returns null when the query fails, and an empty list when the table has no rows.
			list =  dao.queryBuilder().query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void deleteAds() {
		try {
			Dao<AdvertisementBean, ?> dao = getDao(AdvertisementBean.class);
			DeleteBuilder<AdvertisementBean, ?> builder = dao.deleteBuilder();
			// The DeleteBuilder has no where clause, so every row in the table is removed.
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public long getUnreadMsgCount(int msgType) {
		long count = 0L;
		try {
			Dao<BaseMessageBean, ?> dao = getDao(BaseMessageBean.class);
			// Counts rows whose isread column is false. A msgType above 0 adds a type filter,
			// compared as a string. So getUnreadMsgCount(0) counts unread messages of every type,
			// and getUnreadMsgCount(3) counts only unread rows with type "3". The result is 0 on
			// failure.
			Where<BaseMessageBean, ?> where = dao.queryBuilder().where().eq("isread", false);
			if (msgType > 0)
				where.and().eq("type", String.valueOf(msgType));
			count = where.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public List<BaseMessageBean> getAllMessagesByType(int msgType, int page) {
		List<BaseMessageBean> list = null;
		try {
			Dao<BaseMessageBean, ?> dao = getDao(BaseMessageBean.class);
			// Pages of 10 messages, newest first; of one type, or of all types for a type of 0 or less
			QueryBuilder<BaseMessageBean, ?> builder = dao.queryBuilder();
			if (msgType > 0)
				builder.where().eq("type", String.valueOf(msgType));
			// page is zero-based. For example, page 2 gives offset 20 and limit 10, so it returns
			// rows 21 to 30 in that order. Returns null if the query fails.
			list = builder.offset( page * 10).limit(10).orderBy("time", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void deleteBaseMessageBeanById(String msgId) {
		try {
			Dao<BaseMessageBean, ?> dao = getDao(BaseMessageBean.class);
			DeleteBuilder<BaseMessageBean, ?> builder = dao.deleteBuilder();
			// Removes every row whose msgId equals the argument, so duplicate ids are deleted
			// together.
			builder.where().eq("msgId", msgId);
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllMessage() {
		try {
			Dao<BaseMessageBean, ?> dao = getDao(BaseMessageBean.class);
			DeleteBuilder<BaseMessageBean, ?> builder = dao.deleteBuilder();
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void insertBaseMessageBean(BaseMessageBean bmb) {
		try {
			Dao<BaseMessageBean, ?> dao = getDao(BaseMessageBean.class);
			dao.create(bmb);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public UserBean getUserInfo() {
		try {
			Dao<UserBean, ?> dao = getDao(UserBean.class);
			// Returns the first row the query yields. Returns null when the table is empty or the
			// query fails.
			List<UserBean> items = dao.queryBuilder().query();
			if(items != null && items.size() > 0) {
				return items.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void deleteUserInfo() {
		try {
			Dao<UserBean, ?> dao = getDao(UserBean.class);
			DeleteBuilder<UserBean, ?> builder = dao.deleteBuilder();
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void insertUserInfo(UserBean user) {
		// Clearing first leaves only the user created below, as long as the delete succeeds.
		deleteUserInfo();
		try {
			Dao<UserBean, ?> dao = getDao(UserBean.class);
			dao.create(user);
			// Binds the push alias "jupai" followed by the user id, for example "jupai42" for id
			// 42. It is reached only after create succeeds, because an SQLException jumps to the
			// catch first.
			PushManager.getInstance().bindAlias(
					MyApplication.getApplication(), "jupai" + user.getU_id());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource, int oldVer, int newVer) {
		try {
			// The true flag ignores errors, so a missing table does not stop the drops. Recreating
			// the tables afterwards means every stored row is lost on a version change.
			TableUtils.dropTable(connectionSource, UserBean.class, true);
			TableUtils.dropTable(connectionSource, BaseMessageBean.class, true);
			TableUtils.dropTable(connectionSource, AdvertisementBean.class, true);
			onCreate(sqliteDatabase, connectionSource);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
