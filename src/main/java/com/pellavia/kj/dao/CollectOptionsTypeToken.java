/*
 * Gson TypeToken capturing List<Options> for decoding the JSON options column of collected
 * questions. It keeps the mapper that built it.
 */
package com.pellavia.kj.dao;

import com.google.gson.reflect.TypeToken;
import com.pellavia.kj.data.Options;

import java.util.List;

class CollectOptionsTypeToken extends TypeToken<List<Options>> {
	CollectOptionsTypeToken(OfflineQuestionDao.QuestionOfCollectRowMapper mapper) {
		this.mapper = mapper;
	}

	final OfflineQuestionDao.QuestionOfCollectRowMapper mapper;
}
