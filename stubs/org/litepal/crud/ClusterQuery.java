// Stand-in for the LitePal ORM (not served): a query built from DataSupport.where, run by find.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

	private final String[] conditions;

	ClusterQuery(String[] conditions) {
		this.conditions = conditions;
	}

	/** 查出满足条件的行，每行一个 modelClass 对象（无行时为空表）。 */
	public <T> List<T> find(Class<T> modelClass) {
		return ModelTable.of(modelClass).find(conditions);
	}
}
