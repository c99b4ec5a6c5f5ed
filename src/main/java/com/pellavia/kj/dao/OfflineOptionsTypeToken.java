/*
 * Gson TypeToken capturing List<Options> so OfflineQuestionRowMapper can decode the options
 * column. It holds the mapper that created it.
 */
package com.pellavia.kj.dao;

import com.google.gson.reflect.TypeToken;
import com.pellavia.kj.data.Options;

import java.util.List;

/**
 * Json反序列化需要这个
 */
class OfflineOptionsTypeToken extends TypeToken<List<Options>> {
	OfflineOptionsTypeToken(OfflineQuestionDao.OfflineQuestionRowMapper rowMapper) {
		this.mapper = rowMapper;
	}

	final OfflineQuestionDao.OfflineQuestionRowMapper mapper;
}
