// Stand-in for the LitePal ORM (not served). A model class extends DataSupport; its table is named
// after the class and has an integer primary key "id" and one column per field (numbers, text,
// booleans as 0/1, dates as milliseconds, other values such as lists as JSON text). Conditions are
// LitePal's: the first string is the SQL where clause with ? placeholders, the rest its values,
// always bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;

public class DataSupport {

	/** 本对象在表中的行 id；0 表示尚未保存。 */
	transient long baseObjId;

	/** 查询：where("content_type=? and ccid=?", "1", "42").find(ContentInfo.class)。 */
	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	/** 按条件更新若干列，返回更新的行数。 */
	public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		return ModelTable.of(modelClass).updateAll(values, conditions);
	}

	/** 按条件删除，返回删除的行数。 */
	public static int deleteAll(Class<?> modelClass, String... conditions) {
		return ModelTable.of(modelClass).deleteAll(conditions);
	}

	/** 保存：未保存过则插入一行，否则更新本行。 */
	public boolean save() {
		return ModelTable.of(getClass()).save(this);
	}

	/** 有满足条件的行则用本对象更新它们，否则插入一行；无条件时同 save。 */
	public boolean saveOrUpdate(String... conditions) {
		if (conditions == null || conditions.length == 0) {
			return save();
		}
		return ModelTable.of(getClass()).saveOrUpdate(this, conditions);
	}
}
