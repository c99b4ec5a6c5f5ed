/*
 * Stores one row per question that a user has bookmarked or answered wrongly, and reads those rows
 * back joined with the question and key-point tables. saveOrUpdate is the write path: it looks up
 * the existing row with findByQuestionAndUser, then either inserts through save or runs an UPDATE
 * chosen by the is_wrong value. User answers are written as Arrays.toString text and turned back
 * into int arrays by parseIntArray, which both row mappers share. The query methods pass their SQL
 * to Table's query or queryForObject with CollectionQuestionMapper, whose column positions must
 * match each SELECT list.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.pellavia.android.common.database.RowMapper;
import com.pellavia.android.json.JsonUtils;
import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.data.CollectionData;
import com.pellavia.kj.data.CollectionQuestion;
import com.pellavia.kj.data.Options;
import com.pellavia.kj.util.DesCipher;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

public class CollectionDao extends Table implements StatusCallback {

    public static final String TABLE_NAME = "collection";

    public static final int VERSION = 1;

    /**
     * is_collection and is_wrong are counters rather than booleans: the queries treat any value
     * above 0 as set, and saveOrUpdate raises is_wrong by one for each wrong answer.
     */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS collection (" +
            "collection_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "question_id INT NOT NULL," +
            "course_id INT NOT NULL, " +
            "unit_id INT NOT NULL, " +
            "kp_id INT NOT NULL, " +
            "user_id INTEGER NOT NULL, " +
            "is_collection INT NOT NULL, " +
            "is_wrong INT NOT NULL, " +
            "collection_times INT NOT NULL, " +
            "user_answer TEXT," +
            "last_collect_time INT, " +       //最后收藏时间
            "last_wrong_time INT)";           //最后错题时间

    public CollectionDao() {
        super(TABLE_NAME, CREATE_SQL, VERSION);
    }

    @Override
    public void onStep(int step) {

    }

    /**
     * Inserts a full row; collection_id is left out of the column list so SQLite's AUTOINCREMENT
     * assigns it, which means each call adds a new row rather than replacing one. Parameters bind
     * by position, so params[i] must follow the column order of the INSERT.
     */
    public void save(CollectionData collectionData) {
        String sql = "REPLACE INTO collection (question_id, course_id, unit_id, kp_id, user_id, is_collection, is_wrong, collection_times, user_answer,last_collect_time, last_wrong_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?,?,?,?)";
        Object[] params = new Object[11];
        params[0] = collectionData.getQuestion_id();
        params[1] = collectionData.getCourse_id();
        params[2] = collectionData.getUnit_id();
        params[3] = collectionData.getKp_id();
        params[4] = collectionData.getUser_id();
        params[5] = collectionData.getIs_collection();
        params[6] = collectionData.getIs_wrong();
        params[7] = collectionData.getCollection_times();
        try {
            // A null answer array becomes the text null and {1, 3} becomes [1, 3], the forms
            // parseIntArray reads back; if the getter throws, index 8 stays null and the column is
            // stored as NULL.
            params[8] = Arrays.toString(collectionData.getUser_answer());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params[9] = collectionData.getLast_collect_time();
        params[10] = collectionData.getLast_wrong_time();
        execute(sql, params);
    }

    /**
     * Inserts when no row exists for the question and user; otherwise is_wrong acts as a command:
     * a positive value counts one more wrong answer, 0 updates only the bookmark flag, -1 clears
     * the wrong count, and any other negative value changes nothing. Both timestamps are set on
     * the passed object before either path, so a new row gets the same time in both columns.
     */
    public void saveOrUpdate(CollectionData collection) {
        CollectionData result = findByQuestionAndUser(collection.getQuestion_id(), collection.getUser_id());

        int isWrong = collection.getIs_wrong();
        int isCollection = collection.getIs_collection();
        long now = System.currentTimeMillis();
        collection.setLast_collect_time(now);
        collection.setLast_wrong_time(now);
        if (result == null) {
            save(collection);
        } else {
            if (isWrong > 0) {
                // The value written is the stored count plus one, a stored count below 0 (a right
                // answer saved as a new row) counting as 0, so a stored 1 becomes 2 and -1 becomes 1.
                isWrong = Math.max(result.getIs_wrong(), 0) + 1;
                // The answer text goes between single quotes, and only is_wrong, user_answer and
                // last_wrong_time change; is_collection keeps its stored value.
                String sql = "UPDATE collection SET is_wrong = " + isWrong+ ", user_answer = '" + Arrays.toString(collection.getUser_answer()) + "', last_wrong_time = " + collection.getLast_wrong_time() + " WHERE collection_id = " + result.getCollection_id();
                execute(sql);
            } else if (isWrong == 0) {
                // Leaves is_wrong and the stored answer untouched, so removing a bookmark does not
                // drop the question from the wrong-answer lists.
                String sql = "UPDATE collection SET is_collection = " + isCollection+ " , last_collect_time= " + collection.getLast_collect_time() + " WHERE collection_id = " + result.getCollection_id();
                execute(sql);
            } else if (isWrong == -1) {
                // Only the wrong count is reset; last_wrong_time keeps its old value and the row
                // stays in place for any bookmark.
                String sql = "UPDATE collection SET is_wrong = 0 WHERE collection_id = " + result.getCollection_id();
                execute(sql);
            }
        }
    }


   /**
    * Maps the row with CollectionDataMapper, which receives SELECT * in table column order;
    * saveOrUpdate treats a null result as no row and inserts.
    */
   public CollectionData findByQuestionAndUser (final int question_id, final long user_id) {
        String sql = "SELECT * FROM collection WHERE question_id = " + question_id +" AND user_id = " + user_id;
        return queryForObject(sql, new CollectionDataMapper());
    }


    /**
     * Bookmarked questions (is_collection above 0) of one chapter, newest bookmark first. The
     * WHERE test on q.chapter_id also drops rows whose question is missing from offlineQuestion,
     * because their joined columns are NULL. The select yields 13 columns, so the mapper reads no
     * chapter sort.
     */
    public List<CollectionQuestion> findCollectedByChapter(int unit_id, long user_id) {
        String sql = "SELECT c.question_id,c.is_collection,c.is_wrong,c.user_answer,q.topic_type_id,q.parse,q.title,q.options,k.kp_content,k.kp_id, q.sort, c.last_collect_time, c.last_wrong_time FROM  collection c left join offlineQuestion q on c.question_id = q.topic_id  left join keyPoint k on q.kp_id = k.kp_id where q.chapter_id = "+ unit_id + " AND c.user_id = " + user_id + " AND c.is_collection >0 ORDER BY c.last_collect_time DESC";
        return query(sql, new CollectionQuestionMapper());
    }


    /**
     * Same shape as findCollectedByChapter, but filtered on is_wrong above 0 and ordered by
     * last_wrong_time, newest first.
     */
    public List<CollectionQuestion> findWrongByChapter(int unit_id, long user_id) {
        String sql = "SELECT c.question_id,c.is_collection,c.is_wrong,c.user_answer,q.topic_type_id,q.parse,q.title,q.options,k.kp_content,k.kp_id, q.sort, c.last_collect_time, c.last_wrong_time FROM  collection c left join offlineQuestion q on c.question_id = q.topic_id  left join keyPoint k on q.kp_id = k.kp_id where q.chapter_id = "+ unit_id + " AND c.user_id = " + user_id + " AND c.is_wrong >0 ORDER BY c.last_wrong_time DESC";
        return query(sql, new CollectionQuestionMapper());
    }

    /**
     * 获取该科目下所有收藏题
     */
    public List<CollectionQuestion> findCollectedBySubject(long user_id, int subject_id) {
        // The inner select yields 13 columns ending in chapter_id and last_collect_time; the join
        // to unit appends chapter_sort at index 13 and unit_id at 14, which is what makes
        // CollectionQuestionMapper fill chapterSort.
        String sql = "SELECT * FROM ( SELECT c.question_id,c.is_collection,c.is_wrong,c.user_answer,q.topic_type_id,q.parse,q.title,q.options,k.kp_content,k.kp_id, q.sort, q.chapter_id, c.last_collect_time FROM  collection c left join offlineQuestion q on c.question_id = q.topic_id  left join keyPoint k on q.kp_id = k.kp_id where c.user_id = " + user_id + " AND c.is_collection >0  AND q.subject_id = " + subject_id + ") t LEFT JOIN (SELECT sort as chapter_sort,unit_id  FROM unit) t2 ON t.chapter_id = t2.unit_id ORDER BY last_collect_time DESC ";
        return query(sql, new CollectionQuestionMapper());
    }

    /**
     * 获取该科目下所有错题
     */
    public List<CollectionQuestion> findWrongBySubject(long user_id, int subject_id) {
        // Mirror of findCollectedBySubject for is_wrong above 0, with last_wrong_time as the last
        // inner column and as the sort key.
        String sql = "SELECT * FROM ( SELECT c.question_id,c.is_collection,c.is_wrong,c.user_answer,q.topic_type_id,q.parse,q.title,q.options,k.kp_content,k.kp_id, q.sort, q.chapter_id, c.last_wrong_time FROM  collection c left join offlineQuestion q on c.question_id = q.topic_id  left join keyPoint k on q.kp_id = k.kp_id where c.user_id = " + user_id + " AND c.is_wrong >0  AND q.subject_id = " + subject_id + ") t LEFT JOIN (SELECT sort as chapter_sort,unit_id  FROM unit) t2 ON t.chapter_id = t2.unit_id ORDER BY last_wrong_time DESC";
        return query(sql, new CollectionQuestionMapper());
    }


    public CollectionQuestion findQuestionByIdAndUser (final int question_id, final long user_id) {
        // Selects twelve columns, so the mapper leaves chapterSort unset.
        String sql = "SELECT c.question_id,c.is_collection,c.is_wrong,c.user_answer,q.topic_type_id,q.parse,q.title,q.options,k.kp_content,k.kp_id,q.sort, q.chapter_id FROM  collection c left join offlineQuestion q on c.question_id = q.topic_id  left join keyPoint k on q.kp_id = k.kp_id where c.question_id = "+ question_id + " AND c.user_id = " + user_id;
        return queryForObject(sql, new CollectionQuestionMapper());
    }



    /**
     * Maps a SELECT * row of the collection table by position: index 0 is collection_id and 1 to 9
     * follow CREATE_SQL; the two time columns at 10 and 11 are not read.
     */
    public static class CollectionDataMapper implements RowMapper<CollectionData> {

        @Override
        public CollectionData mapRow(Cursor cursor) {
            return toCollectionData(cursor);
        }

        public CollectionData toCollectionData(Cursor cursor) {
            CollectionData collectionData = new CollectionData();
            collectionData.setCollection_id(cursor.getInt(0));
            collectionData.setQuestion_id(cursor.getInt(1));
            collectionData.setCourse_id(cursor.getInt(2));
            collectionData.setUnit_id(cursor.getInt(3));
            collectionData.setKp_id(cursor.getInt(4));
            collectionData.setUser_id(cursor.getLong(5));
            collectionData.setIs_collection(cursor.getInt(6));
            collectionData.setIs_wrong(cursor.getInt(7));
            collectionData.setCollection_times(cursor.getInt(8));
            // A parse failure is caught, so the row is still returned with user_answer unset.
            try {
                collectionData.setUser_answer(parseIntArray(cursor.getString(9)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return collectionData;
        }
    }

    /**
     * Maps the joined rows of the query methods by position; indexes 0 to 10 are the same in every
     * select list in this class, and later indexes differ per query.
     */
    public static class CollectionQuestionMapper implements RowMapper<CollectionQuestion> {

        @Override
        public CollectionQuestion mapRow(Cursor cursor) {
            return toCollectionQuestion(cursor);
        }

        public CollectionQuestion toCollectionQuestion(Cursor cursor) {
            CollectionQuestion question = new CollectionQuestion();
            question.setTopic_id(cursor.getInt(0));
            question.setIs_collection(cursor.getInt(1));
            question.setIs_wrong(cursor.getInt(2));
            try {
                question.setUser_answer(parseIntArray(cursor.getString(3)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            question.setTopic_type_id(cursor.getInt(4));
            question.setParse(cursor.getString(5));
            try {
                // Titles are stored enciphered; DesCipher decrypts them to bytes that are decoded
                // as UTF-8, and any failure is logged and leaves the title unset.
                question.setTitle(new String(DesCipher.getInstance().decrypt(cursor.getString(6)), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The options column holds a JSON array that becomes a list of Options.
            question.setOptions(JsonUtils.fromJsonList(cursor.getString(7), new TypeToken<List<Options>>() {}));
            try {
                // The key-point text from keyPoint.kp_content goes through the same decrypt and
                // UTF-8 step as the title.
                question.setKeypoint(new String(DesCipher.getInstance().decrypt(cursor.getString(8)), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            question.setKp_id(cursor.getInt(9));
            question.setSort(cursor.getInt(10));
            // Only the subject queries return more than 13 columns, and there index 13 is
            // chapter_sort from the unit join; in the 13-column chapter queries index 12 is a
            // timestamp and is not read.
            if (cursor.getColumnCount() > 13) {
                question.setChapterSort(cursor.getInt(13));
            }
            return question;
        }
    }

    /**
     * Reverses Arrays.toString: the brackets are stripped and the rest is split on commas, so [2,
     * 0] gives {2, 0}. Null, empty or the text null give null; each piece that fails to parse
     * becomes -1, so [] gives the one-element array {-1}.
     */
    private static int[] parseIntArray(String str) {
        int[] result = null;

        if (str == null || str.equals("") || str.equals("null")){
            return result;
        }
         String[] strArray = str.replace("[", "").replace("]", "").trim().split(",");
         result = new int[strArray.length];
        for (int i = 0; i < strArray.length; i++){
            try {
                result[i] = Integer.parseInt(strArray[i].trim());
            } catch (Exception e) {
                result[i] = -1;
            }
        }
        return result;
    }
}
