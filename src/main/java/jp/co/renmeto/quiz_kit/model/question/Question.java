/*
 * Holds one question's texts, image path and choice lists, all read from its JSON object in the
 * constructor and exposed through getters. The text fields use optString, so absent keys do not
 * fail the load. choices and answers are parallel lists: the entry at index i of answers tells
 * whether the choice at index i is right.
 */
package jp.co.renmeto.quiz_kit.model.question;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jp.co.renmeto.quiz_kit.model.QuizCategory;

/** 設問（データファイルの1問） */
public class Question {
    private final QuizCategory quizCategory;
    private final String description;
    private final String description2;
    private final String answer;
    private final String answerExplanation;
    private final String descriptionAnswer;
    private final String extraDescription;
    private final String imagePath;
    private final List<String> choices = new ArrayList<>();
    private final List<AnswerKind> answers = new ArrayList<>();
    private final List<String> choiceAnswers = new ArrayList<>();

    public Question(QuizCategory quizCategory, JSONObject json) {
        this.quizCategory = quizCategory;
        description = json.optString("description");
        description2 = json.optString("description2");
        answer = json.optString("answer");
        answerExplanation = json.optString("answerExplanation");
        descriptionAnswer = json.optString("descriptionAnswer");
        extraDescription = json.optString("extraDescription");
        imagePath = json.optString("imagePath");
        JSONArray c = json.optJSONArray("choices");
        JSONArray a = json.optJSONArray("answers");
        JSONArray ca = json.optJSONArray("choiceAnswers");
        // Each choice takes its verdict from the same index of answers, which must hold MARU or
        // BATSU there, or AnswerKind.valueOf throws. With no choices array, both lists stay empty.
        for (int i = 0; c != null && i < c.length(); i++) {
            choices.add(c.optString(i));
            answers.add(AnswerKind.valueOf(a.optString(i)));
        }
        // This list is read independently of choices, so its length need not match; an absent
        // array leaves it empty.
        for (int i = 0; ca != null && i < ca.length(); i++) {
            choiceAnswers.add(ca.optString(i));
        }
    }

    public QuizCategory getQuizCategory() {
        return quizCategory;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription2() {
        return description2;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerExplanation() {
        return answerExplanation;
    }

    public String getDescriptionAnswer() {
        return descriptionAnswer;
    }

    public String getExtraDescription() {
        return extraDescription;
    }

    public String getImagePath() {
        return imagePath;
    }

    public List<String> getChoices() {
        return choices;
    }

    public List<AnswerKind> getAnswers() {
        return answers;
    }

    public List<String> getChoiceAnswers() {
        return choiceAnswers;
    }
}
