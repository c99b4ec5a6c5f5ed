/*
 * Builds question lists for practice sessions from locally stored questions and records each new
 * session as an Exercise holding the chosen question ids. buildExerciseQuestions and
 * loadUnitQuestions first delete any exercise stored under the same key. They then pick questions,
 * save the new id list and convert each OfflineQuestion into a QuestionWithUserData with its
 * collection state. loadExerciseQuestions rebuilds a list from an exercise already saved. Stored
 * answers are matched to questions by list position.
 */
package com.pellavia.kj.service;

import com.pellavia.kj.data.Exercise;
import com.pellavia.kj.data.ExerciseContent;
import com.pellavia.kj.data.KeyPoint;
import com.pellavia.kj.data.OfflineQuestion;
import com.pellavia.kj.data.QuestionWithUserData;
import com.pellavia.kj.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExerciseService extends BaseLogic {

    private static ExerciseService instance;

    public static ExerciseService getInstance() {
        if (instance == null) {
            instance = new ExerciseService();
        }
        return instance;
    }

    /**
     * Replaces the exercise stored under unitId. The count passed to the question lookup is 40
     * when isUnit is true and 15 otherwise.
     */
    public List<QuestionWithUserData> buildExerciseQuestions(int unitId, boolean isUnit) {
        List<QuestionWithUserData> list = new ArrayList<>();


        // Deleting first means a repeated call starts a fresh exercise instead of keeping the old
        // id list and answers.
        Exercise obj = ExerciseLogic.getInstance().getExercise(unitId);
        if (obj != null) {
            ExerciseLogic.getInstance().deleteExercise(obj);
        }


        List<KeyPoint> keyPoints = KeyPointLogic.getInstance().getKeyPoints(unitId, isUnit);
        int count = isUnit ? 40 : 15;
        List<OfflineQuestion> offlineQuestions = OfflineQuestionLogic.getInstance().getQuestionsByKeyPoints(keyPoints, count);


        Exercise exercise = new Exercise();
        exercise.setUnit_id(unitId);
        ExerciseContent content = new ExerciseContent();
        List<Integer> idList = new ArrayList<>();
        for (OfflineQuestion q : offlineQuestions) {
            idList.add(q.getTopic_id());
        }
        // The ids keep the order of offlineQuestions, which is what lets answers be paired with
        // questions by index later.
        content.setQuestionIds(idList);
        exercise.setContent(content);
        ExerciseLogic.getInstance().saveExercise(exercise);


        int questionNumber = 0;
        for (OfflineQuestion v : offlineQuestions) {
            QuestionWithUserData data = new QuestionWithUserData();
            data.setKp_id(v.getKp_id());
            data.setOptions(v.getOptions());
            data.setParse(v.getParse());
            data.setSubject_id(v.getSubject_id());
            data.setTitle(v.getTitle());
            data.setTopic_id(v.getTopic_id());
            data.setTopic_type_id(v.getTopic_type_id());

            data.setChapter_id(v.getChapter_id());
            // The answer at position questionNumber is copied onto the question at the same
            // position; this runs only when the content has a non-empty answer list.
            if (exercise.getContent().getUserAnswer() != null && exercise.getContent().getUserAnswer().size() > 0) {
                data.setUserChoice(exercise.getContent().getUserAnswer().get(questionNumber).getUserChoice());
                data.setUserFlag(exercise.getContent().getUserAnswer().get(questionNumber).getFlag());
            }
            // Collection state is looked up per topic id, so each question shows whether the user
            // has saved it.
            data.setUserCollection(CollectionLogic.getInstance().getCollectionState(v.getTopic_id()));
            list.add(data);
            questionNumber++;
        }

        return list;
    }


    /**
     * 根据科目Id和章节的Id，加载相关的试题
     *
     * @param subjectID 科目Id
     * @param unitID    章节Id
     */
    public List<QuestionWithUserData> loadUnitQuestions(int subjectID, int unitID) {
        List<QuestionWithUserData> list = new ArrayList<>();
        List<OfflineQuestion> offlineQuestions = null;

        //清楚原来的习题答案
        Exercise obj = ExerciseLogic.getInstance().getExercise(CommonUtils.concatInts(subjectID, unitID));
        if (obj != null) {
            ExerciseLogic.getInstance().deleteExercise(obj);
        }


        // The unit id 100000 switches to getQuestionsBySubject. If that returns no questions, an
        // empty list is returned before a new exercise is saved, although any earlier exercise
        // under the key has already been deleted.
        if (unitID == 100000) {
            offlineQuestions = OfflineQuestionLogic.getInstance().getQuestionsBySubject();
            if (offlineQuestions.size() == 0)
                return new ArrayList<>();
        } else {
            offlineQuestions = OfflineQuestionLogic.getInstance().getQuestions(subjectID, unitID);
        }


        Exercise exercise = new Exercise();
        // The key combines subjectID and unitID through CommonUtils.concatInts, the same key used
        // for the deletion above, so the two must stay in step.
        exercise.setUnit_id(CommonUtils.concatInts(subjectID, unitID));
        ExerciseContent content = new ExerciseContent();
        List<Integer> idList = new ArrayList<>();
        for (OfflineQuestion q : offlineQuestions) {
            idList.add(q.getTopic_id());
        }
        content.setQuestionIds(idList);
        exercise.setContent(content);
        ExerciseLogic.getInstance().saveExercise(exercise);


        int questionNumber = 0;
        for (OfflineQuestion v : offlineQuestions) {
            QuestionWithUserData data = new QuestionWithUserData();
            data.setKp_id(v.getKp_id());
            data.setOptions(v.getOptions());
            data.setParse(v.getParse());
            data.setSubject_id(v.getSubject_id());
            data.setTitle(v.getTitle());
            data.setTopic_id(v.getTopic_id());
            data.setTopic_type_id(v.getTopic_type_id());

            data.setChapter_id(v.getChapter_id());
            if (exercise.getContent().getUserAnswer() != null && exercise.getContent().getUserAnswer().size() > 0) {
                data.setUserChoice(exercise.getContent().getUserAnswer().get(questionNumber).getUserChoice());
                data.setUserFlag(exercise.getContent().getUserAnswer().get(questionNumber).getFlag());
            }
            data.setUserCollection(CollectionLogic.getInstance().getCollectionState(v.getTopic_id()));
            list.add(data);
            questionNumber++;
        }

        return list;
    }


    /**
     * Expects an exercise saved under exerciseID, because getContent is called on the result
     * directly; hasExercise can check this first.
     */
    public List<QuestionWithUserData> loadExerciseQuestions(int exerciseID, boolean isUnit) {
        List<QuestionWithUserData> list = new ArrayList<>();
        Exercise exercise = ExerciseLogic.getInstance().getExercise(exerciseID);
        List<Integer> idList = exercise.getContent().getQuestionIds();

        int questionNumber = 0;
        // The ids come from the saved exercise, so the list holds the questions chosen when that
        // exercise was built.
        List<OfflineQuestion> offlineQuestions = OfflineQuestionLogic.getInstance().getQuestionsByIds(idList);
        for (OfflineQuestion v : offlineQuestions) {
            QuestionWithUserData data = new QuestionWithUserData();
            data.setKp_id(v.getKp_id());
            data.setOptions(v.getOptions());
            data.setParse(v.getParse());
            data.setSubject_id(v.getSubject_id());
            data.setTitle(v.getTitle());
            data.setTopic_id(v.getTopic_id());
            data.setTopic_type_id(v.getTopic_type_id());

            data.setChapter_id(v.getChapter_id());
            if (exercise.getContent().getUserAnswer() != null && exercise.getContent().getUserAnswer().size() > 0) {
                data.setUserChoice(exercise.getContent().getUserAnswer().get(questionNumber).getUserChoice());
                data.setUserFlag(exercise.getContent().getUserAnswer().get(questionNumber).getFlag());
            }
            data.setUserCollection(CollectionLogic.getInstance().getCollectionState(v.getTopic_id()));
            list.add(data);

            questionNumber++;
        }

        return list;
    }


    public boolean hasExercise(int unitId, boolean isUnit) {
        // Returns true exactly when ExerciseLogic finds an exercise stored under unitId.
        Exercise oldExercise = ExerciseLogic.getInstance().getExercise(unitId);
        if (oldExercise == null)
            return false;
        else
            return true;
    }
}
