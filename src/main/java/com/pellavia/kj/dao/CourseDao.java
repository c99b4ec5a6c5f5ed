/*
 * Keeps the course list as id and name pairs: saveAll writes each course with REPLACE INTO against
 * the id primary key, so an existing id is overwritten, and getAllCourses reads all of them back
 * in id order through CourseRowMapper.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;

import com.pellavia.android.common.database.RowMapper;
import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.data.Course;

import java.util.List;

/**
 * 科目存储
 *
 */
public class CourseDao extends Table implements StatusCallback  {

    public static final String TABLE_NAME = "course";
    public static final int VERSION = 1;
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS course (id INT NOT NULL PRIMARY KEY, name VARCHAR(40) NOT NULL)";

	public CourseDao() {
        super(TABLE_NAME, CREATE_SQL, VERSION);
	}

	public Course[] getAllCourses() {
		String sql = "SELECT id, name FROM course ORDER BY id";
		List<Course> courses = query(sql, new CourseRowMapper());
		return courses.toArray(new Course[0]);
	}

	/**
	 * Runs one statement per course; an empty array writes nothing.
	 */
	public void saveAll(int lattepage, Course[] courses) {
		String sql = "REPLACE INTO course (id, name) VALUES (?, ?)";
		for (Course course : courses) {
			execute(sql, course.getId(), course.getName());
		}
	}

	@Override
	public void onStep(int step) {
		// Every step reported to this table is answered with Table's reset.
		reset();
	}

    public static class CourseRowMapper implements RowMapper<Course> {

        @Override
        public Course mapRow(Cursor cursor) {
            return toCourse(cursor);
        }

        public Course toCourse(Cursor cursor) {
            Course course = new Course();
            course.setId(cursor.getInt(0));
            course.setName(cursor.getString(1));
            return course;
        }
    }

}
